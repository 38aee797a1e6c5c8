/*
 * Verifies the logged-in user's phone number with an SMS code before a password change. On create
 * it reads the stored user and shows their number. It then posts an fPw request, and the reply
 * sets the state of the buttons. Tapping get-code starts a 60-second countdown that locks the
 * button, then posts gSms. Next posts the typed code to ckSms; on success it broadcasts
 * ACTION_FORGET_PASSWORD locally, opens ChangPasswordAct and finishes. The flags isPhone and
 * isCount are shared by the handlers, the timer and setBtnState, and they decide which buttons can
 * be clicked.
 */
package com.zendavel.qm666888.act.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.my.setting.ChangPasswordAct;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.RespData;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * HttpUtil reports back through onFail, onSuccess and getHttp. Each request also carries one of
 * three Handlers that gets the reply: msg.what 0 carries the response JSON, and the gSms handler
 * also treats what 1 as a failure.
 */
public class VerifyPhoneNumAct extends BaseAct implements HttpUtil.HttpCallBack {

    private static final String TAG = "VerifyPhoneNumAct";
    /**
     * Set by getHttp to the handle of the most recent request.
     */
    org.xutils.common.Callback.Cancelable cancelable;

    /**
     * Shared by all three requests, so each new request replaces the previous one and the field
     * only ever holds the latest.
     */
    RequestParams params;
    /**
     * 网络接口
     */
    private String http_url;

    private ImageView iv_left;
    private TextView tv_title, tv_verfiy_number, tv_get_verify_code, tv_change_next, tv_change_fail;

    MyCount mc;
    // 是否获取验证码
    private boolean isCode = false;
    // 是否正在计数时
    private boolean isCount = false;
    // 获取标识码是否成功
    private boolean isPhone = false;
    // 是否加载中
    private boolean isLoading = false;

    private EditText et_content;
    /**
     * Length of the code. Next becomes clickable when the text reaches exactly 6 characters, and
     * the click handler accepts 6 or more.
     */
    public static final int Max_size = 6;

    TextView tv_title_prompt, tv_my_know, tv_content_message, tv_content_message2, tv_content_message3,
            tv_content_message4, tv_content_message5, tv_contact_customer;

    private AlertDialog myDialog;

    private String code;

    private LinearLayout ll_bg;

    LoginUser loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_verify_number);

        http_url = getString(R.string.http_ssl_service_url);

        // Passed unchanged as the "code" extra to ChangPasswordAct once ckSms succeeds.
        code = "codeSkip";

        iNitView();

        loadData();
    }

    /**
     * 初始化布局
     */
    public void iNitView() {
        // Loaded before the views are set up, because the phone number label reads getMp from it;
        // a null result here would fail at that line.
        loginUser = UserProfileDao.getLoginUserInfo(mApp.db);

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setVisibility(View.VISIBLE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        super.initView(getString(R.string.lb_verify_phone_number), tv_title, iv_left, null, this, ll_bg);

        tv_verfiy_number = (TextView) findViewById(R.id.tv_verfiy_number);
        tv_verfiy_number.setText(loginUser.getMp());

        et_content = (EditText) findViewById(R.id.et_content);// 输入标识码
        tv_get_verify_code = (TextView) findViewById(R.id.tv_get_verify_code);// 获取验证码按钮
        tv_change_next = (TextView) findViewById(R.id.tv_change_next);// 下一步按钮
        tv_change_fail = (TextView) findViewById(R.id.tv_change_fail);

        tv_get_verify_code.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyPhoneNumber();
            }
        });

        // 标识码输入框的文本监听
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text does nothing, so clearing the field leaves Next clickable if it
                // already was. For example, "12345" only recolours Next; the sixth digit also
                // hides the keyboard and makes Next clickable.
                if (!StringUtils.isEmpty(s.toString())) {
                    if (!(s.toString().length() == Max_size)) {
                        tv_change_next.setTextColor(getResources().getColor(R.color.color_ffffff));
                    } else {
                        hideSoftKeyboard();
                        tv_change_next.setTextColor(getResources().getColor(R.color.color_ffffff));
                        tv_change_next.setClickable(true);
                    }
                }
            }
        });

        // 下一步
        tv_change_next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap is ignored silently and no message is shown.
                if (mApp.isNetworkConnected()) {
                    // 获取验证码不为空，输入长度不小于指定长度
                    if (null != et_content.getText() && et_content.getText().toString().length() >= Max_size) {
                        params = new RequestParams(http_url + "/base/pay/v2/ckSms");
                        params.addBodyParameter("pwp", et_content.getText().toString());
                        HttpUtil.getInstance().HttpPost(params, commitVerifyNumbertHandler, null, VerifyPhoneNumAct.this);
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_please_fill_correct_code));
                    }
                }
            }
        });

        tv_change_fail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });

    }

    void loadData() {
        if (mApp.isNetworkConnected()) {
            params = new RequestParams(http_url + "/base/pay/v2/fPw");
            // Passes this activity as the callback, so onSuccess can act on this fPw request.
            HttpUtil.getInstance().HttpPost(params, getVerifyStateHandler, null, this);
        }
    }

    /**
     * 获取手机验证码
     */
    public void getVerifyPhoneNumber() {
        // The countdown starts before the network check, so the offline branch must cancel it and
        // restore the button. Otherwise the button would stay locked for 60 seconds.
        startCount();
        if (mApp.isNetworkConnected()) {
            params = new RequestParams(http_url + "/base/pay/v2/gSms");
            HttpUtil.getInstance().HttpPost(params, getVerifyNumberHandler, null, this);
        } else {
            if (null != mc) {
                mc.cancel();
                isCount = false;
            }
            setGetCodeBtn();
            DialogUtils.showMessage(mContext, getString(R.string.msg_err_600));
        }
    }

    /**
     * 设置计数器
     */
    public void startCount() {
        setBtnNext(false, tv_get_verify_code);
        // Runs for 60 s and ticks once per second. For example, at 59000 ms left onTick shows 59.
        mc = new MyCount(60 * 1000, 1000);
        mc.start();
        isCount = true;
    }

    /**
     * 取消计数器
     */
    public void cancelCount() {
        if (null != mc) {
            mc.cancel();
        }
        isCount = false;
    }

    public void setBtnState(TextView tv_the) {
        // Next is clickable only after a successful gSms and while no countdown runs. When fPw
        // returns at startup, isPhone is still false, so this makes Next unclickable until six
        // characters are typed.
        if (isPhone && !isCount) {
            tv_the.setClickable(true);
        } else {
            tv_the.setClickable(false);
        }

        tv_the.setBackgroundResource(R.drawable.btn_chat_to_friend2);
        tv_the.setTextColor(getResources().getColor(R.color.color_ffffff));
    }

    /**
     * 获取标识码按钮状态
     */
    private void setGetCodeBtn() {
        tv_get_verify_code.setText(getString(R.string.lb_get_identify_code));

        tv_get_verify_code.setBackgroundResource(R.drawable.bg_get_phone_number);
        tv_get_verify_code.setTextColor(getResources().getColor(R.color.color_ffffff));
        tv_get_verify_code.setClickable(true);
    }

    /**
     * 按钮不可输入态的样式设置
     */
    private void setBtnNext(boolean isEmpty, TextView tv_the) {
        // Always makes the view unclickable and greys its text and background, whatever the
        // boolean says.
        tv_the.setClickable(false);

        tv_the.setBackgroundResource(R.drawable.bg_verify_phone_number);
        tv_the.setTextColor(getResources().getColor(R.color.color_aaaaaa));
    }

    private void showAlertDialog() {
        // show() comes before setContentView on the window, so AlertDialog's own content,
        // installed when it is shown, does not replace the custom layout.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();

        myDialog.getWindow().setContentView(R.layout.dialog_phone_verfiy);
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tv_title_prompt = (TextView) myDialog.getWindow().findViewById(R.id.tv_title_prompt);
        tv_my_know = (TextView) myDialog.getWindow().findViewById(R.id.tv_my_know);
        tv_contact_customer = (TextView) myDialog.getWindow().findViewById(R.id.tv_contact_customer);

        // Both buttons share one listener class, which branches on the view id.
        tv_my_know.setOnClickListener(new AlertDialogOnClickListener());
        tv_contact_customer.setOnClickListener(new AlertDialogOnClickListener());
    }

    public void contanctCustomer() {
        // ACTION_DIAL fills in the dialer and needs no permission; the user places the call. This
        // screen then closes.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.lb_customer_tel_no))));
        finish();
    }

    // 隐藏软键盘
    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input field's window token, so this only works while the field is attached.
        imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
    }

    // 弹出软键盘
    public void popupSoftKeyBoard() {
        // Focus is requested first because the input method only opens for the focused view.
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        InputMethodManager imm = (InputMethodManager) et_content.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_content, 0);
    }

    class AlertDialogOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_contact_customer:
                // The dialog is dismissed before contanctCustomer finishes the activity, so the
                // dialog window is not left attached to a destroyed activity.
                if (null != myDialog) {
                    myDialog.dismiss();
                }
                contanctCustomer();
                break;

            case R.id.tv_my_know:
                if (null != myDialog) {
                    myDialog.dismiss();
                }
                break;
            }
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Clears isCount and restores the get-code label, style and clickability when the 60 s
            // run out.
            isCount = false;
            setGetCodeBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_verify_code.setText(String.format(getString(R.string.lb_count_format_verfiy_passwoed),
                    millisUntilFinished / 1000));
        }
    }

    private Handler getVerifyNumberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On what 0 the countdown keeps running whatever the error code is. Only what 1
            // cancels it and re-enables the button.
            if (null != msg.obj) {
                switch (msg.what) {
                case 0:
                    EntityData respdata = EntityData.fromJson(msg.obj.toString());
                    if ("0".equals(respdata.getError())) {
                        // isCount stays true here, so the countdown, not this reply, decides when
                        // get-code is usable again.
                        isPhone = true;
                        isCount = true;
                        DialogUtils.showMessage(mContext, getString(R.string.msg_code_success));
                    } else if ("-2".equals(respdata.getError())) {
                        // 不提示
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_submit_fail));
                    }
                    break;

                case 1:
                    if (null != mc) {
                        mc.cancel();
                        isCount = false;
                    }
                    setGetCodeBtn();
                    break;

                default:
                    break;
                }
            }
            // Runs even when msg.obj is null, so loading state and the progress dialog keyed by
            // the class's simple name are always cleared.
            isLoading = false;
            DialogUtils.disProgress(VerifyPhoneNumAct.class.getSimpleName());
        }
    };

    private Handler commitVerifyNumbertHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != msg.obj) {
                switch (msg.what) {
                case 0:
                    EntityData respdata = EntityData.fromJson(msg.obj.toString());
                    // The broadcast is sent before the next screen starts and this one finishes,
                    // so local receivers hear of the verified code first.
                    if ("0".equals(respdata.getError())) {

                        Intent intent = new Intent("ACTION_FORGET_PASSWORD");
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

                        Intent intent2 = new Intent(mContext, ChangPasswordAct.class);
                        intent2.putExtra("code", code);
                        startActivity(intent2);
                        finish();
                    } else if ("-2".equals(respdata.getError())) {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_code_verfiy_is_false));
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.lb_submit_fail));
                        // Only the general failure clears the input. A "-2" reply keeps the wrong
                        // code so the user can edit it.
                        et_content.setText("");
                    }
                    break;
                }
            }
        }
    };

    /**
     * Handles the fPw reply. "0" sets Next through setBtnState. "-2" greys get-code and sets Next.
     * "-1" greys get-code and shows an error. Any other code only shows the error.
     */
    private Handler getVerifyStateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (null != msg.obj) {
                switch (msg.what) {
                case 0:
                    // This local variable shadows the field, so the stored user read in iNitView
                    // is left unchanged.
                    LoginUser loginUser = LoginUser.fromJson(msg.obj.toString());
                    if ("0".equals(loginUser.getError())) {
                        setBtnState(tv_change_next);
                    }

                    else if ("-2".equals(loginUser.getError())) {
                        setBtnNext(false, tv_get_verify_code);
                        setBtnState(tv_change_next);
                    } else if ("-1".equals(loginUser.getError())) {
                        setBtnNext(false, tv_get_verify_code);
                        DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
                    } else {
                        DialogUtils.showMessage(mContext, getString(R.string.msg_err_1000));
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onFail(RequestParams params, Handler httpHandler, RespData resp) {
        // Only clears isLoading. Restoring the buttons after a failed gSms is left to that
        // handler's what 1 path.
        isLoading = false;
    }

    @Override
    public void onSuccess(RequestParams params, Handler httpHandler, RespData data) {
        if (null != params) {
            // Acts only on requests whose URI contains fPw; it posts the same params to the same
            // handler again using the three-argument HttpPost.
            if (!StringUtils.isEmpty(params.getUri()) && params.getUri().indexOf("/base/pay/v2/fPw") > -1) {
                HttpUtil.getInstance().HttpPost(params, httpHandler, null);
            }

        }
    }

    @Override
    public void getHttp(org.xutils.common.Callback.Cancelable http) {
        // Keeps the handle that HttpUtil supplies for the request in progress.
        cancelable = http;
    }
}
