/*
 * Settings screen that wires each row to an action: the notification-silence screen, changing or
 * resetting the pay password, privacy and agreement web pages, cache clearing, update checking,
 * account cancellation and logout. onCreate loads the logged-in user, builds the views, then posts
 * an update check whose handler stores the raw JSON under the "UPD_VER" config key that onResume
 * reads back to label the version row. Logout and account cancellation both go through clearPush
 * to unbind the push alias, and cancellation calls logoutAction only after the server answers with
 * error "0". A local broadcast receiver registered in initView and removed in onDestroy copies a
 * per_type value into the stored login user.
 */
package com.zendavel.qm666888.act.my.setting;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.my.VerifyPhoneNumAct;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.DownloadAppService;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.SyConfigDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.AppConfig;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.update.UpdateVersion;
import com.zendavel.qm666888.service.LogActionSyncService;
import com.zendavel.qm666888.utils.ActionPushUtil;
import com.zendavel.qm666888.utils.AppInfoUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.FileFilter;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SettingAct extends BaseAct {
    public final static String TAG = "SettingAct";
    private LinearLayout ll_bg;
    private TextView tv_title;
    private ImageView iv_left, iv_right;
    private TextView tv_exit;
    private RelativeLayout rl_language, rl_change_pay_code, rl_check_update, rl_clear_cache,rl_forget_pay_code,rl_change_login_pwd;
    private TextView tv_ver_info;
    private AlertDialog updateVersionDialog;
    private ProgressDialog pd;
    /**
     * Debounce flag shared by all navigating rows: set on the first tap and cleared by cancelClick
     * one second later, so a tap on any of these rows within that second is ignored.
     */
    public boolean isClicking;
    private static final String UPDATE_API = "/base/profile/v2/gVer";
    /**
     * ver and desc are filled only by the update handler when the server reports a newer version
     * code; the check-update row shows the dialog only when both are non-null.
     */
    private String ver;
    private int verCode;
    private String desc;
    private RelativeLayout rl_cancelAccount,rl_yszc,rl_agreement;
    private TypeReceiver typeRec;
    private String type="";
    /**
     * Loaded once in onCreate and may be null; TypeReceiver updates and saves it only when it is
     * non-null.
     */
    LoginUser loginuser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting);
        // The user is loaded before initView registers TypeReceiver, which reads this field.
        loginuser = UserProfileDao.getLoginUserInfo(mApp.db);
        initView();
        // Runs after initView because the response handler writes to tv_ver_info.
        didCheckUpdate();
    }

    public void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_exit = (TextView) findViewById(R.id.tv_exit);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        super.initView(getString(R.string.lb_mine_setting), tv_title, iv_left, null, this, ll_bg);
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.nav_gp_more);

        rl_language = (RelativeLayout) findViewById(R.id.rl_language);// 消息免打扰
        rl_change_pay_code = (RelativeLayout) findViewById(R.id.rl_change_pay_code);// 修改支付密码
        rl_forget_pay_code = (RelativeLayout) findViewById(R.id.rl_forget_pay_code);//忘记支付密码
        rl_clear_cache = (RelativeLayout) findViewById(R.id.rl_clear_cache);// 清除缓存
        rl_check_update = (RelativeLayout) findViewById(R.id.rl_check_update);// 检查版本更新
        tv_ver_info = (TextView) findViewById(R.id.tv_ver_info);
        rl_cancelAccount = (RelativeLayout) findViewById(R.id.rl_cancelAccount);// 注销账号
        rl_yszc = (RelativeLayout) findViewById(R.id.rl_yszc);// 隐私政策
        rl_agreement = (RelativeLayout) findViewById(R.id.rl_agreement);// 用户协议

        // The overflow icon leads to the same cancellation as rl_cancelAccount, but through two
        // steps: a chooser with one option, then the cautionary confirmation.
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showChooseDialog(mContext, "永久注销账号", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chooser is closed before the confirmation dialog is opened on top of
                        // the same context.
                        DialogUtils.myDialog.dismiss();
                        DialogUtils.showConfirmDialog(mContext, "【谨慎操作】永久注销账号将删除你所有使用信息和历史记录，注销后再次登录也不能找回这些数据，你确定要注销你的登录账号吗？", false, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.myDialog.dismiss();
                                cancelAccount();
                            }
                        }, null, "确定");

                    }
                }, null);
            }
        });

        rl_language.setOnClickListener(new View.OnClickListener() {// 消息免打扰

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, NotifySlienceAct.class));
            }
        });

        tv_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(mContext, "确定要退出当前的登录账号吗？", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        logoutAction();
                    }
                }, null);
            }
        });

        rl_change_pay_code.setOnClickListener(new View.OnClickListener() {// 修改支付密码

            @Override
            public void onClick(View v) {
                // A second tap within one second is dropped, so a double tap does not start two
                // ChangPasswordAct screens.
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, ChangPasswordAct.class);
                startActivity(intent);
            }
        });

        rl_forget_pay_code.setOnClickListener(new View.OnClickListener() {// 忘记支付密码

            @Override
            public void onClick(View v) {
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, VerifyPhoneNumAct.class);
                startActivity(intent);
            }
        });

        rl_check_update.setOnClickListener(new View.OnClickListener() {// 检查更新

            @Override
            public void onClick(View v) {
                // If the server sent a newer version but no description, desc stays null and the
                // "latest version" message is shown instead of the dialog.
                if (ver != null && desc != null) {
                    showUpdateVersionDialog(mContext, ver, desc);
                } else {
                    DialogUtils.showMessage(mContext, getString(R.string.lb_new_version_last));
                }
            }
        });

        rl_clear_cache.setOnClickListener(new View.OnClickListener() {//清理缓存

            @Override
            public void onClick(View v) {
                clearCache();
            }
        });

        rl_cancelAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showConfirmDialog(mContext, "【谨慎操作】永久注销账号将删除你所有使用信息和历史记录，注销后再次登录也不能找回这些数据，你确定要注销你的登录账号吗？", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.myDialog.dismiss();
                        cancelAccount();
                    }
                }, null, "确定");
            }
        });

        rl_yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", mContext.getString(R.string.privacy_plicy));
                intent.putExtra("beShare", "N");
                startActivity(intent);
            }
        });

        rl_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isClicking) {
                    return;
                }
                isClicking = true;
                cancelClick();
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", mContext.getString(R.string.lb_user_protocol_url));
                intent.putExtra("beShare", "N");
                startActivity(intent);
            }
        });
        // Registered on every initView call and unregistered in onDestroy; the action string must
        // match the sender's exactly.
        typeRec = new TypeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_SEND_PERMISSION_TYPE");

        // 设置该广播的优先级
        intentFilter.setPriority(Integer.MAX_VALUE);
        // 动态注册广播
        LocalBroadcastManager.getInstance(mContext).registerReceiver(typeRec, intentFilter);
        // The log sync service is started each time this screen is created.
        startService(new Intent(mContext, LogActionSyncService.class));//启动日志同步服务
    }

    /**
     * new Handler() binds to the calling thread's looper, the main thread here, so the reset runs
     * on the UI thread. Example: tap at t=0 sets the flag, and any tap until t=1000 ms returns
     * early.
     */
    public void cancelClick() {
        Handler handlerCancel = new Handler();
        handlerCancel.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }

    /**
     * Tears down in a fixed order: push binding, notifications, the app session, the login SDK
     * registrations, and the chat timestamp. It then signals the index screen and restarts at the
     * login screen.
     */
    private void logoutAction() {//退出清除当前的别名
        clearPush();
        ActionPushUtil.clearAllNoti(mContext);
        MyApp.loginOut();
        MyApp.getInstance().api.unregisterApp();// 取消注册登录信息
        MyApp.getInstance().mTencent.logout(mContext);// 取消QQ登录授权
        //退出时清除当前的聊天时间戳
        AppDao.delTimeStamp(x.getDb(MyApp.daoConfig), "D_GET_CHAT_TM");
        // Local broadcast that reaches only receivers in this process registered for
        // ACTION_DELETE_INDEX.
        Intent intent = new Intent("ACTION_DELETE_INDEX");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        Intent intent1 = new Intent(mContext, LoginAct.class);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK.
        // Together they empty the task, so Back cannot return to settings after logout.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
    }

    /**
     * doPush with "N", "N" always runs. Without a stored login record nothing else happens. With
     * one, exactly one vendor branch removes the alias, tested in order: Xiaomi, then Huawei when
     * its push is usable, then a device where the vivo client reports support, then JPush as the
     * fallback.
     */
    private void clearPush() {
        LoadChatDataUtils.doPush(mContext, MyApp.getInstance(), null, "N", "N");
        LoginResponse data = LoginDao.getLoginInfo(mApp.db);
        if (data != null) {
            if (StringUtils.isXiaoMi()) {
                MiPushClient.unsetAlias(MyApp.getContext(), data.getPush_id(), null);
            } else if (StringUtils.isHuawei() && StringUtils.canHuaWeiPush()) {
                // 在子线程中删除Token
                new Thread() {
                    public void run() {
                        try {
                            String appId = mContext.getResources().getString(R.string.hw_appid);
                            HmsInstanceId.getInstance(mContext).deleteToken(appId, "HCM");
                        } catch (ApiException e) {
                            // A failure is only logged; the caller has already moved on and is not
                            // told.
                            Log.e(TAG, "get token failed, " + e);
                        }
                    }
                }.start();
            } else if (PushClient.getInstance(mContext).isSupport()) {
                // On vivo devices the JPush alias is removed as well as the vivo one, so both
                // channels stop targeting this user.
                PushClient.getInstance(mContext).unBindAlias(data.getPush_id(), null);
                JPushInterface.deleteAlias(mContext, 0);
            } else {
                JPushInterface.deleteAlias(mContext, 0);
            }
        }
    }

    /**
     * Without storage permission, Android 6.0 and later ask for it with request code 2, answered
     * in onRequestPermissionsResult, and older versions show the settings hint. The user has to
     * tap the row again after granting.
     */
    private void clearCache() {
        // 获取写操作权限
        if (!PermissionUtils.checkReadPermissions(mContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissoions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                requestPermissions(permissoions, 2);
            } else {
                toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
            }
        } else {
            DialogUtils.showProgressWithContent("TAG", mContext, getString(R.string.lb_clearing), false);
            // The progress dialog stays up for a fixed 2000 ms before the done message replaces
            // it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    FileFilter filter = new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            return (file.isDirectory()) ? true : (DateUtil.getSysTimeSecond() - file.lastModified() > 86400000) ? true : false;// 大于一天算符合条件
                        }
                    };
                    // The "TAG" key matches the one passed to showProgressWithContent, so this
                    // closes that same progress dialog.
                    DialogUtils.disProgress("TAG");
                    DialogUtils.showMessage(mContext, getString(R.string.lb_clear_done));
                }
            }, 2000); //延迟2秒
        }
    }

    /**
     * Listens for ACTION_SEND_PERMISSION_TYPE. It stores the per_type extra in type and, when a
     * login user exists, saves that value as the user's info-open status. A missing extra is
     * stored as null.
     */
    private class TypeReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_SEND_PERMISSION_TYPE".equals(intent.getAction())) {
                type = intent.getStringExtra("per_type");
                if (loginuser != null) {
                    loginuser.setInfoOpenStatus(type);
                    UserProfileDao.saveLoginUserInfo(mApp.db, loginuser);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initView has created the receiver.
        if (typeRec != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(typeRec);
        }
        super.onDestroy();
    }


    /**
     * Handles only request code 2. An empty result array, as when the request is interrupted, is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            if (requestCode == 2) {
                // requestCode 2：读写手机存储
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                }
            }
        }
    }


///////////////////////////////////////////////////////////////////////////////////////////////// 检查更新

    private Handler didCheckUpdateHanlder = new Handler() {
        // Only msg.what 0 with a non-null body is parsed; every other message just closes the
        // progress dialog.
        public void handleMessage(Message msg) {
            DialogUtils.disProgress();
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        UpdateVersion data = UpdateVersion.fromJson(msg.obj.toString());
                        // A version counts as newer only when the server code is above the
                        // installed code. Example: installed 12 and server 13 stores the JSON
                        // under UPD_VER, sets ver and desc, and turns the label red. Server 12, or
                        // code 0 or unparsable JSON, shows "latest" and leaves any earlier stored
                        // UPD_VER in place.
                        if (data != null && data.getCode() > 0) {
                            if (AppInfoUtil.getVersionCode(mContext) < data.getCode()) {
                                AppConfig config = new AppConfig();
                                config.setConfKey("UPD_VER");
                                config.setConfVal(msg.obj.toString());
                                SyConfigDao.save(mApp.db, config);
                                ver = data.getVer();
                                desc = data.getDesc();
                                tv_ver_info.setTextColor(getResources().getColor(R.color.color_ff0000));
                                tv_ver_info.setText(getString(R.string.lb_find_new_version));
                            } else {
                                tv_ver_info.setText(getString(R.string.lb_new_version_last));
                            }
                        } else {
                            tv_ver_info.setText(getString(R.string.lb_new_version_last));
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows a non-cancelable progress dialog, then POSTs to the service URL plus UPDATE_API with
     * no parameters; didCheckUpdateHanlder receives the reply.
     */
    private void didCheckUpdate() {

        DialogUtils.showProgress(TAG, mContext, "", false);
        RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + UPDATE_API);
        HttpUtil.getInstance().HttpPost(params, didCheckUpdateHanlder, null);
    }
///////////////////////////////////////////////////////////////////////////////////////////////// 注销账号

    private Handler cancelAccountHanlder = new Handler() {
        public void handleMessage(Message msg) {
            DialogUtils.disProgress();
            switch (msg.what) {
                case 0:
                    if (msg.obj != null) {
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        if (data != null && "0".equals(data.getError())) {
                            DialogUtils.showMessage(mContext, "注销成功");
                            logoutAction();
                        } else {
                            DialogUtils.showMessage(mContext, getString(R.string.msg_err_server));
                        }

                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * clearPush runs before the request is sent, so the push alias is removed even if the server
     * then refuses. On success logoutAction calls clearPush a second time.
     */
    private void cancelAccount() {
        DialogUtils.showProgress(TAG, mContext, "", false);
        clearPush();
        RequestParams params = new RequestParams(getResources().getString(R.string.http_service_url) + "/god/account/cancelAccount");
        HttpUtil.getInstance().HttpPost(params, cancelAccountHanlder, null);
    }

    /**
     * One AlertDialog is created lazily and reused. show() is called before setContentView so the
     * custom layout replaces the content AlertDialog installs when first shown. ColorDrawable(0)
     * makes the window background transparent so only the layout's own background shows.
     */
    public void showUpdateVersionDialog(Context mContext, String ver, String versionDesc) {
        if (updateVersionDialog == null) {
            updateVersionDialog = new AlertDialog.Builder(mContext).create();
        }
        updateVersionDialog.show();
        updateVersionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        updateVersionDialog.getWindow().setContentView(R.layout.dialog_confirm);
        // Example: ver "2.1" and an empty description give the new-version label, "2.1", a blank
        // line, the update-content label, then the generic update text. An empty ver leaves out
        // the first part.
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(ver)) {
            sb.append(getResources().getString(R.string.lb_new_version));
            sb.append(ver);
            sb.append("\n\n");
        }
        sb.append(getResources().getString(R.string.lb_update_content));
        if (!StringUtils.isEmpty(versionDesc)) {
            sb.append(versionDesc);
        } else {
            sb.append(getResources().getString(R.string.lb_update_experience));
        }
        ((TextView) updateVersionDialog.findViewById(R.id.tv_content)).setText(sb.toString());
        TextView tv_cancel = (TextView) updateVersionDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) updateVersionDialog.getWindow().findViewById(R.id.tv_sure);
        tv_sure.setText(getString(R.string.lb_update_now));
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateVersionDialog.dismiss();
            }

        });

        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 获取写操作权限
                if (!PermissionUtils.checkReadPermissions(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissoions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        requestPermissions(permissoions, 2);
                    } else {
                        toPermissionSettingDialog(mContext, getString(R.string.lb_permission_read_external_storage));
                    }
                } else {
                    pd = new ProgressDialog(mContext);
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setMessage(getResources().getString(R.string.lb_down_new_apk_ing));
                    // The two %d slots are filled with the dialog's progress and max, so the
                    // download is shown as KB done over KB total.
                    pd.setProgressNumberFormat("%dKB / %dKB");
                    pd.show();
                    // The download task receives the version string and this dialog, which it
                    // drives while downloading.
                    new DownloadAppService(ver, mContext, pd).execute();
                }

            }

        });

    }

    @Override
    protected void onResume() {
        // Reads the result of an earlier check: the request started in onCreate is asynchronous,
        // so on first display this shows the stored value, and the handler may overwrite the text
        // later. The row is made visible only in the up-to-date branch.
        String str = SyConfigDao.getData(mApp.db, "UPD_VER");
        if (str != null) {
            UpdateVersion data = UpdateVersion.fromJson(str);
            if (AppInfoUtil.getVersionCode(mContext) < data.getCode()) {
                tv_ver_info.setText(getString(R.string.lb_new_version)+data.getVer());
            } else {
                tv_ver_info.setVisibility(View.VISIBLE);
                tv_ver_info.setText(getString(R.string.lb_newest_version));
            }
        }
        super.onResume();
    }



}
