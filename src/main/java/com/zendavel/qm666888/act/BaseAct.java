/*
 * Gives subclasses shared setup and behaviour. onCreate caches the Application and starts
 * SecurityContextService while mApp.oss is null. initView wires a standard title bar. onResume
 * looks on the clipboard for invite text for logged-in users and hands it to LoadChatDataUtils.
 * The overridden startActivity and finish add slide transitions to all navigation. It also offers
 * permission-settings and notice dialogs, and a handler that turns error messages into
 * AppException handling.
 */
package com.zendavel.qm666888.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.app.exception.AppException;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.service.SecurityContextService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.video.StatusBarUtil;

public class BaseAct extends AppCompatActivity {

    private static final String TAG = "BaseAct";
    public Context mContext = this;
    public static MyApp mApp;
    private ClipboardManager clipboard;
    private String gno,new_user,token_type;
    private AlertDialog nomaiDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(mApp==null){
            mApp = (MyApp)this.getApplication();
        }
        StatusBarUtil.setStatusBarColor(this, R.color.color_ffffff);
        StatusBarUtil.StatusBarLightMode(this);
        //开启服务加密运算配置OSS
        if(mApp.oss == null){
            Intent intent=new Intent(mContext, SecurityContextService.class);
            startService(intent);
        }
    }

    /**
     * Only non-null views are touched. The title shows only when it is non-empty. The left image
     * becomes a back button that finishes this activity. top is padded by the status bar height,
     * so its contents sit below the bar.
     */
    public void initView(String title,TextView tvTitle,ImageView leftView,ImageView rightView, Activity mContext,LinearLayout top){
        if(tvTitle!=null&&!StringUtils.isEmpty(title)){
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        //左按钮的监听
        if(leftView!=null){
            leftView.setImageResource(R.drawable.title_bar_return_selector);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }

        //标题栏后移
        if(top!=null){
            int statusHeight = StringUtils.getStatusBarHeight(this.mContext);
            int dpi = StringUtils.px2dp(this.mContext, statusHeight);
            top.setPadding(0, statusHeight, 0, 0);
        }
    }

    /**
     * A posted message carries the error code in what and an optional Exception in obj. Both are
     * passed to AppException.httpError, which handles the error against this activity.
     */
    protected Handler exceptionHandler = new Handler() {
        public void handleMessage(Message msg) {
            AppException.httpError(msg.what, msg.obj != null ? (Exception) msg.obj : null).handle(mContext);
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new_user = SyConfigDao.getData(mApp.db, "NEW_USER");
        LoginResponse loginInfo = LoginDao.getLoginInfo(mApp.db);
        if(loginInfo!=null){
            if(loginInfo.getToken_type()!=null){
                token_type = loginInfo.getToken_type();
            }
        }
        // Clipboard invites are read only when token_type is set and is not "anony".
        if(token_type != null && !token_type.equals("anony")){
            clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                // The welcome and ad screens skip the check, so the invite stays on the clipboard
                // and is handled on the next ordinary screen that resumes.
                if(mContext instanceof WelcomeAct || mContext instanceof AdAct){
                    return;
                }
                ClipData clipData = clipboard.getPrimaryClip();
                if (clipData == null|| clipData.getItemCount()==0) {
                    return;
                }
                ClipData.Item item = clipData.getItemAt(0);
                if(item.getText()==null){
                    return;
                }
                String pasteText = item.getText().toString();
                //邀请好友的口令
                if (pasteText.contains(getResources().getString(R.string.lb_copy_this_message)) && pasteText.contains("^$") && pasteText.contains("$^")) {
                    String scanText = pasteText.substring(pasteText.indexOf("$")+1,pasteText.lastIndexOf("$"));
                    LoadChatDataUtils.loadFriendData(mContext,scanText);
                    new_user = null;
                    // The clipboard is overwritten with empty plain text, so the same invite is
                    // not acted on at the next resume.
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,null));
                }else if (pasteText.contains(getResources().getString(R.string.lb_copy_this_message)) && pasteText.contains("#$") && pasteText.contains("$#")) {
                    gno = pasteText.substring(pasteText.indexOf("$")+1,pasteText.lastIndexOf("$"));
                    // A group invite loads only if NEW_USER is not "Y" and FIR_COUNT, SEC_COUNT
                    // and THI_COUNT are all present and at least 2. Otherwise it is dropped, but
                    // the clipboard is cleared either way.
                    if(new_user == null || !new_user.equals("Y")){
                        String firCount = SyConfigDao.getData(mApp.db, "FIR_COUNT");
                        String secCount = SyConfigDao.getData(mApp.db, "SEC_COUNT");
                        String thiCount = SyConfigDao.getData(mApp.db, "THI_COUNT");
                        if(firCount!=null&&Integer.valueOf(firCount)>=2 && secCount!=null&&Integer.valueOf(secCount)>=2 && thiCount!=null&&Integer.valueOf(thiCount)>=2){
                            LoadChatDataUtils.loadLiveData(mContext,gno);
                        }
                    }
                    new_user = null;
                    clipboard.setPrimaryClip(ClipData.newPlainText(null,null));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        // The framework calls this when the user leaves by their own action, such as pressing
        // Home, and that moment is passed to pushLimitAction.
        LoadChatDataUtils.pushLimitAction(mContext, mApp);
    }

    //引导用户前往设置页面打开权限
    public void toPermissionSettingDialog(final Context mContext, String message) {
        // The OK button opens this app's page in system settings. API 9 and up use
        // APPLICATION_DETAILS_SETTINGS with a package URI; older releases name the
        // InstalledAppDetails activity. NEW_TASK lets the intent start from whatever context is
        // passed in.
        if (mContext == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, message, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                // 跳转到应用详情界面
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName",
                            mContext.getPackageName());
                    startActivity(intent);
                }
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));
    }

    /**
     * Shows a dialog whose single button only dismisses it. A null context shows nothing.
     */
    public void showNomaiDialog(final Context mContext, String message) {
        if (mContext == null) {
            return;
        }
        DialogUtils.showConfirmDialog(mContext, message, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
            }
        }, null, mContext.getString(R.string.lb_ts_pull_adialog_ok));

    }

    /**
     * The slide-out pair plays after every finish in every subclass.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_out_1, R.anim.slide_out_2);
    }

    /**
     * The slide-in pair plays after every activity start made through this method.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
