/*
 * Shows a chooser dialog for taking a photo, picking from the album, going back or, for one
 * broadcast type, recording a video, and passes the captured photo on to the rest of the chat
 * feature. The dialog is shown from onCreate, and closing or cancelling it finishes the activity.
 * A camera photo is written to a temp file whose path survives activity recreation through the
 * saved instance state. When the camera returns OK, the path goes into reImgUrls and
 * sendPublishUrl routes it by bcType. It either opens CreateTwAct or sends a broadcast whose
 * action equals bcType. Missing camera or storage permissions are requested at runtime or lead to
 * a dialog that opens the app's settings page.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.mssagefunc.video.VideoRecordAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.xutils.x;

public class PublishPhotoAct extends Activity {

    /**
     * CAMERA_WITH_DATA is also sent on as the "picType" extra by sendPublishUrl, so receivers can
     * tell a camera photo apart.
     */
    public static final int CAMERA_WITH_DATA = 3054; //相机拍照请求码
    public static final int PICKED_WITH_DATA = 3055; //直接上传获取本地图片请求码
    public static final int AlBUM_WITH_DATA_CUSTOM = 3056; //自定义多本地图片请求码

    public Context mContext = this;

    private TextView tv_photograph;
    private TextView tv_album;
    private TextView tv_return;
    private TextView tv_video;

    private AlertDialog myDialog;
    private AlertDialog toSettingDialog;
    /**
     * Set just before the camera is launched and read back in onActivityResult; it is saved in
     * onSaveInstanceState so a recreated activity can still find the file the camera wrote.
     */
    private File mCurrentPhotoFile;

    private int max_img = 1;
    private String bcType;//广播类型
    private SyLR gp;//当前聊天
    private String gno; //!=null 发送给群
    /**
     * Absolute paths handed on as the "urls" extra; a successful camera result adds one path,
     * after which the activity finishes.
     */
    private ArrayList<String> reImgUrls = new ArrayList<>();

    /**
     * Forwarded only in the room-picture-add and setting-picture-change broadcasts, defaulting to
     * 0 when the extra is absent.
     */
    private int index = 0;

    public static final String TAG = "PublishPhotoAct";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are read before init() because init chooses the dialog layout from bcType.
        max_img = this.getIntent().getIntExtra("maxImg", 1);
        bcType = this.getIntent().getStringExtra("bcType");
        gp = (SyLR) this.getIntent().getSerializableExtra("gp");
        gno =this.getIntent().getStringExtra("gno");
        index = this.getIntent().getIntExtra("index", 0);

        init();

        // A bundle is present only when the activity is being recreated; restoring the path lets a
        // camera result delivered after recreation still reach the photo.
        if (savedInstanceState != null) {
            recoverState(savedInstanceState);
        }
    }

    /**
     * Activity重建时恢复变量值
     *
     * @param savedInstanceState
     */
    private void recoverState(Bundle savedInstanceState) {
        String mCurrentPhotoPath = savedInstanceState
                .getString("mCurrentPhotoPath");

        // A missing or empty saved path leaves mCurrentPhotoFile null, which onActivityResult
        // reports as "no photo".
        if (!StringUtils.isEmpty(mCurrentPhotoPath)) {
            mCurrentPhotoFile = new File(mCurrentPhotoPath);
        }
    }

    void init() {
        myDialog = new AlertDialog.Builder(mContext).create();

        // The dialog is shown before its window content is replaced, so the custom layout set next
        // is not overwritten by the content AlertDialog installs when first shown.
        myDialog.show();
        // Only this broadcast type gets the layout with a video button; otherwise tv_video stays
        // null and the tv_video case in the click listener cannot be reached.
        if (!StringUtils.isEmpty(bcType) && bcType.equals("ACTION_PUBLISH_TRIP_SHARE_LR_GP_MSG")){
            myDialog.getWindow().setContentView(R.layout.dialog_photograph_video);
            // A ColorDrawable with colour 0 is fully transparent, so only the layout's own
            // background is visible.
            myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

            tv_video = (TextView) myDialog.getWindow()//
                    .findViewById(R.id.tv_video);
            tv_video.setOnClickListener(new AlertDialogOnClickListener());

        } else {
            myDialog.getWindow().setContentView(R.layout.dialog_photograph);
        }

        // A touch outside cancels the dialog, and the cancel listener then finishes the activity.
        myDialog.setCanceledOnTouchOutside(true);

        tv_photograph = (TextView) myDialog.getWindow()//
                .findViewById(R.id.tv_photograph);
        tv_album = (TextView) myDialog.getWindow().findViewById(R.id.tv_album);
        tv_return = (TextView) myDialog.getWindow().findViewById(R.id.tv_return);

        tv_album.setOnClickListener(new AlertDialogOnClickListener());
        tv_return.setOnClickListener(new AlertDialogOnClickListener());
        tv_photograph.setOnClickListener(new AlertDialogOnClickListener());

        //对话框关闭时，结束当前页面
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(!isFinishing()){
                    finish();
                }
                DialogUtils.disProgress(TAG);
            }
        });

        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(!isFinishing()){
                    finish();
                }
                DialogUtils.disProgress(TAG);
            }
        });
    }

    /**
     * One listener class serves all buttons and dispatches on the clicked view's id.
     */
    class AlertDialogOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_photograph:
                    doPickPhotoFromCamera(); //拍照
                    break;
                case R.id.tv_album:
                    doPickPhotoFromAlbum(); //本地选择
                    break;
                case R.id.tv_return:
                    // Dismissing already triggers the finish in the dismiss listener; the
                    // isFinishing check keeps finish from running a second time.
                    myDialog.dismiss();

                    if(!isFinishing()){
                        finish();
                    }
                    break;
                case R.id.tv_video:
                    doPickVideo();
                    break;
            }
        }
    }

    /**
     * 从相机获取
     */
    private void doPickPhotoFromCamera() {
        // The camera permission check comes first. On Android M and later it is requested with
        // code 321, whose grant only closes the request, so the photo button has to be tapped
        // again. Below M a dialog pointing to the app settings is shown.
        if (!PermissionUtils.hasCanRecordVideo(mContext)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 321);
            } else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
            }
            return;
        }

        // The temp photo file needs mounted external storage; without it a message is shown and
        // dismissing the chooser ends the activity.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            DialogUtils.showMessage(mContext, getString(R.string.msg_not_enough_space));
            myDialog.dismiss();

            return;
        }

        try {
            // Launch camera to take photo for selected contact
            //图片缓存路径
            mCurrentPhotoFile = new File(
                    FileUitl.getTempFilePath()
                            + StringUtils.getPhotoFileName());
            Intent intent;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ){         //如果在Android7.0以上,使用FileProvider获取Uri
                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName()+".fileprovider", mCurrentPhotoFile);
                intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);

                // The camera writes the image into the given Uri; onActivityResult uses
                // mCurrentPhotoFile rather than the returned intent.
                startActivityForResult(intent, CAMERA_WITH_DATA);
            }else{
                Uri uri = Uri.fromFile(mCurrentPhotoFile);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                startActivityForResult(intent, CAMERA_WITH_DATA);
            }
        } catch (Exception e) {
            //引导用户设置权限
            if (!PermissionUtils.checkReadPermissions(this)){
                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                return;
            }
            DialogUtils.showMessage(mContext,
                    getString(R.string.msg_create_path_fail));

            myDialog.dismiss();

            return;
        }
    }

    /**
     * 从图库获取
     */
    private void doPickPhotoFromAlbum() {
        if (!PermissionUtils.checkReadPermissions(this)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Both storage permissions are requested together with code 2;
                // onRequestPermissionsResult checks only the first result, WRITE_EXTERNAL_STORAGE.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
            }
            return;
        }
    }

    /**
     * 视频录制
     *
     */
    private void doPickVideo() {
        if (!PermissionUtils.hasCanRecordVideo(mContext)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // A separate code, 322, lets a granted camera permission go straight on to
                // recording in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 322);
            } else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
            }
            return;
        }

        // 不限制时长
        toVideoRecordAct();
    }

    /**
     * 视频录制act
     */
    private void toVideoRecordAct(){
        // The recorder is started without waiting for a result; the chooser is dismissed and
        // finished so it does not stay beneath it.
        Intent intent = new Intent(mContext, VideoRecordAct.class);
        intent.putExtra("gp", gp);
        intent.putExtra("bc", "takeVideo");
        intent.putExtra("bcType", bcType);
        startActivity(intent);
        myDialog.dismiss();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than OK, such as backing out of the camera, closes the chooser and ends
        // the activity.
        if (resultCode != RESULT_OK) {

            myDialog.dismiss();

            if(!isFinishing()){
                finish();
            }

            return;
        }

        switch (requestCode) {
            case CAMERA_WITH_DATA: // 发送照片
                try {
                    // Null when the activity was recreated without a saved path.
                    if (mCurrentPhotoFile == null) {
                        DialogUtils.showMessage(mContext, getString(R.string.msg_non_photo));
                        myDialog.dismiss();

                        if(!isFinishing()){
                            finish();
                        }

                        return;
                    }

                    if (!StringUtils.isEmpty(mCurrentPhotoFile.getAbsolutePath())) {
                        reImgUrls.add(mCurrentPhotoFile.getAbsolutePath());
                        sendPublishUrl(CAMERA_WITH_DATA);
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.msg_non_photo));
                    }
                } catch (Exception e) {
                    Log.e("DATA", "camera=>" + e.getMessage(), e);
                    DialogUtils
                            .showMessage(mContext, getString(R.string.msg_non_photo));
                }
                break;
            case AlBUM_WITH_DATA_CUSTOM: // 自定义
                if(data == null) {
                    return;
                }
            default:
                break;
        }
        // Reached after the camera case, so the activity ends right after sendPublishUrl has
        // started CreateTwAct or sent its broadcast.
        myDialog.dismiss();

        if(!isFinishing()){
            finish();
        }
    }

    private void sendPublishUrl(int picType){
        // The local group check is skipped for tour news and when there is no group number.
        // Otherwise a group that no longer exists in the local database sends the user back to
        // MainAct and nothing is published.
        if (gp != null && !StringUtils.isEmpty(gp.getGno()) && !"ACTION_PUBLISH_TOUR_NEWS".equals(bcType)) {
            if (!GpDao.isExistGp(x.getDb(MyApp.daoConfig), gp.getGno())) {
                Intent it = new Intent(mContext, MainAct.class);
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainAct in the
                // task and brings it to the front.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);

                // Type "25" or "20" shows one message and any other type, or a null type, shows
                // the other.
                if (null != gp.getTp() && (gp.getTp().equals("25") || gp.getTp().equals("20"))) {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_no_gp_men));
                }else{
                    DialogUtils.showMessage(mContext, getString(R.string.lb_no_f_more));
                }

                if (!isFinishing()) {
                    finish();
                }
                return;
            }
        }
        //////yes this gp had , we go chat!////////////////

        if (!StringUtils.isEmpty(bcType)) {
            // These three publish types open CreateTwAct with the paths, the type, the group and
            // picType.
            if("ACTION_PUBLISH_TRIP_SHARE_GP_MSG".equals(bcType)
                    || "ACTION_PUBLISH_TRIP_SHARE_LR_GP_MSG".equals(bcType)
                    || "ACTION_PUBLISH_TOUR_NEWS".equals(bcType)){
                Intent it = new Intent(mContext, CreateTwAct.class);
                it.putStringArrayListExtra("urls", reImgUrls);
                it.putExtra("bcType", bcType);
                it.putExtra("gp", gp);
                it.putExtra("picType", picType);
                startActivity(it);
                return;
            }else if(gp != null && ("ACTION_SEND_MSG_SINGLE_PIC_"+gp.getGno()).equals(bcType)) {
                Intent it = new Intent("ACTION_SEND_MSG_SINGLE_PIC_"+gp.getGno());
                it.putStringArrayListExtra("urls", reImgUrls);
                it.putExtra("picType", picType);
                sendBroadcast(it);
            }else if(gp != null && ("ACTION_LR_ROOM_PIC_ADD_"+gp.getGno()).equals(bcType)) {
                Intent it = new Intent(bcType);
                it.putStringArrayListExtra("urls", reImgUrls);
                it.putExtra("picType", picType);
                // The index tells the receiver which picture slot the new picture belongs to.
                it.putExtra("index", index);
                sendBroadcast(it);
            }else if(gp != null && ("ACTION_LR_SETTING_PIC_CHANGE_"+gp.getGno()).equals(bcType)) {
                Intent it = new Intent(bcType);
                it.putStringArrayListExtra("urls", reImgUrls);
                it.putExtra("index", index);
                it.putExtra("picType", picType);
                sendBroadcast(it);
            }
        }
    }

    /**
     * Activity重建时备份变量值
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i("DATA", "PublishPhotoActivity = >  onSaveInstanceState");
        //避免后台切换到前台时，activity销毁，导致mCurrentPhotoPath丢失
        if (mCurrentPhotoFile != null) {
            outState.putString("mCurrentPhotoPath",
                    mCurrentPhotoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the reference is dropped so its window is not left
        // attached to a destroyed activity.
        if (myDialog != null) {
            myDialog.dismiss();
        }

        myDialog = null;

        DialogUtils.disProgress(TAG);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array, as when the request is interrupted, is ignored. Only the first
        // entry is checked.
        if (grantResults.length > 0) {
            if (requestCode == 321) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                }
            }else if (requestCode == 322) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                }else{
                    // A granted camera permission for the video request moves straight on to
                    // recording.
                    toVideoRecordAct();
                }
            }
            else if (requestCode == 2) {
                // /读写权限没权限授权，则提示
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                }
            }
        }

    }

    /**
     * One settings dialog instance is created lazily and reused. Each call shows it again and sets
     * its text and button listener anew; the parameter mContext shadows the field of the same
     * name.
     */
    public void toPermissionSettingDialog(final Context mContext, String confirmText){
        if(mContext == null){
            return;
        }
        if(toSettingDialog == null){
            toSettingDialog = new AlertDialog.Builder(mContext).create();
        }

        toSettingDialog.show();

        toSettingDialog.getWindow().setContentView(R.layout.dialog_pull_ts_data_confirm);//显示对话框
        toSettingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        TextView msgText = (TextView) toSettingDialog.findViewById(R.id.tv_content);
        msgText.setText(confirmText);
        TextView btn_sure = (TextView) toSettingDialog.getWindow()
                .findViewById(R.id.tv_sure);
        btn_sure.setText(mContext.getString(R.string.lb_ts_pull_adialog_ok));
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the settings page opens so it is not still
                // showing when the user returns.
                toSettingDialog.dismiss();

                Intent localIntent = new Intent();
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API level 9 and above open the system application-details screen for this
                // package; older levels fall back to the legacy InstalledAppDetails activity.
                if (Build.VERSION.SDK_INT >= 9) {
                    // Android 2.3以上
                    localIntent
                            .setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", mContext
                            .getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    // Android 2.3以下
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                }
                startActivity(localIntent);
            }
        });
    }

}
