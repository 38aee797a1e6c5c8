/*
 * Shows a full-width dialog that walks the user through binding a WeChat account, enabling
 * notifications and granting location, and closes itself once WeChat and notifications are both
 * granted. A WxAuthModel holds the current state: it is rebuilt from WxAuthUtils.isAuth in
 * onResume, and updateBtn shows or hides the WeChat and notification row images to match. Tapping
 * a row starts the WeChat login, opens this app's system settings page or requests runtime
 * permissions. The WeChat result arrives through a receiver registered in onCreateView and
 * unregistered in onDestroy. While a login exchange is in progress, the uploading flag blocks row
 * taps.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WxAuthFragment extends DialogFragment implements View.OnClickListener {
    LinearLayout ll_wx;
    TextView tv_wx;
    ImageView iv_wx;

    LinearLayout ll_noti;
    TextView tv_noti;
    ImageView iv_noti;

    LinearLayout ll_loc;
    TextView tv_loc;
    ImageView iv_loc;
    ImageView iv_cancel;

    public MyApp mApp;

    /**
     * Created on the first call to showNomalDelDialog and reused on later calls.
     */
    AlertDialog nomalDialog;
    private MyReceive myReceive;
    /**
     * Comes either from the two-argument constructor or from onCreateView. onResume replaces it
     * with a fresh snapshot every time the fragment resumes.
     */
    private WxAuthModel authModel;
    /**
     * True from the moment a non-empty WeChat code is handed to LoginUtils until a success or
     * error broadcast arrives. While it is set, every row click in onClick returns early.
     */
    private boolean uploading;
    public Context mContext;

    /**
     * Optional; hideFragment checks it for null before sending "GETRED".
     */
    private IOnClickActionListener onClickActionListener;

    /**
     * If the WeChat app is not installed, shows a confirm dialog and stops. Otherwise it sends an
     * auth request through the app-wide api. MyReceive later picks up the resulting code from the
     * ACTION_WX_LOGIN broadcast. Uses mApp and mContext, which are set in onCreateView, so it must
     * not run before the view is created.
     */
    public void wxLogin() {
        // 微信授权登录
        if (!mApp.api.isWXAppInstalled()) {
            DialogUtils.showConfirmDialog(mContext, mContext.getString(R.string.msg_wx_installed), true, null, null);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = getString(R.string.wx_req_state);
        mApp.api.sendReq(req);
    }

    /**
     * Shows a confirm dialog with the given prompt whose confirm action opens this app's details
     * page in system settings, where the user can grant the permission by hand. A null context
     * does nothing.
     */
    public void toPermissionSettingDialog(final Context context, String prompt) {
        if (context == null) {
            return;
        }
        DialogUtils.showConfirmDialog(context, prompt, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                Intent intent = new Intent();
                // The new-task flag lets the settings screen start even when context is not an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // API 9 and later use the application-details settings action with a package URI.
                // The other branch targets the older settings class and passes the package name as
                // an extra.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                    startActivity(intent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                    startActivity(intent);
                }
            }
        }, null, context.getString(R.string.lb_ts_pull_adialog_ok));
    }

    /**
     * Leaves authModel and the listener null. onCreateView then fills authModel from
     * WxAuthUtils.isAuth, and hideFragment sends no GETRED callback.
     */
    public WxAuthFragment() {
    }

    public WxAuthFragment(WxAuthModel authModel, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.authModel = authModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be removed before the layout is inflated into the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.fmt_wx_auth, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the dialog to the full screen width while keeping its current height. The
        // transparent background lets the layout's own shape show through.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mContext = getContext();

        // Filled only when the caller has not already set the public mApp field.
        if (mApp == null) {
            mApp = (MyApp) getActivity().getApplication();
        }
        if (authModel == null) {
            authModel = WxAuthUtils.isAuth(mContext);
        }
        // Views must be bound before updateBtn and the listener setup below use them.
        ButterKnife.bind(this, v);

        updateBtn();
        ll_wx.setOnClickListener(this);
        ll_loc.setOnClickListener(this);
        ll_noti.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

        myReceive = new MyReceive();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_WX_LOGIN");
        intentFilter.addAction("ACTION_D_RELOGIN_WX");
        intentFilter.addAction("ACTION_D_RELOGIN_WX_ERRO");
        // Maximum priority puts this receiver ahead of other receivers of these actions when they
        // are sent as ordered broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);
        // From API 33 the receiver is registered as not exported, so other apps' broadcasts do not
        // reach it. Older platforms lack this overload and use the plain call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(myReceive, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(myReceive, intentFilter);
        }

        return v;
    }

    //广播接收
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //微信登录返回信息广播
            if ("ACTION_WX_LOGIN".equals(intent.getAction())) {//微信授权返回code
                // A missing or empty code means the WeChat authorization returned nothing usable,
                // so the flag is cleared and a failure toast is shown.
                String code = intent.getStringExtra("code");
                if (!StringUtils.isEmpty(code)) {
                    // Set before the token exchange starts, so row taps are ignored until
                    // ACTION_D_RELOGIN_WX or ACTION_D_RELOGIN_WX_ERRO clears it.
                    uploading = true;
                    //获取微信授权
                    LoginUtils.getWxTokenWithCode(mContext, mApp, code);
                } else {
                    uploading = false;
                    ToastUtil.show(mContext, getString(R.string.msg_wx_fail));
                }

            } else if ("ACTION_D_RELOGIN_WX".equals(intent.getAction())) {
                uploading = false;
                DialogUtils.showMessage(context, "成功绑定微信");
                // The 1500 ms delay keeps the success message on screen before the model is marked
                // bound and hideFragment may close the dialog. The Handler uses the looper of the
                // thread delivering onReceive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        authModel.setAuthWx(true);
                        updateBtn();
                        hideFragment();
                    }
                }, 1500);

            } else if ("ACTION_D_RELOGIN_WX_ERRO".equals(intent.getAction())) {
                // On error only the flag is cleared and the dialog stays open, so the user can tap
                // the WeChat row again.
                uploading = false;
            }
        }
    }


    /**
     * INVISIBLE keeps each image's space, so the row layout does not shift. Any exception, for
     * example from an unset authModel or unbound view, dismisses the dialog.
     */
    private void updateBtn() {
        try {
            if (authModel.isAuthWx()) {
                iv_wx.setVisibility(View.VISIBLE);
            } else {
                iv_wx.setVisibility(View.INVISIBLE);
            }

            if (authModel.isAuthNoti()) {
                iv_noti.setVisibility(View.VISIBLE);
            } else {
                iv_noti.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            dismiss();
        }
    }

    /**
     * Location is not part of the closing condition. The listener receives "GETRED" before the
     * dialog is dismissed.
     */
    private void hideFragment() {
        if (authModel.isAuthWx() && authModel.isAuthNoti()) {
            if (onClickActionListener != null)
                onClickActionListener.onClick("GETRED", null);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch returns first while uploading is set, so a pending WeChat login blocks every
        // row, including close.
        switch (v.getId()) {
            case R.id.ll_wx:
                if (uploading)return;
                // Storage permission is checked before the WeChat login. On API 23 and later it is
                // requested at runtime with code 2, and older versions send the user to settings
                // instead.
                if (!PermissionUtils.checkReadPermissions(getActivity())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    } else {
                        toPermissionSettingDialog(getActivity(), getString(R.string.lb_permission_read_external_storage));
                    }
                    return;
                }
                // Tapping the WeChat row when the account is already bound does nothing.
                if (!authModel.isAuthWx()) {
                    wxLogin();
                }
                break;
            case R.id.ll_noti:
                if (uploading)return;
                // The notification row makes no runtime request; it opens the app details
                // settings, and onResume re-reads the state when the user returns.
                if (!authModel.isAuthNoti()) {
                    Intent intent4 = new Intent();
                    intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= 9) {
                        intent4.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent4.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                        startActivity(intent4);
                    } else if (Build.VERSION.SDK_INT <= 8) {
                        intent4.setAction(Intent.ACTION_VIEW);
                        intent4.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                        intent4.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                        startActivity(intent4);
                    }
                }
                break;
            case R.id.ll_loc:
                if (uploading)return;
                Log.d("ll_loc", "======1="+authModel.isAuthLoc());
                if (!authModel.isAuthLoc()) {
                    Log.d("ll_loc", "======2");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If LocatedFromAmapService reports the location permission as denied, the
                        // user is sent to settings. Otherwise both location permissions are
                        // requested with code 128.
                        if (LocatedFromAmapService.checkLocationDeniedPermission(mContext)) {
                            toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                            return;
                        }
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 128);
                        return;
                    }
                    // Below API 23 permissions cannot be requested at runtime, so the settings
                    // prompt is the only option.
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_location));
                }
                break;
            case R.id.iv_cancel:
                if (uploading)return;
                this.dismiss();
                break;
        }
    }

    /**
     * Reuses nomalDialog with the dialog_confirm layout, the message and the two button handlers,
     * and makes it non-cancellable. show runs before setContentView because AlertDialog installs
     * its own content when first shown, which would replace a layout set earlier.
     */
    public void showNomalDelDialog(Context context, String message, View.OnClickListener positiveOnclick, View.OnClickListener cancelBuyOnclick) {
        if (nomalDialog == null) {
            nomalDialog = new AlertDialog.Builder(context).create();
        }
        nomalDialog.setCancelable(false);
        nomalDialog.show();
        nomalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        nomalDialog.getWindow().setContentView(R.layout.dialog_confirm);
        TextView tv_content = (TextView) nomalDialog.findViewById(R.id.tv_content);
        tv_content.setText(message);
        TextView tv_cancel = (TextView) nomalDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) nomalDialog.getWindow().findViewById(R.id.tv_sure);
        tv_cancel.setOnClickListener(cancelBuyOnclick);
        tv_sure.setOnClickListener(positiveOnclick);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here picks up changes the user made in system settings. hideFragment may then
        // close the dialog at once if both grants are present.
        authModel = WxAuthUtils.isAuth(mContext);
        updateBtn();
        hideFragment();
    }

    //取消注册广播
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same mContext that registered the receiver in onCreateView.
        if (myReceive != null)
            mContext.unregisterReceiver(myReceive);
    }

    /**
     * Callback for actions that leave the dialog; this class sends only "GETRED" with a null
     * value.
     */
    public interface IOnClickActionListener {
        void onClick(String action, String val);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which the platform delivers when a request is interrupted, is
        // ignored. Only the first permission of each request is checked.
        if (grantResults.length > 0) {
            if (requestCode == 321) {//相机
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_canmra_permmision));
                }
            } else if (requestCode == 2) {//存储，微信登录需要
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(getActivity(), getString(R.string.lb_permission_read_external_storage));
                }
            } else if (requestCode == 128) {//定位权限
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denied location request gets the non-cancellable custom dialog. Its
                    // confirm button opens app settings and its cancel button only closes it.
                    showNomalDelDialog(mContext, getString(R.string.lb_permission_location), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nomalDialog.dismiss();
                            Intent intent4 = new Intent();
                            intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= 9) {
                                intent4.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent4.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                                startActivity(intent4);
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                intent4.setAction(Intent.ACTION_VIEW);
                                intent4.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                intent4.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                                startActivity(intent4);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nomalDialog.dismiss();
                        }
                    });
                }
            }
        }
    }
}
