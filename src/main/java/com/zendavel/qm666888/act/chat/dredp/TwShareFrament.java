/*
 * Shows a full-screen share sheet that previews a post from a TwContentResp (text, author, first
 * image, an optional extra bitmap, a red marker, a group number and a QR code). From there the
 * user can share a snapshot of the preview to the Wx or QQ apps, save it to the gallery, or open a
 * report page. onCreateView fills the preview and registers this fragment as click handler for
 * every action, and the QR code is drawn 200 ms later. The share paths capture ll_content into a
 * bitmap through getPic and store the post ids on the shared MyApp object. After a completed QQ
 * share the listener reads those ids back from MyApp to start LogShareService.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.web.ReportWebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.TwContentResp;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.BitmapUtil;
import com.zendavel.qm666888.utils.CameraUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.WxShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class TwShareFrament extends DialogFragment implements View.OnClickListener {

    private IOnClickActionListener onClickActionListener;
    private TwContentResp twContent;
    /**
     * Optional picture for iv_pro; when it is null the whole fl_pro frame is hidden.
     */
    private Bitmap bitmap;
    private Bitmap proBt;
    /**
     * Created at the end of onCreateView and used by the QQ share calls and by onActivityResult;
     * it closes the dialog on every outcome.
     */
    private BaseUiListener shareListener;
    public Context mContext;
    public MyApp mApp;


    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    @BindView(R.id.ll_wx)
    LinearLayout ll_wx;

    @BindView(R.id.ll_pyq)
    LinearLayout ll_pyq;

    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;

    @BindView(R.id.ll_zone)
    LinearLayout ll_zone;

    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.iv_pic)
    ImageView iv_pic;

    @BindView(R.id.iv_play)
    ImageView iv_play;

    @BindView(R.id.ll_report)
    LinearLayout ll_report;

    @BindView(R.id.ll_save)
    LinearLayout ll_save;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;

    @BindView(R.id.iv_qr_pro)
    ImageView iv_qr_pro;

    @BindView(R.id.iv_red_right)
    ImageView iv_red_right;

    @BindView(R.id.iv_qr)
    ImageView iv_qr;

    @BindView(R.id.iv_pro)
    ImageView iv_pro;

    @BindView(R.id.fl_pro)
    FrameLayout fl_pro;

    @BindView(R.id.tv_gno)
    TextView tv_gno;

    public interface IOnClickActionListener {
        void onClick(String msg, String data);
    }


    /**
     * With this constructor twContent stays null, so onClick closes the dialog for any tap except
     * cancel and save.
     */
    public TwShareFrament() {
    }


    public TwShareFrament(TwContentResp twContent, Bitmap bitmap, Bitmap proBt, IOnClickActionListener onClickActionListener) {
        this.twContent = twContent;
        this.bitmap = bitmap;
        this.proBt = proBt;
        this.onClickActionListener = onClickActionListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fmt_share_tw, container);
        // The flag is set on the host activity's window, not on the dialog's window.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The initial size is the screen width by the current height; onStart later replaces it
        // with MATCH_PARENT in both directions.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        mContext = getContext();
        if (mApp == null) {
            mApp = (MyApp) getActivity().getApplication();
        }
        ButterKnife.bind(this, v);

        if (twContent != null && twContent.getTxt() != null) {
            tv_desc.setText(twContent.getTxt());
        }

        if (twContent != null && twContent.getuNm() != null) {
            // The name gets a leading @, so "abc" becomes "@abc".
            tv_name.setText("@" + twContent.getuNm());
        }

        // Only the first image is previewed; a null or empty list leaves iv_pic as the layout
        // defines it.
        if (twContent != null && twContent.getImgs() != null && twContent.getImgs().size() > 0) {
            Glide.with(mContext)
                    .load(twContent.getImgs().get(0))
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.icon_empty_h)
                    .into(iv_pic);
        }

        if (bitmap != null) {
            iv_pro.setImageBitmap(bitmap);
            iv_pro.setVisibility(View.VISIBLE);
            fl_pro.setVisibility(View.VISIBLE);
        } else {
            iv_pro.setVisibility(View.GONE);
            fl_pro.setVisibility(View.GONE);
        }

        // The marker shows only when the ext type equals "red" exactly; a null ext or any other
        // type hides it.
        if (twContent != null && twContent.getExt() != null) {
            if ("red".equals(twContent.getExt().getTp())) {
                iv_red_right.setVisibility(View.VISIBLE);
            } else {
                iv_red_right.setVisibility(View.GONE);
            }
        } else {
            iv_red_right.setVisibility(View.GONE);
        }

        //绘制二维码

        if (twContent != null && twContent.getuHead() != null) {
            // The author's avatar goes into iv_qr_pro; without one that view is hidden.
            Glide.with(mContext)
                    .load(twContent.getuHead())
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.icon_empty_h)
                    .into(iv_qr_pro);
            iv_qr_pro.setVisibility(View.VISIBLE);
        } else {
            iv_qr_pro.setVisibility(View.GONE);
        }


        // The QR bitmap is built 200 ms later on this thread's looper, so a capture taken in that
        // window has an empty iv_qr.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createQr();
            }
        }, 200);


        // iv_play is only ever made visible here, never hidden, so its layout default applies when
        // there is no video.
        if (twContent != null && twContent.getVideo() != null) {
            iv_play.setVisibility(View.VISIBLE);
        }

        if (twContent != null && twContent.getGno() != null) {
            tv_gno.setVisibility(View.VISIBLE);
            tv_gno.setText("社群号：" + twContent.getGno());
        } else {
            tv_gno.setVisibility(View.GONE);
        }

        ll_wx.setOnClickListener(this);
        ll_pyq.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_zone.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        ll_save.setOnClickListener(this);

        // Because the listener exists only from this point, the QQ paths and onActivityResult
        // depend on onCreateView having run.
        shareListener = new BaseUiListener();
        return v;
    }

    /**
     * Builds the download link from the post's mid, adds the group number as a second query
     * parameter when there is one, encodes the link as a QR bitmap and puts it in iv_qr. Nothing
     * happens when twContent is null or the encoder returns null.
     */
    private void createQr() {
        if (twContent != null) {
            String shareUrl = "http://www.share-host.example/down_qm.html?mid=" + twContent.getMid();
            if (twContent.getGno() != null) {
                //如果是社群，在url后面拼接gno号
                shareUrl = "http://www.share-host.example/down_qm.html?mid=" + twContent.getMid() + "&no=" + twContent.getGno();
            }

            if (!StringUtils.isEmpty(shareUrl)) {
                Bitmap codeBt = BitmapUtil.createQRCodeByString(shareUrl);
                if (codeBt != null) {
                    iv_qr.setDrawingCacheEnabled(true);
                    iv_qr.buildDrawingCache();
                    iv_qr.setImageBitmap(codeBt);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Without a post, every action except cancel and save only closes the dialog, because the
        // share, report and log paths all read twContent.
        if (twContent == null && v.getId() != R.id.tv_cancel && v.getId() != R.id.ll_save) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.ll_wx:
                shareWx();
                break;
            case R.id.ll_pyq:
                sharePqy();
                break;
            case R.id.ll_qq:
                shareQq();
                break;
            case R.id.ll_zone:
                shareQq();
                break;
            case R.id.ll_report:
                shareReport();
                break;
            case R.id.tv_cancel:
                myDismiss();
                break;
            case R.id.ll_save:
                // Saving captures the current preview layout, not the raw post image.
                saveQRToAblum(getPic());
                break;
        }
    }


    /**
     * Returns without a message when FileUitl reports too little free space.
     */
    public void saveQRToAblum(Bitmap bitmap) {
        if (!FileUitl.spaceEnough(mContext)) {
            return;
        }
        FileUitl.savePicToAlbum(mContext, bitmap);
    }


    private void myDismiss() {
        dismiss();
    }

    /**
     * Measures ll_content with UNSPECIFIED specs, which gives its natural size, then copies the
     * drawing cache into a new bitmap before switching the cache off. The copy is needed because
     * turning the cache off discards the cached bitmap.
     */
    private Bitmap getPic() {
        // 截取内容区域
        View dView = ll_content;
        dView.setDrawingCacheEnabled(true);
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        dView.measure(width, height);
        Bitmap bmp = Bitmap.createBitmap(dView.getDrawingCache());
        dView.setDrawingCacheEnabled(false);
        return bmp;
    }

    /**
     * Writes the bitmap into the DCIM/Camera folder on external storage under a name from
     * StringUtils and asks the media scanner to index it. The returned path is the local image
     * that the QQ share paths put into their bundle.
     */
    private String saveQr(Bitmap bt) {
        String photoName = StringUtils.getPhotoFileName();
        String localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/" + photoName;
        File mNewPhotoFile = new File(localPath);
        String picPath = mNewPhotoFile.getAbsolutePath();
        CameraUtil.saveBitmap(picPath, bt);
        // 最后通知图库更新
        MediaScannerConnection.scanFile(mContext, new String[]{localPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("MediaScanWork", "mNewPhotoFile " + path + " was scanned seccessfully: " + uri);
                    }
                });
        return localPath;
    }


    /**
     * Returns true when read permission is already held. Otherwise it returns false: on API 23 and
     * later it requests write and read storage with request code 2, answered in
     * onRequestPermissionsResult, and on older releases it shows the settings dialog. Because the
     * caller then drops the share, the user must tap again after granting.
     */
    private boolean getPermition() {
        if (!PermissionUtils.checkReadPermissions(mContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(perm, 2);
            } else {
                showPermitionDialog();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * The confirm button closes the dialog through DialogUtils.myDialog and opens this app's
     * details page in system settings. API 9 and later use the public action; older releases name
     * the settings class and pass the package as an extra.
     */
    private void showPermitionDialog() {
        DialogUtils.showConfirmDialog(mContext, getString(R.string.lb_permission_read_external_storage)
                , true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                            startActivity(intent);
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                            startActivity(intent);
                        }
                    }
                }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }


    /**
     * Needs the Wx app. It stores mid, a type tag and oid on MyApp, sends the captured preview and
     * closes the dialog at once without waiting for a result. It differs from sharePqy only in the
     * tag and in the final argument, false here and true there.
     */
    private void shareWx() {
        if (!mApp.api.isWXAppInstalled()) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_wx_installed));
        } else {
            mApp.shareMid = twContent.getMid();
            mApp.shareTp = "share_wx";
            mApp.tid = twContent.getOid();
            Bitmap bt = getPic();
            WxShareUtil.sendImageToWx(mApp, mContext, "", "", bt, false);
            dismiss();
        }
    }


    //微信朋友圈
    private void sharePqy() {
        if (!mApp.api.isWXAppInstalled()) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_wx_installed));
        } else {
            mApp.shareMid = twContent.getMid();
            mApp.shareTp = "share_wx_pyq";
            mApp.tid = twContent.getOid();
            Bitmap bt = getPic();
            WxShareUtil.sendImageToWx(mApp, mContext, "", "", bt, true);
            dismiss();
        }
    }


    /**
     * Runs only when a QQ client is present and storage permission is held; the empty branch ends
     * the call after getPermition has started the request or shown the dialog.
     */
    private void shareQq() {
        if (!MyApp.isQQClientAvailable(mContext)) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_qq_installed));
        } else if (!getPermition()) {

        } else {
            // BaseUiListener.onComplete reads these MyApp fields back for logging, so they must be
            // set before shareToQQ.
            mApp.shareMid = twContent.getMid();
            mApp.shareTp = "share_qq";
            mApp.tid = twContent.getOid();
            String title = "分享了一张图";
            // The preview is saved to a file first because the bundle carries a local image path,
            // not a bitmap.
            String imgUrl = saveQr(getPic());
            String appName = getString(R.string.lb_back_to_sy);

            final Bundle params = new Bundle();
            params.putInt("req_type", 5);
            params.putString("title", title);
            params.putString("summary", "");
            params.putString("imageLocalUrl", imgUrl);
            params.putString("appName", appName);
            mApp.mTencent.shareToQQ(getActivity(), params, shareListener);
        }
    }

    /**
     * Follows the checks of shareQq but builds a shareToQzone bundle with a jump link on the
     * post's oid and a list holding one local image path. Unlike shareQq, it does not write the
     * MyApp share fields.
     */
    private void shareZone() {
        if (!MyApp.isQQClientAvailable(mContext)) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_qq_installed));
        } else if (!getPermition()) {

        } else {
            String title = "分享了一张社群图片";
            String summary = "";
            String targetUrl = "http://www.share-host.example/jumpSq.html?oid=" + twContent.getOid();
            String picPath = saveQr(getPic());
            ArrayList<String> imageUrlList = new ArrayList<String>();
            imageUrlList.add(picPath);

            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title);//必须
            params.putString("summary", summary);//可选
            params.putString("targetUrl", targetUrl);//必须
            params.putStringArrayList("imageLocalUrl", imageUrlList);
            mApp.mTencent.shareToQzone(getActivity(), params, shareListener);
        }
    }


    /**
     * Opens ReportWebAct with the post's mid under "mid" and then closes the dialog; onClick makes
     * sure twContent is set before this runs.
     */
    private void shareReport() {
        Intent intent = new Intent(mContext, ReportWebAct.class);
        intent.putExtra("mid", twContent.getMid());
        startActivity(intent);
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs after onCreateView and widens the window to MATCH_PARENT both ways, so the sheet covers
     * the whole screen; the null checks cover a fragment that has no dialog or window.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }


    /**
     * Every outcome closes the dialog, and only onComplete logs. It logs with the values stored on
     * MyApp, not with fields of this fragment.
     */
    private class BaseUiListener implements IUiListener {
        @Override
        public void onError(UiError e) {
            dismiss();
        }

        @Override
        public void onCancel() {
            dismiss();
        }

        @Override
        public void onComplete(Object response) {
            logShareAction(mApp.getShareMid(), mApp.getShareTp(), mApp.getTid());
            dismiss();
        }
    }

    /**
     * Hands each result to the Tencent SDK with shareListener so the QQ callbacks fire; for
     * request 10100 with the listed result codes it also passes the data to handleResultData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
        if (requestCode == 10100) {
            if (resultCode == 10103 || resultCode == 10104
                    || resultCode == 11103) {
                Tencent.handleResultData(data, shareListener);
            }
        }
    }

    /**
     * Handles only request code 2 from getPermition, and checks only the first entry, the write
     * permission; a denial shows the settings dialog. An empty result array, as when the request
     * is cancelled, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 2) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showPermitionDialog();
                }
            }
        }
    }

    /**
     * Skips logging when mid is empty. Otherwise it starts LogShareService with mid and the type
     * as extras, and with tid only when tid is not null.
     */
    private void logShareAction(String mid, String shareTp, String tid) {
        if (StringUtils.isEmpty(mid)) {
            return;
        }
        Intent it = new Intent(mContext, LogShareService.class);
        it.putExtra("mid", mid);
        it.putExtra("tp", shareTp);
        if (tid != null) {
            it.putExtra("tid", tid);
        }
        mContext.startService(it);
    }

}
