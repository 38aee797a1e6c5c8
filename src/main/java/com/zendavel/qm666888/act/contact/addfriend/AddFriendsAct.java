/*
 * Screen for finding and adding a friend: it shows the user's own phone number and opens the
 * scanner, the search screen or the my-code screen. When a broadcast delivers a search term, the
 * receiver registered in intView hands it to load. load classifies the term as a name, an 11-digit
 * phone number or a 7-digit number and posts it to the server. loadFriendsHandler then either
 * saves the found friend and opens FriendInfoAct, shows an error, or offers an SMS invite through
 * showAlertDialog. Static flags in ValUtils keep the scanner and my-code screens from being
 * launched twice, and isStop makes responses that arrive after onDestroy be ignored.
 */
package com.zendavel.qm666888.act.contact.addfriend;

import android.Manifest;
import android.app.AlertDialog;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.contact.phonecontact.SearchAct;
import com.zendavel.qm666888.act.contact.phonecontact.SmsInviteAct;
import com.zendavel.qm666888.act.qrc.hwQr.HwScanAct;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Description: 通讯录(联系人) - 添加好友
 */
public class AddFriendsAct extends BaseAct implements HttpUtil.HttpCallBack {

    private ImageView iv_left;
    private TextView tv_title;
    private LinearLayout ll_bg;

    /**
     * Profile of the signed-in user, read in intView; it may be null, and then the phone label is
     * left empty.
     */
    private LoginUser login;

    /**
     * Last search term received by MyReceive; load validates it, and the invite dialog and the SMS
     * screen reuse it as the phone number.
     */
    private String mes;
    private RequestParams params;
    private AlertDialog myDialog;
    private TextView tv_cancle, tv_sure, tv_content_message, tv_content;

    /**
     * Cancel handle for the current request, stored by getHttp.
     */
    private Callback.Cancelable canceable;
    // 服务器地址
    private String http_url;
    private LinearLayout ll_search_box;
    private TextView tv_phone_number;
    private ImageView iv_my_code;
    private LinearLayout rl_add_richscan;
    /**
     * Set in onDestroy so that loadFriendsHandler drops responses arriving after the screen is
     * gone.
     */
    private boolean isStop = false;

    private MyReceive myReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.act_add_friend);
        http_url = getString(R.string.http_service_url);
        intView();
    }

    /**
     * 初始化
     */
    void intView() {
        // The receiver is registered here, from onCreate, and unregistered in onDestroy, so it
        // listens only while the activity exists.
        myReceiver = new MyReceive();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("ACTION_SEARCH_FRIEND");
        //注册广播
        myIntentFilter.setPriority(Integer.MAX_VALUE); //设置优先级别
        // The overload with an export flag exists from API 33; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts from this app, and older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myReceiver, myIntentFilter);
        }

        login = UserProfileDao.getLoginUserInfo(mApp.db);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left.setVisibility(View.VISIBLE);
        super.initView(getString(R.string.lb_invite_friend), tv_title, iv_left, null, this, ll_bg);

        ll_search_box = (LinearLayout) findViewById(R.id.ll_seach_box);
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        iv_my_code = (ImageView) findViewById(R.id.iv_my_code);
        // A missing profile or an empty number falls back to an empty label.
        if (login != null && !StringUtils.isEmpty(login.getMp())) {
            tv_phone_number.setText(login.getMp());
        } else {
            tv_phone_number.setText("");
        }
        rl_add_richscan = (LinearLayout) findViewById(R.id.rl_add_richscan);

        //扫一扫
        rl_add_richscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scan entry requests code 321 and the my-code entry code 322.
                // onRequestPermissionsResult answers 321 by opening HwScanAct.
                if (!PermissionUtils.hasCanRecordVideo(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String permissions[] = {Manifest.permission.CAMERA};
                        AddFriendsAct.this.requestPermissions(permissions, 321);
                    } else {
                        toPermissionSettingDialog(mContext, AddFriendsAct.this.getString(R.string.lb_canmra_permmision));
                    }
                } else {
                    // The static flag blocks a second scanner launch, for example from a double
                    // tap; MyCodeAct clears it when it is created.
                    if (ValUtils.isShowScanCode) {
                        return;
                    } else {
                        ValUtils.isShowScanCode = true;
                    }
                    Intent intent = new Intent(mContext, HwScanAct.class);
                    startActivity(intent);
                }

            }
        });

        ll_search_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(AddFriendsAct.this, SearchAct.class);
                startActivity(searchIntent);
            }
        });


        iv_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.hasCanRecordVideo(mContext)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String permissions[] = {Manifest.permission.CAMERA};
                        AddFriendsAct.this.requestPermissions(permissions, 322);
                    } else {
                        toPermissionSettingDialog(mContext, AddFriendsAct.this.getString(R.string.lb_canmra_permmision));
                    }
                } else {
                    // Guards against opening MyCodeAct twice; MyCodeAct clears this flag when it
                    // is left by its back arrow or the back key.
                    if (ValUtils.isShowMyCode) {
                        return;
                    } else {
                        ValUtils.isShowMyCode = true;
                    }

                    Intent intent = new Intent(mContext, MyCodeAct.class);
                    startActivity(intent);
                }

            }
        });

        // Reports the visit to ClickActionTraceService with fixed act and ext extras.
        Intent actIntent = new Intent(mContext, ClickActionTraceService.class);
        actIntent.putExtra("act", "TAP_ME");
        actIntent.putExtra("ext", "tjpy");
        mContext.startService(actIntent);
    }

    /**
     * 加载数据
     */
    public void load() {
        // Nothing is sent for a null or empty term.
        if (mes == null || StringUtils.isEmpty(mes)) {
            return;
        }

        params = new RequestParams(http_url + "/god/friend/806971");

        // A term made only of CJK ideographs is a name search, but only when it contains one of
        // the strings nx or xjj; any other all-ideograph term skips the request and offers an
        // invite instead.
        Pattern chinese = Pattern.compile("[\u4e00-\u9fa5]+");
        Matcher isCN = chinese.matcher(mes);
        if (isCN.matches()) {
            //汉字
            if (mes.contains(getResources().getString(R.string.nx)) || mes.contains(getResources().getString(R.string.xjj))) {
                params.addBodyParameter("nm", mes);
            } else {
                showAlertDialog();
                return;
            }

        } else {
            // Digits-only terms are dispatched by length: 11 digits (e.g. 12345678901) go as tel,
            // 7 digits (e.g. 1234567) go as no, and any other length (e.g. 12345) shows the
            // no-user toast without a request; mixed input such as ab12 shows the input-error
            // toast.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(mes);
            if (isNum.matches()) {
                if (mes.length() == 11) {
                    //手机
                    params.addBodyParameter("tel", mes); // 手机号
                } else if (mes.length() == 7) {
                    //号码
                    params.addBodyParameter("no", mes);
                } else {
                    ToastUtil.show(mContext, getString(R.string.lb_no_user));
                    return;
                }
            } else {
                ToastUtil.show(mContext, getString(R.string.lb_input_error));
                return;
            }
        }

        // The response is delivered to loadFriendsHandler, and this activity also receives the
        // HttpCallBack events.
        HttpUtil.getInstance().HttpPost(params, loadFriendsHandler, null, this);
    }

    private Handler loadFriendsHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Responses after onDestroy are dropped, so no activity is started from a destroyed
            // screen.
            if (isStop) {
                return;
            }
            if (msg.obj != null) {
                // Only messages with what 0 and a non-null body are handled; anything else is
                // ignored silently.
                if (msg.what == 0) {
                    // 我的朋友
                    MyFriend myFriend = MyFriend.fromJson(msg.obj.toString());
                    // Error 0 means a match: the friend is cached through ContactDao and passed to
                    // FriendInfoAct both whole and by oid, and this screen closes so that back
                    // skips it.
                    if ("0".equals(myFriend.getError())) {
                        // 成功
                        ContactDao.saveMyFriend(mApp.db, myFriend);
                        Intent infoIntent = new Intent(mContext, FriendInfoAct.class);
                        infoIntent.putExtra("myFriend", myFriend);
                        infoIntent.putExtra("oid", myFriend.getOid());
                        startActivity(infoIntent);
                        finish();
                    } else if ("-1".equals(myFriend.getError())) {
                        ToastUtil.show(mContext, getString(R.string.msg_err_600));
                    } else {
                        // For any other error code, the invite dialog is offered only when the
                        // term looks like a mobile number, because the invite goes out by SMS.
                        if (StringUtils.isMobilePhone(mes)) {
                            showAlertDialog();
                        }
                    }

                }
            }


        }
    };


    /**
     * 邀请好友对话框
     */
    private void showAlertDialog() {
        // A new dialog is built on each call; the custom layout is set after show() so that the
        // AlertDialog's own content, installed when it is shown, does not replace it, and the
        // transparent background lets the layout's own shape show.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_invite_friend);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tv_cancle = (TextView) myDialog.getWindow().findViewById(R.id.tv_cancel);
        tv_sure = (TextView) myDialog.getWindow().findViewById(R.id.tv_sure);
        tv_content_message = (TextView) myDialog.getWindow().findViewById(R.id.tv_content_message);
        tv_content = (TextView) myDialog.getWindow().findViewById(R.id.tv_content);
        tv_sure.setText(getString(R.string.lb_invite_friend));
        // The term is shown as the target of the invite.
        tv_content.setText(mes);
        tv_cancle.setOnClickListener(new AlertDialogOnClickListener());
        tv_sure.setOnClickListener(new AlertDialogOnClickListener());
    }


    /**
     * One listener type serves both dialog buttons and dispatches on view id; confirm first
     * dismisses the dialog and then starts the SMS invite.
     */
    class AlertDialogOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_cancel:
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    break;
                case R.id.tv_sure:
                    if (myDialog != null) {
                        myDialog.dismiss();
                    }
                    InviteFriend();
                    break;
                default:
                    break;
            }

        }

    }


    /**
     * 短信邀请好友
     */
    public void InviteFriend() {
        // Passes the current term to SmsInviteAct as the mobile extra.
        Intent sms_intent = new Intent(this, SmsInviteAct.class);
        sms_intent.putExtra("mobile", mes);
        startActivity(sms_intent);
    }

    /**
     * 接收广播
     */
    protected class MyReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The term comes from the message extra; a missing extra gives null, which load
            // ignores.
            if ("ACTION_SEARCH_FRIEND".equals(intent.getAction())) {
                mes = intent.getStringExtra("message");
                load();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Set first so that any handler message processed later is discarded.
        isStop = true;
        super.onDestroy();
        // 关闭广播
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }

    }


    @Override
    public void onFail(RequestParams uri, Handler hander, RespData result) {

        isStop = false;
    }

    @Override
    public void onSuccess(RequestParams params, Handler hander, RespData result) {
        // Callbacks without params or a URI are ignored.
        if (params == null || StringUtils.isEmpty(params.getUri())) {
            return;
        }
        if (params.getUri().indexOf("/god/friend/806971") > -1) {
            HttpUtil.getInstance().HttpPost(params, hander, null);
        }

    }

    @Override
    public void getHttp(Callback.Cancelable canceable) {
        // Keeps the cancel handle that HttpUtil supplies for the current request.
        this.canceable = canceable;
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request gives an empty result array, which is ignored so that the user
        // can tap again.
        if (grantResults.length > 0) {
            // Only the first result is checked, since each request asks for the camera alone; for
            // either code, a denial opens the settings prompt.
            if (requestCode == 321) {
                // 打开扫一扫
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(mContext, HwScanAct.class);
                    startActivity(intent);
                } else {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                }

            } else if (requestCode == 322) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(mContext, MyCodeAct.class);
                    startActivity(intent);
                } else {
                    toPermissionSettingDialog(mContext, getString(R.string.lb_canmra_permmision));
                }
            }
        }
    }


}
