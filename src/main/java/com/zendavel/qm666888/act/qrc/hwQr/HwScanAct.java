/*
 * Scans QR codes from a live camera preview or from one picked album image, then hands the decoded
 * text to login and QR handling. onCreate builds the toolbar, sizes the SurfaceView and registers
 * a local broadcast receiver. onResume and SurfaceCallBack open the camera through initCamera,
 * which creates a CommonHandler, and onPause quits that handler and closes the camera. An album
 * image goes from Matisse to onActivityResult and then to decodeMultiAsyn; one code goes straight
 * to dealQrResult, while several get tappable arrows. A "toChat==" result starts ChatGrpService
 * and waits for the ACTION_ADD_FRI_GET_LIST broadcast, which opens the group chat.
 */
package com.zendavel.qm666888.act.qrc.hwQr;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.GroupChatAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.addfriend.MyCodeAct;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.qrc.QrUtils;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.service.ChatGrpService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;
import com.zendavel.qm666888.utils.video.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.listener.OnCheckedListener;
import com.zhihu.matisse.listener.OnSelectedListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.List;

public class HwScanAct extends BaseAct {

    /**
     * Used as the log tag and as the key passed to DialogUtils.disProgress when loading the user
     * fails.
     */
    private static final String TAG = "CommonActivity";

    public static final int REQUEST_CODE_PHOTO = 0X1113;

    /**
     * Intent extra read into mode in onCreate; when it is absent, mode becomes defaultValue (-1).
     */
    public static final String DECODE_MODE = "decode_mode";

    /**
     * Passed to Matisse.forResult and matched in onActivityResult to find the picked image.
     */
    public static final int REQUEST_CODE_CHOOSE = 23;

    /**
     * Together with MULTIPROCESSOR_ASYN_CODE, this mode value makes onBackPressed return
     * RESULT_CANCELED to the caller.
     */
    public static final int MULTIPROCESSOR_SYN_CODE = 444;

    public static final int MULTIPROCESSOR_ASYN_CODE = 555;

    public static final int BITMAP_CODE = 333;

    private int defaultValue = -1;
    /**
     * Decode mode from the launching intent, handed to every CommonHandler that initCamera
     * creates.
     */
    private int mode;

    private SurfaceHolder surfaceHolder;
    private SurfaceCallBack surfaceCallBack;
    /**
     * True while the preview surface exists; onResume uses it to choose between opening the camera
     * at once and waiting for SurfaceCallBack.
     */
    private boolean isShow;
    private CameraOperation cameraOperation;
    /**
     * Null while paused; initCamera creates it, and the QR flows call restart on it to resume
     * scanning after a failure.
     */
    private CommonHandler handler;

    @BindView(R.id.iv_left)
    ImageView iv_left;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.tv_right_scan)
    TextView tv_right_scan;

    @BindView(R.id.iv_right)
    ImageView iv_right;

    @BindView(R.id.iv_result)
    ImageView iv_result;

    @BindView(R.id.fl_result)
    FrameLayout fl_result;

    @BindView(R.id.fl_arrow)
    FrameLayout fl_arrow;

    @BindView(R.id.tv_show_message)
    TextView tv_show_message;

    @BindView(R.id.ll_show_my_code)
    LinearLayout ll_show_my_code;

    @BindView(R.id.tv_show_my_code)
    TextView tv_show_my_code;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity, background included.
     */
    public MyReceive myReceive;
    /**
     * When it equals "Y", the show-my-code entry is hidden.
     */
    private String fromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_hw);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.StatusBarLightMode(this);
        ButterKnife.bind(this, this);

        mode = getIntent().getIntExtra(DECODE_MODE, defaultValue);
        fromLogin = getIntent().getStringExtra("fromLogin");
        // Resets the shared guard, so the my-code button works again each time this screen is
        // created.
        ValUtils.isShowMyCode = false;
        super.initView(getString(R.string.lb_discovery_richScan), tv_title, iv_left, null, this, null);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared scan-screen flag before leaving, as onBackPressed also does.
                ValUtils.isShowScanCode = false;
                finish();
            }
        });
        iv_right.setVisibility(View.GONE);
        tv_right.setVisibility(View.GONE);
        tv_right_scan.setVisibility(View.VISIBLE);
        tv_right_scan.setText(R.string.lb_from_album);
        tv_right_scan.getPaint().setFakeBoldText(true);
        tv_right_scan.setTextColor(getResources().getColor(R.color.color_7390F3));
        tv_right_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPickPhotoFromAlbum();
            }
        });

        tv_show_my_code.setText(getString(R.string.lb_show_my_code));
        ll_show_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores repeated taps so MyCodeAct opens only once; the flag stays set until the
                // next onCreate resets it.
                if (ValUtils.isShowMyCode) return;
                ValUtils.isShowMyCode = true;
                Intent intent = new Intent(mContext, MyCodeAct.class);
                startActivity(intent);
            }
        });

        if ("Y".equals(fromLogin)) ll_show_my_code.setVisibility(View.INVISIBLE);

        cameraOperation = new CameraOperation();
        surfaceCallBack = new SurfaceCallBack();
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.surfaceView);

        // Resizes the preview before the holder is used, so the camera draws into the scaled
        // surface.
        adjustSurface(surfaceView);

        surfaceHolder = surfaceView.getHolder();
        isShow = false;

        // Waits for the ACTION_ADD_FRI_GET_LIST broadcast that follows dealQrCode starting
        // ChatGrpService.
        myReceive = new MyReceive();
        IntentFilter intentFilter0 = new IntentFilter();
        intentFilter0.addAction("ACTION_ADD_FRI_GET_LIST");
        LocalBroadcastManager.getInstance(this.mContext).registerReceiver(myReceive, intentFilter0);
    }

    /**
     * Scales the surface to cover the screen at a 1080x1920 (9:16) aspect ratio, centering it with
     * a negative margin so the overflow is cropped. For a 1080x2340 screen, wRatio is 1.0 and
     * hRatio 1.21875, so the else branch sets the width to 1316 and leftMargin to -(1316-1080)/2 =
     * -118. For 1200x1920, the height becomes 2133 and topMargin -106. Equal ratios, such as
     * 1440x2560, give a margin of 0, which is left unset.
     */
    private void adjustSurface(SurfaceView surfaceView) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        if (getSystemService(Context.WINDOW_SERVICE) != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getRealSize includes the system bars, so the surface covers the full physical
            // screen.
            defaultDisplay.getRealSize(point);

            float screenWidth = point.x;
            float screenHeight = point.y;
            float wRatio = screenWidth / 1080;
            float hRatio = screenHeight / 1920;

            int margin;
            if (wRatio > hRatio) {
                // -1 is MATCH_PARENT; the other dimension is scaled to keep 9:16.
                layoutParams.width = -1;
                layoutParams.height = (int) (wRatio * 1920);
                margin = (int) (-(layoutParams.height - screenHeight) / 2);
                if (margin < 0) {
                    layoutParams.topMargin = margin;
                }
            }
            else {
                layoutParams.width = (int) (hRatio * 1080);
                layoutParams.height = -1;
                margin = (int) (-(layoutParams.width - screenWidth) / 2);
                if (margin < 0) {
                    layoutParams.leftMargin = margin;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (mode == MULTIPROCESSOR_ASYN_CODE || mode == MULTIPROCESSOR_SYN_CODE) {
            setResult(RESULT_CANCELED);
        }
        ValUtils.isShowScanCode = false;
        super.onBackPressed();
    }

    /**
     * 从相册选择图片
     */
    private void doPickPhotoFromAlbum() {
        // Without read permission, this asks for it (request code 2 on M and above) or shows the
        // settings dialog, and then returns; the user must tap again after granting.
        if(!PermissionUtils.checkReadPermissions(this)){
            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}
                        ,2);
            }
            else{
                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
            }
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        // A second, runtime check for write and camera; only a grant opens the single-image
        // picker, whose result arrives in onActivityResult.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // Creates the photo directory before the picker opens.
                    StringUtils.createPhotoDir();
                    Matisse.from(HwScanAct.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .showSingleMediaType(true)
                            .countable(false)
                            .capture(false)
                            .captureStrategy(new CaptureStrategy(true, "com.zendavel.qm666888.fileprovider", "photo"))
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(1.0f)
                            .setOnSelectedListener(new OnSelectedListener() {
                                @Override
                                public void onSelected(
                                        @NonNull List<Uri> uriList, @NonNull List<String> pathList) {
                                    Log.e("onSelected", "onSelected: pathList=" + pathList);
                                }
                            })
                            .originalEnable(false)
                            .maxOriginalSize(10)
                            .autoHideToolbarOnSingleTap(true)
                            .setOnCheckedListener(new OnCheckedListener() {
                                @Override
                                public void onCheck(boolean isChecked) {
                                    Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                }
                            })
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    // Shown when the user denies the requested permissions.
                    DialogUtils.showMessage(mContext, "获取失败");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 扫码
        if (isShow) {
            initCamera();
        } else {
            surfaceHolder.addCallback(surfaceCallBack);
        }
    }

    @Override
    protected void onPause() {
        // The handler is quit and cleared before the camera closes, so the next initCamera builds
        // a fresh one.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        cameraOperation.close();
        // The callback is removed only when it is still waiting for a surface, matching how
        // onResume added it.
        if (!isShow) {
            surfaceHolder.removeCallback(surfaceCallBack);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myReceive!=null) LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceive);
    }

    /**
     * Ties camera opening to the surface life cycle: it opens the camera once per created surface,
     * and surfaceDestroyed resets isShow so the next onResume adds the callback again.
     */
    class SurfaceCallBack implements SurfaceHolder.Callback{
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!isShow) {
                isShow = true;
                initCamera();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            isShow = false;
        }
    }

    /**
     * If open throws IOException, the error is only logged and no handler is created, because
     * handler creation comes after open.
     */
    private void initCamera() {
        try {
            cameraOperation.open(surfaceHolder);
            // An existing handler is reused, so only open is repeated.
            if (handler == null) {
                handler = new CommonHandler(this, cameraOperation, mode);
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, whatever the request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if(requestCode == REQUEST_CODE_CHOOSE){
            // Only the first path is used; the picker allows just one selection.
            List<String> urls = Matisse.obtainPathResult(data);
            if(urls!=null&&urls.size()>0){
                String url = urls.get(0);
                try {
                    // BitmapFactory.decodeFile returns null for files it cannot decode; exceptions
                    // here are only printed.
                    Bitmap bitmap = BitmapFactory.decodeFile(url);
                    // true shows the picked image under the arrows when several codes are found.
                    decodeMultiAsyn(bitmap, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entry point for any decoded text. Empty text shows a message and restarts scanning.
     * Otherwise, when no login token is stored, it fetches one and loads the user before
     * dealQrCode runs. Otherwise it calls dealQrCode directly.
     */
    public void dealQrResult(final String qrContent) {
        if (StringUtils.isEmpty(qrContent)) {
            DialogUtils.showMessage(mContext, getString(R.string.lb_canot_scan_qrcode));
            handler.restart(1.0);
        }
        else {
            if (LoginDao.getToken(ViewHolderUtils.getDb()) == null) { // 自动登录
                FollowUtils.getLoginToken(mContext, new ActionCallbackListener<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse data) {
                        loadUserInfo(data, qrContent);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        // A failed token fetch resumes camera scanning, if the handler exists.
                        if (handler != null) handler.restart(1.0);
                    }
                });
            }
            else {
                dealQrCode(qrContent);
            }
        }
    }

    /**
     * Passes the text to QrUtils. A success containing "toChat==" starts ChatGrpService with the
     * text after the marker as addFriGno and keeps the screen open for MyReceive; any other
     * success finishes. "a toChat==12" splits into ["a ", "12"] and sends "12". "a toChat=="
     * splits into ["a "], because trailing empty strings are dropped, so it finishes.
     */
    private void dealQrCode(final String qrContent) {
        QrUtils.dealQrResult(mContext, qrContent, new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null && data.contains("toChat==")) {
                    String[] str = data.split("toChat==");
                    if (str != null && str.length > 1) {
                        DialogUtils.showProgress("", mContext, "", false);
                        Intent intent = new Intent(mContext, ChatGrpService.class);
                        intent.putExtra("addFriGno", str[1]);
                        mContext.startService(intent);
                    }
                    else {
                        finish();
                    }
                }
                else {
                    finish();
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // Every failure resumes scanning; "tourist_good" also asks the user to log in and
                // finishes once they confirm.
                if (handler != null) handler.restart(1.0);
                if("tourist_good".equals(message)) {
                    DialogUtils.showConfirmDialog(mContext, "请先登录", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            finish();
                        }
                    }, null);
                }
            }
        });
    }

    /**
     * Saves the loaded profile to mApp.db before continuing with dealQrCode; a failure hides the
     * progress, shows a toast and resumes scanning.
     */
    private void loadUserInfo(LoginResponse data, final String qrContent) {
        LoginUtils.loadUserInfo(mContext, data.getAccess_token(), new ActionCallbackListener<LoginUser>() {
            @Override
            public void onSuccess(LoginUser loginUser) {
                UserProfileDao.saveLoginUserInfo(mApp.db, loginUser);
                dealQrCode(qrContent);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
                if (handler != null) handler.restart(1.0);
            }
        });
    }

    /**
     * Called when exactly one code was found in the picked image.
     */
    public void oneQr(String data) {
        dealQrResult(data);
    }

    /**
     * 选择相册后生成的bitmap进行分析
     *
     * @param bitmap
     * @param setBitmap 是否刷新界面
     */
    public void decodeMultiAsyn(final Bitmap bitmap, final boolean setBitmap) {
        // Analyses the bitmap asynchronously with the HMS scan analyzer. One result is handled at
        // once, several go to remarkArrow, and none hide the result panel. Failures are only
        // logged.
        MLFrame mLFrame = MLFrame.fromBitmap(bitmap);
        HmsScanAnalyzer.Creator creator =  new HmsScanAnalyzer.Creator(this)
                .setHmsScanTypes(0);
        HmsScanAnalyzer analyzer = creator.create();
        Task<List<HmsScan>> task = analyzer.analyzInAsyn(mLFrame);
        task.addOnSuccessListener(new OnSuccessListener<List<HmsScan>>() {
            @Override
            public void onSuccess(List<HmsScan> list) {
                Log.d("====", "count="+list.size());
                if( list != null && list.size()>0){
                    if(list.size()==1){
                        oneQr(list.get(0).getOriginalValue()); //单个直接返回
                    }else{
                        remarkArrow(bitmap, setBitmap, list);
                    }
                }
                else {
                    fl_result.setVisibility(View.GONE);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, e);
            }
        });

    }

    /**
     * Shows the picked image with one animated arrow per code. The previous arrows' animations are
     * cleared and the arrows removed first, so repeated picks don't stack them. Tapping an arrow
     * sends that code's text to dealQrResult.
     */
    public void remarkArrow(final Bitmap bitmap, boolean setBitmap, List<HmsScan> list) {
        fl_result.setVisibility(View.VISIBLE);
        tv_show_message.setVisibility(View.GONE);
        ll_show_my_code.setVisibility(View.GONE);
        if(setBitmap){
            iv_result.setImageBitmap(bitmap);
        }
        fl_arrow.clearAnimation();

        for(int i=0; i<fl_arrow.getChildCount(); i++){
            fl_arrow.getChildAt(i).clearAnimation();
        }

        fl_arrow.removeAllViews();

        for(int i=0; i<list.size(); i++){
            ImageView imageView = new ImageView(this);
            imageView.setTag(1000000+i);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_arrow_scan));
            // This replaces the integer tag above; the click listener reads this decoded string.
            imageView.setTag(list.get(i).getOriginalValue());
            fl_arrow.addView(imageView);
            Animation arrowAni = AnimationUtils.loadAnimation(this, R.anim.ani_arrow);
            imageView.setAnimation(arrowAni);
            arrowAni.start();
            Display display = getWindowManager().getDefaultDisplay();
            RectF rectF = new RectF(list.get(i).getBorderRect());
            // Maps the code's center from bitmap pixels to display pixels on each axis. For a
            // 1000x2000 bitmap on a 1080x1920 display, center (500,1000) becomes (540,960), so the
            // 100x100 arrow gets leftMargin 490, which centers it horizontally, and topMargin 960.
            float borderX = rectF.centerX()*display.getWidth()/bitmap.getWidth();
            float borderY = rectF.centerY()*display.getHeight()/bitmap.getHeight();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(100, 100);
            layoutParams.leftMargin = (int)borderX - 50;
            layoutParams.topMargin = (int)borderY ;
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dealQrResult((String)v.getTag());
                }
            });
        }
    }

    /**
     * 获取手机状态栏高
     *
     * @return
     */
    private int getStatusBarHeight(Context context) {
        // Looks up the platform status_bar_height dimension; 0 when the resource id is not found.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");//获取状态栏高度的资源id
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * After a group join, waits 1000 ms, then hides the progress and opens GroupChatAct if gno is
     * non-null and the group exists in the local database; the scan screen finishes in both cases.
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_ADD_FRI_GET_LIST".equals(intent.getAction())) {
                final String gno = intent.getStringExtra("gno");
                // new Handler() uses the looper of the thread delivering the broadcast, which for
                // LocalBroadcastManager is the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.disProgress("");
                        if(gno!=null&&GpDao.getSyGp(ViewHolderUtils.getDb(), gno)!=null){
                            Intent intent0 = new Intent(mContext, GroupChatAct.class);
                            intent0.putExtra("gno", gno);
                            // NEW_TASK with CLEAR_TOP, because the chat is started from mContext.
                            intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent0);
                        }
                        finish();
                    }
                }, 1000);

            }
        }
    }

}
