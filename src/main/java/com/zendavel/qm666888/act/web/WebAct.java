/*
 * Shows an in-app web page through AgentWeb and turns certain page navigations into native
 * actions. onCreate adds a fromApp parameter to the incoming "url" extra, plus the stored access
 * token when the address is on the app's own server, and then init builds the web view and loads
 * that address. The WebViewClient from getWebViewClient matches each navigated address against
 * fixed path fragments. A match can send a local broadcast, open another screen, enter a chat,
 * save an area choice or run a phone login; other addresses load in place or go to an external
 * app. The login is a chain of callbacks from loginTask through didRefreshtoken, loginSuccessful
 * and loadUserInfo to toMainView, all sharing one progress dialog keyed by TAG.
 */
package com.zendavel.qm666888.act.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.just.agentweb.AgentWeb;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.dopen.db.TgDao;
import com.zendavel.qm666888.act.follow.dopen.model.TgModel;
import com.zendavel.qm666888.act.goods.CreateGoodsAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.my.myinfo.PerInfoAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.MsgBtnStateService;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

import java.net.URLDecoder;

public class WebAct extends BaseAct implements View.OnClickListener {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_live)
    LinearLayout ll_live;
    @BindView(R.id.view_l)
    View view_l;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    /**
     * Shown only on the area list page for users whose getTuiguanSt is not "Y"; tapping it closes
     * the screen and asks listeners to reload via GET_LOCK_GP_DATA.
     */
    @BindView(R.id.tv_back_lock)
    TextView tv_back_lock;
    private String title;
    private String url;
    /**
     * Message from the "msg" extra; when it is present, the share button shares this message
     * instead of the page address.
     */
    private GMsg mm;
    private String gno;
    private String beShare;
    /**
     * "Y" when the caller wants the deposit result sent as ACTION_SAVE_DEPOSIT_ORDER_NEW rather
     * than ACTION_SAVE_DEPOSIT_ORDER.
     */
    private String fromNewCt;

    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    private AgentWeb mAgentWeb;
    private static final String TAG = "WebAct";

    /**
     * Set when a navigation opens the add-product screen, so that repeated matching navigations
     * don't open it again; onResume clears it once this screen is back in front.
     */
    private boolean isShowCt;
    /**
     * Same guard for the two chat-entry paths (toGrp and addFriendAndJumpIn): only the first match
     * starts a chat until onResume resets it.
     */
    private boolean isEnterChat;

    /** Whether the address lies on the app's own server, the only host that is sent the session token. */
    public static boolean ownHost(Context context, String url) {
        // Only the host part is compared, ignoring case, with the host of the http_service_url
        // resource; scheme and port play no part, and an address with no host, such as a custom
        // scheme, gives false.
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(context.getString(R.string.http_service_url)).getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_news);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.bind(this, this);
        title = getString(R.string.lb_news_publish_titile);
        // The "url" extra must be present, since the contains calls below run on it without a null
        // check.
        url = getIntent().getStringExtra("url");

        fromNewCt= getIntent().getStringExtra("fromNewCt");
        if (url.contains("?")) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url = url + "fromApp=" + mContext.getString(R.string.from_app);
            } else {
                url = url + "&fromApp=" + mContext.getString(R.string.from_app);
            }
        } else {
            url = url + "?fromApp=" + mContext.getString(R.string.from_app);
        }
        // The token is added only when the address has no access_token already, is not the
        // add-store-by-login page, and passes ownHost; the same trailing-"&" check keeps a single
        // separator.
        if (!url.contains("access_token")&&!url.contains("/god/mul/getAddStorePageByLoginPage")&&ownHost(mContext, url)) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url = url + "access_token=" + LoginDao.getToken(ViewHolderUtils.getDb());
            } else {
                url = url + "&access_token=" + LoginDao.getToken(ViewHolderUtils.getDb());
            }
        }
        Log.d(TAG, "====="+ url);

        mm = (GMsg) getIntent().getSerializableExtra("msg");
        gno = getIntent().getStringExtra("gno");
        beShare = getIntent().getStringExtra("beShare");


        // init must run after url is final, because it both loads url and checks it for the area
        // list page.
        init();
    }

    public void init() {
        super.initView(null, null, null, null, this, ll_bg);
        ll_live.setVisibility(View.GONE);
        iv_left.setImageResource(R.drawable.title_bar_return_selector);
        view_l.setVisibility(View.GONE);
        iv_finish.setVisibility(View.VISIBLE);
        // The share button shows only when beShare is "Y"; INVISIBLE rather than GONE keeps its
        // space in the title bar layout.
        if ("Y".equals(beShare)) {
            ll_share.setVisibility(View.VISIBLE);
        } else {
            ll_share.setVisibility(View.INVISIBLE);
        }
        // The locally stored profile is read only for the area-list check below, which
        // dereferences it, so that page needs a stored login user.
        LoginUser loginUser=  UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        if(url.contains("area/areaListPage")){
            if(!"Y".equals(loginUser.getTuiguanSt())) {
                tv_back_lock.setVisibility(View.VISIBLE);
                tv_back_lock.setOnClickListener(this);
            }
        }
        iv_left.setOnClickListener(this);
        iv_finish.setOnClickListener(this);


        ll_share.setOnClickListener(this);

        // AgentWeb puts its WebView into ll_content at full size and uses the client from
        // getWebViewClient, so every navigation passes through the routing there; go(url) starts
        // the first load.
        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(getWebViewClient())// 设置 WebViewClient
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//严格模式
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url);
        // The cache is cleared, and DOM storage and JavaScript are enabled, on the same
        // WebSettings only after go(url) has been called.
        mAgentWeb.clearWebCache();
        mAgentWeb.getAgentWebSettings().getWebSettings().setDomStorageEnabled(true);
        mAgentWeb.getAgentWebSettings().getWebSettings().setJavaScriptEnabled(true);
    }

    public void showDsTips(Context context, String title, String content) {
        // The confirm button dismisses the dialog held in DialogUtils.myDialog and then tries
        // toOtherApp on the current url.
        DialogUtils.showConfirmDialog(context, content, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.myDialog.dismiss();
                toOtherApp();
            }
        }, null, "跳转");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                WebAct.this.finish();
                break;
            case R.id.iv_left:
                // AgentWeb.back returns false when no web history is left. The left arrow
                // therefore steps back through pages and closes the screen only from the first
                // one, while iv_finish always closes.
                if (!mAgentWeb.back()) {
                    WebAct.this.finish();
                }

                break;
            case R.id.ll_share:
                if (mm != null) {
                    Intent intent = new Intent(mContext, ShareAct.class);
                    intent.putExtra("type", "SHARE_TYPE_MSG");
                    intent.putExtra("msg", mm);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ShareAct.class);
                    intent.putExtra("type", "SHARE_TYPE_URL");
                    // The address shared is the url field as built in onCreate, not whatever page
                    // the view shows now.
                    intent.putExtra("web_title", tv_title.getText());
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }

                break;
            case R.id.tv_back_lock:
                // The screen closes first, and GET_LOCK_GP_DATA is then broadcast so a listening
                // screen can reload its group data.
                WebAct.this.finish();
                Intent intent=new Intent("GET_LOCK_GP_DATA");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                break;

        }
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                String url = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    url = request.getUrl().toString();
                }
                Log.d(TAG, "===shouldOverrideUrlLoading 222===" + url);
                // The checks run from top to bottom and the first match wins. The vote-success
                // branch broadcasts ACTION_CHAT_GET_NEW_MSG and then falls through to the generic
                // loading at the end, so the page still loads.
                if (url.contains("/god/webGroup/v2/saveVoteSuccess")) {

                    Intent intent = new Intent("ACTION_CHAT_GET_NEW_MSG");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                } else if (url.contains("/god/deposit/goDeposit")) {
                    // Everything after "depositId=" counts as the id: ".../goDeposit?depositId=42"
                    // gives "42", but "...depositId=42&x=1" gives "42&x=1". Without the key,
                    // nothing is broadcast and the address loads below.
                    String[] urlStrings = url.split("depositId=");
                    if(urlStrings!=null&&urlStrings.length>1){
                        String param = urlStrings[1];
                        if("Y".equals(fromNewCt)) {
                            Intent intent = new Intent("ACTION_SAVE_DEPOSIT_ORDER_NEW");
                            intent.putExtra("depositId", param);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }else {
                            Intent intent = new Intent("ACTION_SAVE_DEPOSIT_ORDER");
                            intent.putExtra("depositId", param);
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                        }
                        // The screen closes only when an id was found and broadcast.
                        WebAct.this.finish();
                    }

                }else if(url.contains("/god/mul/saveStoreSuccessByLogin")){
                    // This branch must stay before the plain saveStoreSuccess check, because that
                    // fragment is contained in this one; in the other order, login addresses would
                    // reach the profile branch instead.
                    Log.d(TAG, "===jump==="+ url);
                    // The phone is the text between "phone=" and "&verCode=", and the code is
                    // everything after "&verCode=", so "...phone=111&verCode=22" gives "111" and
                    // "22". If any part is missing, the screen closes without logging in.
                    String[] urlStrings = url.split("phone=");
                    if(urlStrings!=null&&urlStrings.length>1){
                        String param = urlStrings[1];
                        if(param.contains("&verCode=")){
                            String[] param2 = param.split("&verCode=");
                            if(param2!=null&&param2.length>1){
                                // The progress dialog is keyed by TAG; each failure path further
                                // down the chain dismisses it with the same key.
                                DialogUtils.showProgress(TAG,mContext,"正在登陆中...", false);
                                String phoneParam = param2[0];
                                String verCodeParam = param2[1];
                                Log.d(TAG, "===phone==="+ phoneParam);
                                Log.d(TAG, "===verCode==="+ verCodeParam);
                                // Error "0" continues to the token refresh; any other error code
                                // dismisses progress and shows the invalid-code dialog, and a
                                // transport failure shows the login-failed toast.
                                LoginUtils.loginTask(mContext, phoneParam,verCodeParam,new ActionCallbackListener<LoginResponse>() {
                                    @Override
                                    public void onSuccess(LoginResponse data) {
                                        if (data != null) {
                                            data.setLoginType("LOGIN_TYPE_PHONE");
                                            if ("0".equals(data.getError()) ) {
                                                didRefreshtoken(data);

                                            }else {
                                                DialogUtils.disProgress(TAG);
                                                DialogUtils.showConfirmDialog(mContext, getString(R.string.msg_identify_invalid_tips));
                                            }

                                        }
                                    }

                                    @Override
                                    public void onFailure(String errorCode, String errorMessage) {
                                        DialogUtils.disProgress(TAG);
                                        ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));

                                    }
                                });
                            }else {
                                WebAct.this.finish();
                            }
                        }else {
                            WebAct.this.finish();
                        }

                    }else {
                        WebAct.this.finish();
                    }
                }
                else if(url.contains("/god/mul/saveStoreSuccess")){
                    // This handles a store saved without the login flow: it opens the profile
                    // screen for the stored user and closes this one.
                    Log.d(TAG, "===saveStoreSuccess==="+ url);
                    LoginUser loginUser= UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
                    Intent intent=new Intent(mContext,PerInfoAct.class);
                    intent.putExtra("user",loginUser);
                    startActivity(intent);
                    WebAct.this.finish();
                }
                else if (url.contains("god/promotion/toAddProd")) {
                    if (!isShowCt) {
                        isShowCt = true;
                        Intent intent = new Intent(mContext, CreateGoodsAct.class);
                        startActivity(intent);
                    }
                    // Returning true without loading keeps the current page; the product form
                    // opens on top of it.
                    return true;
                }else if(url.contains("/god/promotion/toGrp/")){

                    // The group number is the path segment right after the fragment:
                    // ".../toGrp/G7/abc" and ".../toGrp/G7" both give "G7". isEnterChat is set
                    // before enterRoom so that a repeat is ignored.
                    String[] urls = url.split("/god/promotion/toGrp/");
                    if (urls.length > 1&&!isEnterChat) {
                        String frz = urls[1];
                        if (frz.contains("/")) {
                            String frzz[] = frz.split("/");
                            String groupNo = frzz[0];
                            isEnterChat=true;
                            LoadChatDataUtils.enterRoom(mContext,groupNo,null);
                        } else {
                            isEnterChat=true;
                            LoadChatDataUtils.enterRoom(mContext,frz,null);
                        }
                    }
                    // True is returned even when no chat was started, so these addresses are never
                    // loaded in the view.
                    return true;
                }else if(url.contains("/god/area/getCommByArea")){
                    // Splitting on "&" leaves the path and "?" on the first piece, which still
                    // works because each value is taken from after its key. Example:
                    // "...getCommByArea?commName=A%20B&area=310&city=C" gives commName "A B", area
                    // "310" and city "C".
                    String[] urlStrings=  url.split("&");
                    String commName = null;
                    String  division=null;
                    String  city=null;
                    String  province=null;
                    // Each piece is tested for commName, area, province and city in that order and
                    // takes only the first key it contains; a key seen twice keeps the later
                    // value.
                    for(int i=0; i<urlStrings.length;i++){
                        String param = urlStrings[i];
                        if(param.contains("commName=")){
                            String[]  param1=param.split("commName=");
                            if(param1.length>1){
                                commName=param1[1];
                            }
                        }else if(param.contains("area=")){
                            if(param.contains("area=")){
                                String[]  param1=param.split("area=");
                                if(param1.length>1){
                                    division=param1[1];
                                }
                            }
                        }else if(param.contains("province=")){
                            if(param.contains("province=")){
                                String[]  param1=param.split("province=");
                                if(param1.length>1){
                                    province=param1[1];
                                }
                            }
                        }
                        else if(param.contains("city=")){
                            if(param.contains("city=")){
                                String[]  param1=param.split("city=");
                                if(param1.length>1){
                                    city=param1[1];
                                }
                            }
                        }
                    }
                    TgModel tgModel=new TgModel();
                    if(commName!=null) {
                        // commName, city and province are URL-decoded with the one-argument
                        // URLDecoder.decode, which uses the platform default charset, while area
                        // is stored as received.
                        tgModel.setCommName(URLDecoder.decode(commName));
                    }
                    tgModel.setArea(division);
                    if(city!=null) {
                        tgModel.setCity(URLDecoder.decode(city));
                    }
                    if(province!=null) {
                        tgModel.setProvince(URLDecoder.decode(province));
                    }
                    // The choice is saved locally before the screen closes, and GET_TG_CITY_DATA
                    // then tells listeners to reload from it.
                    TgDao.saveTg(ViewHolderUtils.getDb(),tgModel);
                    WebAct.this.finish();
                    Intent intent=new Intent("GET_TG_CITY_DATA");
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    return true;

                }else if(url.contains("/god/promotion/addFriendAndJumpIn/")){
                    // The id parsing matches the toGrp branch, but it calls createSingleChat,
                    // whose callbacks here do nothing on either outcome.
                    String[] urls = url.split("/god/promotion/addFriendAndJumpIn/");
                    if (urls.length > 1&&!isEnterChat) {
                        String frz = urls[1];
                        if (frz.contains("/")) {
                            String frzz[] = frz.split("/");
                            String groupNo = frzz[0];
                            isEnterChat=true;
                            LoadChatDataUtils.createSingleChat(mContext,groupNo,new ActionCallbackListener<SyLR>() {
                                @Override
                                public void onSuccess(SyLR data) {

                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {

                                }
                            });
                        } else {
                            isEnterChat=true;
                            LoadChatDataUtils.createSingleChat(mContext,frz,new ActionCallbackListener<SyLR>() {
                                @Override
                                public void onSuccess(SyLR data) {

                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {

                                }
                            });
                        }
                    }
                    return true;
                }
                // Addresses that matched nothing, and vote-success and deposit addresses that
                // didn't return, end here. A scheme not starting with "http" goes to an
                // ACTION_VIEW intent, and if no app can take it the exception is caught and a
                // message shown. http and https load in this same WebView, and true tells the
                // WebView not to load the address itself as well.
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogUtils.showMessage(mContext, "调用第三份APP失败");
                    }
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);

            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时不继续加载
                super.onReceivedSslError(view, handler, error);
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key acts like the left arrow and is always consumed, so it never reaches the
        // default activity handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                WebAct.this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toOtherApp() {
        // Nothing happens unless url contains one of the three host fragments. In the first two
        // branches the item id is the text between "id=" and the next "&": "...?id=123&x=1" gives
        // "123", while an id at the very end of the address has no "&" after it and opens nothing.
        if (url.indexOf("taobao.com") > -1) {
            String itemId = null;
            if (url.indexOf("id=") > -1) {

                String[] urls = url.split("id=");
                if (urls != null && urls.length > 1) {
                    String id = urls[1];
                    if (id.indexOf("&") > -1) {
                        String[] ids = id.split("&");
                        if (ids != null && ids.length > 1) {
                            itemId = ids[0];
                            if (!StringUtils.isEmpty(itemId)) {
                                String pruductUrl = "taobao://item.taobao.com/item.html?id=" + itemId;
                                // The deep link is opened only if checkPackage finds the app;
                                // otherwise the method ends silently.
                                boolean isTBHave = checkPackage("com.taobao.taobao");
                                if (isTBHave) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri contentUrl = Uri.parse(pruductUrl);
                                    intent.setData(contentUrl);
                                    startActivity(intent);
                                }
                            }

                        }
                    }

                }
            }
        } else if (url.indexOf("tmall.com") > -1) {
            String itemId = null;
            if (url.indexOf("id=") > -1) {

                String[] urls = url.split("id=");
                if (urls != null && urls.length > 1) {
                    String id = urls[1];
                    if (id.indexOf("&") > -1) {
                        String[] ids = id.split("&");
                        if (ids != null && ids.length > 0) {
                            itemId = ids[0];
                            if (!StringUtils.isEmpty(itemId)) {
                                String pruductUrl = "tmall://tmallclient/?{\"action\":\"item:id=" + itemId + "\"}";
                                boolean isTBHave = checkPackage("com.tmall.wireless");
                                if (isTBHave) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri contentUrl = Uri.parse(pruductUrl);
                                    intent.setData(contentUrl);
                                    startActivity(intent);
                                }
                            }

                        }
                    }

                }
            }
        } else if (url.indexOf("jd.com") > -1) {
            String itemId = null;
            if (url.indexOf("com/") > -1) {

                String[] urls = url.split("com/");
                if (urls != null && urls.length > 1) {
                    String id = urls[1];
                    if (id.indexOf(".html") > -1) {
                        String[] ids = id.split(".html");
                        if (ids != null && ids.length > 0) {
                            itemId = ids[0];
                            if (!StringUtils.isEmpty(itemId)) {
                                // The id is placed into a fixed, already-encoded deep-link
                                // template.
                                String pruductUrl = "openapp.jdmobile://virtual?params=%7B%22sourceValue%22:%220_productDetail_97%22,%22des%22:%22productDetail%22,%22skuId%22:%22" + itemId + "%22,%22category%22:%22jump%22,%22sourceType%22:%22PCUBE_CHANNEL%22%7D";
                                boolean isTBHave = checkPackage("com.jingdong.app.mall");
                                if (isTBHave) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri contentUrl = Uri.parse(pruductUrl);
                                    intent.setData(contentUrl);
                                    startActivity(intent);
                                }
                            }

                        }
                    }
                }
            }
        }
    }


    public boolean checkPackage(String packageName) {
        // A null or empty name gives false without asking the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package, and the
            // GET_UNINSTALLED_PACKAGES flag also accepts a package that was uninstalled but whose
            // data was kept.
            mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    public void didRefreshtoken(LoginResponse requestData) {
        // The refresh uses the refresh token from the login response. On success the new access
        // token, refresh token and bind flag are copied into the original response, so its other
        // login fields are kept, and the error code checked is the one on the refresh response.
        LoginUtils.refreshtoken(mContext, requestData.getRefresh_token(), new ActionCallbackListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                requestData.setLoginType("LOGIN_TYPE_PHONE");
                requestData.setAccess_token(data.getAccess_token());
                requestData.setRefresh_token(data.getRefresh_token());
                requestData.setIsBindWxQm(data.getIsBindWxQm());
                if ("0".equals(data.getError())) {
                    loginSuccessful(requestData);
                }else {
                    DialogUtils.disProgress(TAG);
                    ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
            }
        });
    }


    /**
     * 登陆成功后操作
     */
    private void loginSuccessful(LoginResponse data) {
        // The previous login, contacts and profile are deleted before the new profile is fetched,
        // so if loadUserInfo fails after this no stored session remains.
        LoginDao.deleteLoginInfo(mApp.db);
        ContactDao.deleteContact(mApp.db);
        UserProfileDao.deleteLoginInfo(mApp.db);


        // The login time is stored in seconds.
        data.setLoginTimeStamp(DateUtil.getSysTimeSecond());
        loadUserInfo(data);
    }

    /**
     * 获取自己用户信息
     */
    private void loadUserInfo(final LoginResponse requestData) {
        // The profile is fetched with the freshly refreshed access token.
        LoginUtils.loadUserInfo(mContext, requestData.getAccess_token(), new ActionCallbackListener<LoginUser>() {
            @Override
            public void onSuccess(LoginUser user) {
                toMainView(requestData, user);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                DialogUtils.disProgress(TAG);
                ToastUtil.show(mContext, mContext.getString(R.string.msg_login_fail));
            }
        });
    }


    private void toMainView(LoginResponse requestData, LoginUser user) {
        // A null profile is replaced with an empty LoginUser, so saving it and passing it to
        // PerInfoAct always get an object.
        if (user == null) {
            user = new LoginUser();
        }

        Intent serviceIntent = new Intent(mContext, ClickActionTraceService.class);
        serviceIntent.putExtra("act", "LOG_IN");
        startService(serviceIntent);

        // The profile and login info are written before MsgBtnStateService starts and before the
        // special groups are deleted.
        UserProfileDao.saveLoginUserInfo(mApp.db, user);
        LoginDao.saveLoginInfo(mApp.db, requestData);
        mContext.startService(new Intent(mContext, MsgBtnStateService.class));

        GpDao.deleteSpeGroup(mApp.db);

        DialogUtils.disProgress(TAG);
        Intent intent = new Intent(mContext, PerInfoAct.class);
        intent.putExtra("user", user);
        intent.putExtra("fromLogin","Y");
        // CLEAR_TOP removes any activities above an existing PerInfoAct in the task, and this
        // screen then finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        WebAct.this.finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both navigation guards are cleared each time the screen returns to the front, so the
        // add-product page and chat entry can fire again after the user comes back.
        isShowCt=false;
        isEnterChat=false;
    }
}
