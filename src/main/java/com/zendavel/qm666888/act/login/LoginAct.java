/*
 * Runs the phone-number login screen, which signs in with an SMS code and also offers links to the
 * user agreement and privacy policy, a QR-scan entry and a store-registration entry.
 * getCodeForPhoneLogin asks for a code and starts a 60-second PhoneCount. loginTask then sends the
 * number and code, and the callbacks run didRefreshtoken, loginSuccessful, loadUserInfo and
 * toMainView in turn, clearing old account data before storing the new one and opening
 * LoginInfoAct. The flags isLoading, isPhone, isPhoneCount and isAgree gate these requests.
 * Registration runs reqLocation, the permission result, getLocation, onLocationChanged, mHandler
 * and then toRegister.
 */
package com.zendavel.qm666888.act.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.publicfunc.AndroidBug5497Workaround;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.qrc.hwQr.HwScanAct;
import com.zendavel.qm666888.act.view.MyProgressDialog;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.AppDao;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LocationDataDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.PrivacyPDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.NoDoorModel;
import com.zendavel.qm666888.model.location.LocationData;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LocatedFromAmapService;
import com.zendavel.qm666888.service.MsgBtnStateService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;

import java.util.Date;

import org.xutils.DbManager;
import org.xutils.x;

/**
 * Implements AMapLocationListener so the single location fix taken for registration comes back to
 * onLocationChanged on this activity.
 */
public class LoginAct extends BaseAct implements AMapLocationListener {
    private static final String TAG = "LoginAct";


    @BindView(R.id.ll_phone_login)
    LinearLayout ll_phone_login;//手机验证码登陆
    @BindView(R.id.tv_login)
    TextView tv_login;//登陆
    @BindView(R.id.tv_register)
    TextView tv_register;//注册
    @BindView(R.id.et_phone)
    EditText et_phone;//输入手机号
    @BindView(R.id.et_phone_code)
    EditText et_phone_code;//输入验证码
    @BindView(R.id.tv_get_code_phone)
    TextView tv_get_code_phone;//获取验证码
    @BindView(R.id.tv_user_protocol)
    TextView tv_user_protocol;//用户协议
    @BindView(R.id.iv_agree)
    ImageView iv_agree;//是否同意协议

    @BindView(R.id.ll_agree)
    LinearLayout ll_agree;//是否同意 ll

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_scan)
    ImageView iv_scan;

    @BindView(R.id.tv_version)
    TextView tv_version;//版本

    /**
     * Replaced by a new timer on each startPhoneCount and cancelled in cancelPhoneCount and
     * toMainView.
     */
    private PhoneCount phoneCount;//倒计时类

    //是否正在提交数据 用户在获取数据时不能再次点击登陆
    private boolean isLoading = false;

    /**
     * True only while et_phone holds 11 characters that pass StringUtils.isMobilePhone;
     * InputTextWatcher sets it and getCodeForPhoneLogin requires it.
     */
    private boolean isPhone = false;
    /**
     * True from startPhoneCount until onFinish or cancelPhoneCount; while it is set, taps on the
     * get-code button are ignored.
     */
    private boolean isPhoneCount = false;
    /**
     * Starts false for each new activity and is flipped only by taps on ll_agree; both the code
     * request and the login stop with a message while it is false.
     */
    private boolean isAgree = false;
    /**
     * Set by the first back press; a second press while it is still true leaves the app.
     */
    boolean isExit = false;

    private InputMethodManager inputMethodManager;
    /**
     * Only its window token is used, to ask the input method to show the keyboard.
     */
    private View pdView;

    /**
     * Blocks a second scanner launch from the scan button until onResume clears it on return.
     */
    public boolean isShowScan;


    /**
     * Holds the "ex_logout" intent extra; "Y" makes initView show the other-device dialog instead
     * of raising the keyboard.
     */
    private String logout;

    /**
     * Created on first use and then reused; it is the wait dialog for the location request only,
     * while the login requests use DialogUtils progress keyed by TAG.
     */
    private MyProgressDialog myProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login_spe);
        // Binding must happen before changeStatus and initView, because both read the bound views.
        ButterKnife.bind(this, this);
        // Read before initView, which decides between the dialog and the keyboard from this value.
        logout = getIntent().getStringExtra("ex_logout");

        changeStatus();
        initView();
    }

    /**
     * Builds the agreement text with two tappable links, attaches the listeners and the version
     * label, then shows either the other-device dialog or the keyboard, followed by the privacy
     * check.
     */
    public void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        iv_back.setVisibility(View.GONE);

        /*加载用户隐私协议 增加点击连接事件*/
        String[] users="已阅读并同意 用户协议 和 隐私政策".split("用户协议");
        // Splitting on the link text leaves the text before it in element 0, so its length is the
        // link's start offset: "已阅读并同意 " is 7 characters, so "用户协议" covers offsets 7 to 11.
        int indexBltStart=0;
        if(users.length>1){
            indexBltStart=users[0].length();
        }

        // "隐私政策" ends the string, so split drops the trailing empty piece and privates[0] is the
        // 14 characters before it; the span covers 14 to 18 of the 18-character text.
        String[] privates="已阅读并同意 用户协议 和 隐私政策".split("隐私政策");
        int indexPrivateStart=0;
        if(privates.length>0){
            indexPrivateStart=privates[0].length();
        }


        // Each link gets both a colour span and a ClickableSpan over the same range;
        // updateDrawState sets the colour again because super.updateDrawState paints the default
        // link colour.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("已阅读并同意 用户协议 和 隐私政策");
        ForegroundColorSpan passWordSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2F80ED11));//设置颜色
        spannableString.setSpan(passWordSpan,indexBltStart,indexBltStart+"用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the user-agreement URL resource in WebAct.
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", getString(R.string.lb_user_protocol_url));
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_2F80ED11));//设置颜色

            }
        },indexBltStart,indexBltStart+"用户协议".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        ForegroundColorSpan privateSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_2F80ED11));//设置颜色
        spannableString.setSpan(privateSpan,indexPrivateStart,indexPrivateStart+"隐私政策".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the privacy-policy URL resource in WebAct.
                Intent intent = new Intent(mContext, WebAct.class);
                intent.putExtra("url", mContext.getString(R.string.privacy_plicy));
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mContext.getResources().getColor(R.color.color_2F80ED11));//设置颜色

            }
        },indexPrivateStart,indexPrivateStart+"隐私政策".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans receive no taps; the transparent highlight
        // hides the tap flash.
        tv_user_protocol.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_protocol.setHighlightColor(Color.TRANSPARENT); //设置点击后的颜色为透明
        tv_user_protocol.setText(spannableString);


        // Both fields get a watcher, but InputTextWatcher acts only on et_phone.
        et_phone.addTextChangedListener(new LoginAct.InputTextWatcher(et_phone));
        et_phone_code.addTextChangedListener(new LoginAct.InputTextWatcher(et_phone_code));
        // Each view gets its own onViewClick, which picks the action by view id.
        tv_get_code_phone.setOnClickListener(new LoginAct.onViewClick());

        iv_back.setOnClickListener(new LoginAct.onViewClick());
        tv_login.setOnClickListener(new LoginAct.onViewClick());
        tv_register.setOnClickListener(new LoginAct.onViewClick());
        iv_scan.setOnClickListener(new LoginAct.onViewClick());
        ll_agree.setOnClickListener(new LoginAct.onViewClick());
        // getVersion returns null when the package lookup fails, and then the label keeps its
        // layout text.
        if(!StringUtils.isEmpty(getVersion())){
            tv_version.setText(getString(R.string.lb_app_version,getVersion()));
        }

        // peekDecorView returns the window's existing decor view; its token is used just below to
        // request the keyboard.
        pdView = getWindow().peekDecorView();// inputMethodManager是InputMethodManager的实例
        // "Y" shows a confirm dialog whose lb_login_other_device message includes the current
        // HH:MM time; any exception while showing it is swallowed so the screen still opens.
        if("Y".equals(logout)){
            try {
                DialogUtils.showConfirmDialog(mContext,getResources().getString(R.string.lb_login_other_device,FormatUitl.getTime_HHMM(new Date())));
            }catch (Exception e){

            }
        }else {
            inputMethodManager.showSoftInputFromInputMethod(pdView.getWindowToken(), 0);// 显示键盘
        }

        //验证上次是否已写入到配置文件
        showPrivacyPolicy();


    }

    /**
     * Makes the status bar transparent with content drawn beneath it, then hooks
     * AndroidBug5497Workaround to ll_main; it needs setContentView to have run first.
     */
    private void changeStatus() {
        Window window = getWindow();
        setTranslucentStatusBar(getWindow());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flag is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added, which setStatusBarColor needs to take
            // effect; LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the layout extend under the bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        //增加适应键盘弹起
        AndroidBug5497Workaround.assistActivity(findViewById(R.id.ll_main));
    }

    /**
     * Ignores a null window; Lollipop and later get a transparent bar colour, KitKat gets the
     * translucent flag, and older versions are left unchanged.
     */
    public static void setTranslucentStatusBar(android.view.Window window) {
        if (window == null)
            return;
        // 只需要加入判断版本迭代的statusBar方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucentStatusBarLollipop(window);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatusBarKiKat(window);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private static void setTranslucentStatusBarLollipop(android.view.Window window) {
        window.setStatusBarColor(window.getContext().getResources().getColor(R.color.transparent));
    }


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatusBarKiKat(android.view.Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    //跳注册页
    private void toRegister(AMapLocation location){
        // Builds the registration page URL from the http_ssl_service_url resource; when the fix
        // has a city it is appended as "?area=<city>", and otherwise the plain path is used.
        Intent intent = new Intent(mContext, WebAct.class);
        if(location!=null&&location.getCity()!=null){
            intent.putExtra("url", mContext.getResources().getString(R.string.http_ssl_service_url)+"/god/mul/getAddStorePageByLoginPage?area="+location.getCity());
        }else {
            intent.putExtra("url", mContext.getResources().getString(R.string.http_ssl_service_url)+"/god/mul/getAddStorePageByLoginPage");
        }
        // Sends beShare "N" and selfTitle "Y" to WebAct together with the URL.
        intent.putExtra("beShare","N");
        intent.putExtra("selfTitle", "Y");
        mContext.startActivity(intent);
    }

    /**
     * Shows the policy dialog only when PrivacyPDao finds no config in the app database; both
     * result callbacks are empty here.
     */
    public void showPrivacyPolicy(){
        if(PrivacyPDao.getConfig(mApp.db)==null){
            //展示隐私政策
            DialogUtils.showPrivacyPolicyDialog(mContext, new ActionCallbackListener<String>() {
                @Override
                public void onSuccess(String data) {

                }

                @Override
                public void onFailure(String errorEvent, String message) {

                }
            });
        }
    }



    /*******************************************************手机验证码登陆*******************************************************************/
    /**
     * 获取手机验证码
     */
    public void getCodeForPhoneLogin() {
        // Sends the request only when no request is running, the network is up and isPhone is set;
        // the agreement check inside comes last, after the inputs pass.
        if (!this.isLoading && mApp.isNetworkConnected() && isPhone) {
            if(!isAgree){
                DialogUtils.showMessage(mContext,"请勾选页面下面的\"已阅读并同意 用户协议 和 隐私政策\"");
                return;
            }
            // isLoading is set before the request, and each callback path below clears it, so
            // further taps are refused until a response arrives.
            this.isLoading = true;
            DialogUtils.showProgress(TAG, mContext, "正在获取中...", false);
            LoginUtils.getCodeForPhoneLogin(mContext, et_phone.getText().toString(), new ActionCallbackListener<Message>() {
                @Override
                public void onSuccess(Message msgData) {
                    DialogUtils.disProgress(TAG);
                    // The reply is parsed as JSON from msgData.obj: error "0" starts the
                    // countdown, "-99" shows NoDoorGpFrament with the server's description, button
                    // text and URL, "-2" shows the server description or a generic failure, and
                    // anything else shows the generic failure.
                    EntityData parseData = EntityData.fromJson(msgData.obj.toString());
                    if (parseData != null && "0".equals(parseData.getError())) {
                        ToastUtil.show(mContext, getString(R.string.msg_code_success));
                        startPhoneCount();
                    } else if (parseData != null && "-99".equals(parseData.getError())) {
                        NoDoorModel gpRedpResModel = NoDoorModel.fromJson(msgData.obj.toString());
                        NoDoorGpFrament wxRedpFragment = new NoDoorGpFrament(
                                gpRedpResModel.getError_description(),
                                gpRedpResModel.getTipsBtn(),
                                gpRedpResModel.getTipsUrl(),
                                new LoginAct.NoDoorFragmentActionListener()
                        );
                        wxRedpFragment.show(getSupportFragmentManager(), "wxRedpFragment");
                    } else if (parseData != null && "-2".equals(parseData.getError())) {
                        if (parseData.getError_description() != null) {
                            ToastUtil.show(mContext, parseData.getError_description());
                        } else {
                            ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
                        }
                    } else {
                        ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
                    }
                    // Cleared after every branch, once the progress dialog has already been
                    // dismissed at the top.
                    isLoading = false;
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    isLoading = false;
                    DialogUtils.disProgress(TAG);
                    ToastUtil.show(mContext, getString(R.string.lb_get_code_fail));
                }
            });
        } else {
            // Reports the first blocking cause: an empty field, then an invalid number; a valid
            // number that is blocked by a running request or no network gets the msg_err_600
            // message.
            if (et_phone.getText().length() == 0) {
                ToastUtil.show(mContext, getString(R.string.lb_tel_no_empty));
            } else {
                if (!StringUtils.isMobilePhone(et_phone.getText().toString())) {
                    ToastUtil.show(mContext, getString(R.string.lb_tel_err));
                } else {
                    ToastUtil.show(mContext, getString(R.string.msg_err_600));
                }
            }
        }
    }

    /**
     * 60000 ms with 1000 ms ticks, so the button counts down about sixty seconds; isPhoneCount
     * blocks new code requests until it ends.
     */
    public void startPhoneCount() {
        this.phoneCount = new LoginAct.PhoneCount(60000L, 1000L);
        this.phoneCount.start();
        this.isPhoneCount = true;
    }

    /**
     * Works whether or not a timer was ever started; onDestroy calls it so the timer stops
     * updating this activity's views.
     */
    public void cancelPhoneCount() {
        if (this.phoneCount != null) {
            this.phoneCount.cancel();
        }
        this.isPhoneCount = false;
    }

    /**
     * 手机验证码登陆
     */
    public void loginTask() {
        // While a request is running, offline or the number is empty or invalid, this only reports
        // the first failing input. Only the online, idle path with a valid number sends the login;
        // an empty code is left to the server, which refuses it.
        if (this.isLoading || !mApp.isNetworkConnected() || et_phone.getText().length() == 0
                || !StringUtils.isMobilePhone(et_phone.getText().toString())) {
            // With a valid number, the only ways here are a running request or no network; the
            // code-empty message comes before the offline message, and if neither applies no
            // message is shown.
            if (et_phone.getText().length() == 0) {
                ToastUtil.show(mContext, mContext.getString(R.string.lb_tel_no_empty));
            } else if (!StringUtils.isMobilePhone(et_phone.getText().toString())) {
                ToastUtil.show(mContext, mContext.getString(R.string.lb_tel_err));
            } else if (et_phone_code.getText().toString().length() == 0) {
                ToastUtil.show(mContext, mContext.getString(R.string.lb_identify_no_empty));
            } else if (!mApp.isNetworkConnected()) {
                ToastUtil.show(mContext, mContext.getString(R.string.msg_err_600));
            }
        }else {

            // The agreement gate comes after input validation, so unticked agreement is reported
            // only when the inputs are otherwise acceptable.
            if(!isAgree){
                DialogUtils.showMessage(mContext,"请勾选页面下面的\"已阅读并同意 用户协议 和 隐私政策\"");
                return;
            }
            this.isLoading = true;
            DialogUtils.showProgress(TAG, mContext, "正在登陆中...", false);
            LoginUtils.loginTask(mContext, et_phone.getText().toString(), et_phone_code.getText().toString(), new ActionCallbackListener<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse requestData) {
                    if (requestData != null) {
                        // The login type is stored before the error check so the same object
                        // carries it into didRefreshtoken; only error "0" continues, and other
                        // codes show msg_identify_invalid_tips.
                        requestData.setLoginType("LOGIN_TYPE_PHONE");
                        if ("0".equals(requestData.getError())) {
                            didRefreshtoken(requestData);
                        }else {
                            isLoading = false;
                            DialogUtils.disProgress(TAG);
                            DialogUtils.showConfirmDialog(mContext,getString(R.string.msg_identify_invalid_tips));
                        }
                    }

                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    isLoading = false;
                    DialogUtils.disProgress(TAG);
                    ToastUtil.show(mContext,mContext.getString(R.string.msg_login_fail));
                }
            });
        }
    }

    /**
     * Trades the refresh token for a new token pair and copies the access token, refresh token and
     * isBindWxQm onto the original response, keeping its other fields; the copy happens before the
     * error check, and only error "0" proceeds to loginSuccessful.
     */
    public void didRefreshtoken(final LoginResponse tokenResponse) {
        LoginUtils.refreshtoken(mContext, tokenResponse.getRefresh_token(), new ActionCallbackListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse requestData) {
                tokenResponse.setLoginType("LOGIN_TYPE_PHONE");
                tokenResponse.setAccess_token(requestData.getAccess_token());
                tokenResponse.setRefresh_token(requestData.getRefresh_token());
                tokenResponse.setIsBindWxQm(requestData.getIsBindWxQm());
                if ("0".equals(requestData.getError())) {
                    loginSuccessful(tokenResponse);
                } else {
                    isLoading = false;
                    DialogUtils.disProgress(TAG);
                    ToastUtil.show(mContext,mContext.getString(R.string.msg_login_fail));
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // A refresh failure ends the login here; nothing has been cleared or saved yet at
                // this point.
                isLoading = false;
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext,mContext.getString(R.string.msg_login_fail));
            }
        });
    }

    /**
     * Clears the stored login, contacts and profile before fetching the new profile, so nothing
     * from the previous account remains; the login time is stamped in seconds from
     * DateUtil.getSysTimeSecond.
     */
    private void loginSuccessful(LoginResponse requestData) {
        LoginDao.deleteLoginInfo(mApp.db);//删除原登录信息
        ContactDao.deleteContact(mApp.db);//删除联系人
        UserProfileDao.deleteLoginInfo(mApp.db);//清除登陆用户信息

        inputHidden();

        requestData.setLoginTimeStamp(DateUtil.getSysTimeSecond());
        loadUserInfo(requestData);
    }

    /*获取用户信息信息*/
    private void loadUserInfo(final LoginResponse requestData) {
        // Uses the refreshed access token; on failure the login record is deleted again and
        // isLoading is cleared so the user can retry.
        LoginUtils.loadUserInfo(mContext, requestData.getAccess_token(), new ActionCallbackListener<LoginUser>() {
            @Override
            public void onSuccess(LoginUser requestData2) {
                toMainView(requestData, requestData2);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                LoginDao.deleteLoginInfo(mApp.db);
                isLoading = false;
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext,mContext.getString(R.string.msg_login_fail));
            }
        });
    }

    /*返回相应View*/
    private void toMainView(LoginResponse requestData, LoginUser requestData2) {
        // A null profile is replaced by an empty LoginUser so that saveLoginUserInfo still
        // receives an object.
        LoginUser userInfo;
        if (requestData2 == null) {
            userInfo = new LoginUser();
        } else {
            userInfo = requestData2;
        }

        // The chat timestamp lives in the database opened from MyApp.daoConfig, which is separate
        // from mApp.db, where the group records are cleared.
        DbManager daoApp = x.getDb(MyApp.daoConfig);
        AppDao.delTimeStamp(daoApp, "D_GET_CHAT_TM");
        GpDao.deleteAll(mApp.db);

        //上传登陆行为
        Intent intent = new Intent(mContext, ClickActionTraceService.class);
        // Tells ClickActionTraceService to record a "LOG_IN" action.
        intent.putExtra("act", "LOG_IN");
        startService(intent);

        // The profile is saved first, then the login record that holds the tokens and login time.
        UserProfileDao.saveLoginUserInfo(mApp.db,userInfo);//保存登陆用户信息

        LoginDao.saveLoginInfo(mApp.db,requestData);

        // MsgBtnStateService is started only after the new login is stored.
        mContext.startService(new Intent(mContext, MsgBtnStateService.class));

        GpDao.deleteSpeGroup(mApp.db);


        // CountDownTimer.cancel does not call onFinish, so the button text and colour are reset
        // here by hand to match onFinish.
        if (this.phoneCount != null) {
            this.phoneCount.cancel();
            tv_get_code_phone.setText(getString(R.string.lb_get_retry));
            tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_0694d6));
        }
        isLoading = false;
        DialogUtils.disProgress(TAG);
        // NEW_TASK with CLEAR_TOP launches LoginInfoAct, and this activity then finishes itself.
        Intent firstIntent = new Intent(mContext, LoginInfoAct.class);
        firstIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(firstIntent);
        MyApp.getInstance().initSdK();
        LoginAct.this.finish();


        // The Handler belongs to the main thread; one second after finish, a local broadcast with
        // the ACTION_GP_USER_LOGIN action is sent through mContext.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                Intent  intent = new Intent("com.dalvadex.emsq.action.ACTION_GP_USER_LOGIN");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

            }
        }, 1000);
    }
    /*******************************************************手机验证码登陆*******************************************************************/


    class InputTextWatcher implements TextWatcher {
        /**
         * The field this watcher observes; afterTextChanged branches on its id.
         */
        EditText et;

        public InputTextWatcher(EditText et) {
            this.et = et;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (this.et.getId()) {
                case R.id.et_phone:
                    // Exactly 11 characters that pass StringUtils.isMobilePhone mark the number
                    // valid and move focus to the code field. Any other text, including an empty
                    // field, marks it invalid.
                    if (editable != null && editable.length() == 11) {
                        if (StringUtils.isMobilePhone(editable.toString())) {
                            LoginAct.this.isPhone = true;
                            LoginAct.this.et_phone_code.requestFocus();
                        } else if (editable.length() > 0) {
                            LoginAct.this.isPhone = false;
                        }
                    } else {
                        LoginAct.this.isPhone = false;
                    }
                    // Text starting with "123" makes the get-code button INVISIBLE, which keeps
                    // its space in the layout; any other text shows it again.
                    if (editable != null && editable.toString().startsWith("123")) {
                        tv_get_code_phone.setVisibility(View.INVISIBLE);
                    } else {
                        tv_get_code_phone.setVisibility(View.VISIBLE);
                    }
                    return;
                default:
                    return;
            }
        }
    }


    //获取验证码倒计时
    class PhoneCount extends CountDownTimer {
        public PhoneCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left through lb_count_format: for example, 59400 ms remaining
            // gives 59400 / 1000 = 59; the grey colour marks the button as waiting.
            LoginAct.this.tv_get_code_phone.setText(String.format(getString(R.string.lb_count_format), (millisUntilFinished / 1000) + ""));
            LoginAct.this.tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_a8a8a8));
        }

        @Override
        public void onFinish() {
            LoginAct.this.tv_get_code_phone.setText(getString(R.string.lb_get_retry));
            LoginAct.this.tv_get_code_phone.setTextColor(getResources().getColor(R.color.color_0694d6));
            // Clearing the flag lets the next tap request a new code.
            LoginAct.this.isPhoneCount = false;
        }
    }

    /**
     * Hides the keyboard for both fields' window tokens, but only when the input method reports
     * itself active.
     */
    void inputHidden() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(et_phone.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(et_phone_code.getWindowToken(), 0);
        }
    }

    class onViewClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_get_code_phone://获取验证码

                    // Taps during the countdown do nothing.
                    if (!isPhoneCount) {
                        //获取验证码
                        getCodeForPhoneLogin();
                    }
                    break;
                // Flips isAgree and swaps the tick icon to match, so icon and flag always change
                // together.
                case R.id.ll_agree://是否同意
                    if(isAgree){
                        isAgree=false;
                        iv_agree.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_login_gx));
                    }else {
                        isAgree=true;
                        iv_agree.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_login_gx_a));
                    }
                    break;
                case R.id.tv_login://登陆
                    loginTask();
                    break;
                case R.id.tv_register://注册
                    // Registration first needs a location, so this starts the permission and
                    // location flow instead of opening the page directly.
                    reqLocation();
                    break;
                case R.id.iv_scan://扫一扫

                    // On API 23 and later the camera is requested with code 321 and the result is
                    // handled in onRequestPermissionsResult; on older versions the settings dialog
                    // is shown.
                    if(!PermissionUtils.hasCanRecordVideo(mContext)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            String[] permissions = new String[]{Manifest.permission.CAMERA};
                            LoginAct.this.requestPermissions(permissions, 321);
                        }else {
                            toPermissionSettingDialog(mContext,getString(R.string.lb_canmra_permmision));
                        }
                        break;
                    }else {
                        // Opens HwScanAct with "fromLogin" "Y" and the async multi-processor
                        // decode mode, at most once until onResume resets isShowScan.
                        if(!isShowScan){
                            isShowScan=true;
                            Intent intent2 = new Intent(mContext, HwScanAct.class);
                            intent2.putExtra("fromLogin", "Y");
                            intent2.putExtra("decode_mode", HwScanAct.MULTIPROCESSOR_ASYN_CODE);
                            startActivity(intent2);
                        }
                    }

                    break;
                case R.id.tv_user_protocol://用户协议
                    inputHidden();
                    Intent intent2 = new Intent(mContext, UserPolicyWebAct.class);
                    intent2.putExtra("url", getString(R.string.lb_user_protocol_url));
                    startActivity(intent2);
                    break;
            }
        }
    }


    /**
     * Only "DETAIL" events open the URL in WebAct, with beShare "N"; other events are ignored.
     */
    private class NoDoorFragmentActionListener implements NoDoorGpFrament.IOnClickActionListener {
        @Override
        public void onClick(final String event, final String url) {
            if("DETAIL".equals(event)){
                Intent intentW = new Intent(mContext, WebAct.class);
                intentW.putExtra("beShare","N");
                intentW.putExtra("url", url);
                mContext.startActivity(intentW);
            }
        }
    }

    /**
     * Returns the app's versionName, or null after printing the stack trace if the lookup throws.
     */
    private String getVersion() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing this on each return lets the scan button open the scanner again.
        isShowScan=false;

    }

    @Override
    protected void onPause() {
        super.onPause();
        inputHidden();
        // Hides the keyboard and clears MyApp.showLoginAct whenever the screen leaves the
        // foreground.
        MyApp.getInstance().showLoginAct=false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not tick after the activity is gone.
        cancelPhoneCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and sent to onExit; only other keys reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press shows a hint and queues message 0 on exceptionHandler after 2000 ms; a press
     * while isExit is true opens the home screen and then ends the process with System.exit(0).
     */
    private void onExit() {
        if (!isExit) {
            isExit = true;
            DialogUtils.showMessage(mContext,getString(R.string.msg_exit_click_again));
            exceptionHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }



    /*************************************************定位*****************************************************************/
    private AMapLocationClient locationClient = null;
    /**
     * The client and options are created on the first getLocation and reused afterwards.
     */
    private AMapLocationClientOption locationOption = null;
    CoordinateConverter converter;

    /**
     * Without location permission, API 23 and later request coarse and fine location with code
     * 128; older versions show the settings dialog; with permission, the location starts at once.
     */
    private void reqLocation() {
        if (!LocatedFromAmapService.checkLocationPermission(this)) {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                LoginAct.this.requestPermissions(permissions, 128);
            } else {
                showReqLocAlter();
            }
        } else {
            this.getLocation();
        }
    }

    private void showReqLocAlter() {
        // The confirm button dismisses DialogUtils.myDialog and opens this app's details page in
        // the system settings, using the older InstalledAppDetails screen on SDK 8 and below.
        DialogUtils.showConfirmDialog(mContext, "请开放位置权限", true, new View.OnClickListener() {
            public void onClick(View view) {
                DialogUtils.myDialog.dismiss();
                Intent localIntent = new Intent();
                localIntent.addFlags(268435456);
                if (Build.VERSION.SDK_INT >= 9) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                    LoginAct.this.startActivity(localIntent);
                } else if (Build.VERSION.SDK_INT <= 8) {
                    localIntent.setAction("android.intent.action.VIEW");
                    localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", mContext.getPackageName());
                    LoginAct.this.startActivity(localIntent);
                }
            }
        }, null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, does nothing; only the first
        // result is checked, where 0 means granted.
        if (grantResults.length > 0) {
            if (requestCode == 128) {
                if (grantResults[0] != 0) {
                    this.showReqLocAlter();
                } else {
                    this.getLocation();
                }
            }else if (requestCode==321){
                if (grantResults[0] !=0) {
                    toPermissionSettingDialog(mContext,getString(R.string.lb_canmra_permmision));
                }else {
                    // The camera path here uses ValUtils.isShowScanCode as its guard rather than
                    // isShowScan, and it launches the scanner without the "fromLogin" extra.
                    if(ValUtils.isShowScanCode){
                        return;
                    }
                    ValUtils.isShowScanCode=true;
                    Intent intent2 = new Intent(mContext, HwScanAct.class);
                    intent2.putExtra("decode_mode", HwScanAct.MULTIPROCESSOR_ASYN_CODE);
                    startActivity(intent2);
                }
            }
        }
    }





    /**
     * Shows the wait dialog, then starts a single location request; the fix arrives in
     * onLocationChanged, and mHandler dismisses the dialog.
     */
    private void getLocation() {
        showMyProgressWithContent(TAG, mContext, "", false);
        converter = new CoordinateConverter(this);

        if (LocatedFromAmapService.checkLocationPermission(this)) {
            //初始化定位
            if (locationClient == null) {
                locationClient = new AMapLocationClient(getApplicationContext());
            }
            //初始化定位参数
            if (locationOption == null) {
                locationOption = new AMapLocationClientOption();
                initLocationOption();
            }

            // The listener is set on every call, so this activity receives the fix even when the
            // client was reused.
            locationClient.setLocationListener(this);
            //启动定位
            if (locationClient != null) {
                locationClient.startLocation();
            }
        }
    }

    /**
     * Runs only when locationOption was just created, so these options are applied to the client
     * once per activity instance.
     */
    private void initLocationOption() {  //初始化AMapLocationClientOption对象
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息，默认是true，如果设置为false工作生活服务特征信息就不能返回了
        locationOption.setNeedAddress(true);
        //设置定位为单次定位
        locationOption.setOnceLocation(true);
        //设置是否允许扫描WIFI
        locationOption.setWifiActiveScan(true);
        //不允许模拟位置
        locationOption.setMockEnable(false);
        //设置定位间隔，单位毫秒，单次定位时用不着
        locationOption.setInterval(2000);
        //设置定位超时时间为30秒。
        locationOption.setHttpTimeOut(30000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Any non-null location becomes message 1, failed fixes included; toRegister adds the area
        // parameter only when getCity is non-null.
        if (null != location) {
            mHandler.obtainMessage(1, location).sendToTarget();
        } else {
            mHandler.obtainMessage(-1, null).sendToTarget();
        }
    }

    /**
     * Every message dismisses the wait dialog first, so a failed fix also clears it; message -1 is
     * only logged, and no page opens.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            disMyProgress(TAG);
            AMapLocation aMapLocation = (AMapLocation) msg.obj;
            switch (msg.what) {
                case 1:
                    toRegister(aMapLocation);
                    break;
                case -1:
                    Log.e("DATA", "AMapLocation=>fail");
                    break;
                default:
                    break;
            }
        }
    };

    //记录位置
    private void saveLocationInfo(AMapLocation nowLocation) {
        // Copies the fix into a LocationData stamped in seconds; beCn becomes "Y" only when
        // latitude and longitude are both above zero and CoordinateConverter.isAMapDataAvailable
        // accepts them, and otherwise stays "N".
        if (nowLocation!= null) {
            LocationData lData = new LocationData();
            lData.setCty(nowLocation.getCountry());
            lData.setCity(nowLocation.getCity());
            lData.setProv(nowLocation.getProvince());
            lData.setLng(nowLocation.getLongitude());
            lData.setLat(nowLocation.getLatitude());
            lData.setStreet(nowLocation.getStreet());
            lData.setAddress(nowLocation.getAddress());
            lData.setAoiName(nowLocation.getAoiName());
            lData.setLts(DateUtil.getSysTimeSecond());
            lData.setBeCn("N");

            if (lData.getLat() > 0 && lData.getLng() > 0 && CoordinateConverter.isAMapDataAvailable(lData.getLat(), lData.getLng())) {
                lData.setBeCn("Y");
            }
            LocationDataDao.save(mApp.db,lData);
        }
    }
    /*************************************************定位*****************************************************************/


    public void showMyProgressWithContent(String tag, Context context, String msg, boolean isRollback) {
        // The message is used only when the dialog is first created, so later calls keep the first
        // text.
        if (myProgressDialog == null) {
            myProgressDialog = new MyProgressDialog(context, msg, true);
        }
        myProgressDialog.setCanceledOnTouchOutside(isRollback);
        myProgressDialog.setCancelable(false); //点击返回键不取消
        // Swallowing the back key, together with setCancelable(false), keeps the dialog up until
        // disMyProgress runs.
        myProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        myProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Shows the dialog only if it is not already showing, so repeated calls leave a single
        // dialog.
        if (!myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * Dismisses the dialog if it was ever created and keeps the object for reuse.
     */
    public void disMyProgress(String tag) {
        if (myProgressDialog != null) {
            myProgressDialog.dismiss();
        }
    }

}
