/*
 * Hosts a product web page in an AgentWeb view and turns specially shaped links inside it into
 * native screens. onCreate reads the intent extras and appends a fromApp parameter and, when
 * absent, an access_token parameter to the url. It then calls init, which sets up the title bar,
 * loads the page and registers a local broadcast receiver that reloads it. The WebViewClient
 * matches link paths for adding a product, entering a group, adding a friend and sharing, and
 * starts the matching activity instead of navigating. The flags isShowCt and isEnterChat block
 * repeat launches until onResume clears them, and when fromAd is Y the back key and the back and
 * close icons go to MainAct.
 */
package com.zendavel.qm666888.act.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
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
import com.zendavel.qm666888.act.MainAct;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.goods.CreateGoodsAct;
import com.zendavel.qm666888.act.goods.utils.GoodsUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.share.MyChatListAct;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.msg.GMsg;

/**
 * 功能描述：商品web页面
 */
public class GoodsWebActivity extends BaseAct implements View.OnClickListener {
    /**
     * Each bound view below is assigned by ButterKnife.bind in onCreate, so none may be used
     * before that call, and the layout must contain every one of these ids.
     */
    @BindView(R.id.ll_bg)
    LinearLayout ll_bg;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ll_live)
    LinearLayout ll_live;
    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.view_l)
    View view_l;
    private String url;//页面链接
    private String title;//标题
    private String fromAd;//Y:代表是从广告入口进入web界面
    private String from;//来源标记，传给添加商品页面
    private GMsg shareMsg;//点击消息来到web界面
    private String gno;//群ID
    private String beShare;//是否可以分享
    private String selfTitle;//商品标题
    /**
     * Created and registered in init, and unregistered in onDestroy only when it is non-null.
     */
    private MyReceiver myReceiver;

    /**
     * Created in init; the click handlers, the back key, the receiver and onDestroy all
     * dereference it, so they depend on init having run.
     */
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_news);
        // Sets the hardware-accelerated flag on the whole window before the WebView is created in
        // init.
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Must run after setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this, this);
        title = getString(R.string.lb_news_publish_titile);
        // The url extra is required: a null value makes the contains call below throw a
        // NullPointerException.
        url = getIntent().getStringExtra("url");
        fromAd = getIntent().getStringExtra("fromAd");
        from = getIntent().getStringExtra("from");
        //标记从哪个应用进来的
        if (url.contains("?")) { //链接有？代表有参数
            if (url.lastIndexOf("&") == url.length() - 1) {
                url += "fromApp=" + mContext.getString(R.string.from_app);
            } else {
                url += "&fromApp=" + mContext.getString(R.string.from_app);
            }
        } else {
            url += "?fromApp=" + mContext.getString(R.string.from_app);
        }
        // The token is added only when the text access_token appears nowhere in the url; because
        // fromApp was just appended, the url ends in '&' here only if the fromApp string itself
        // does, so the '&' separator is normally used.
        if (!url.contains("access_token")) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url += "access_token=" + LoginDao.getToken(ViewHolderUtils.getDb());
            } else {
                url += "&access_token=" + LoginDao.getToken(ViewHolderUtils.getDb());
            }
        }
        // May be null; together with beShare it decides in init whether the share button is shown,
        // and in onClick which share type is sent.
        shareMsg = (GMsg) getIntent().getSerializableExtra("msg");
        gno = getIntent().getStringExtra("gno");
        beShare = getIntent().getStringExtra("beShare");
        selfTitle = getIntent().getStringExtra("selfTitle");
        init();
    }

    /**
     * Called once from onCreate after every extra is read, so the url it loads already carries the
     * appended parameters.
     */
    public void init() {
        super.initView(null, null, null, null, this, ll_bg);
        ll_live.setVisibility(View.GONE);
        iv_left.setImageResource(R.drawable.title_bar_return_selector);
        view_l.setVisibility(View.GONE);
        iv_finish.setVisibility(View.VISIBLE);
        // The share button is hidden when beShare is exactly N or when there is no message to
        // share; INVISIBLE keeps its space in the title bar, so the layout does not shift.
        if ("N".equals(beShare) || shareMsg == null) {
            ll_share.setVisibility(View.INVISIBLE);
        } else {
            ll_share.setVisibility(View.VISIBLE);
        }
        iv_left.setOnClickListener(this);
        iv_finish.setOnClickListener(this);
        ll_share.setOnClickListener(this);

        // The page loads with the client from getWebViewClient, so link interception is active
        // from the first navigation; the -1, -1 layout params make the web view fill ll_content.
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))//
                .useDefaultIndicator()//
                .setWebViewClient(getWebViewClient())//
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//
                .createAgentWeb()//
                .ready()
                .go(url);
        mAgentWeb.clearWebCache();//清理缓存

        //注册接收者
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string must match the one senders broadcast exactly, spelling included, or
        // the reload never happens.
        filter.addAction("ACTION_REOLOAD_PROD");
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager in
        // this process reach it.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // For ad entries the back icon skips web history and starts MainAct with
                // FLAG_ACTIVITY_CLEAR_TOP, which removes the activities stacked above an existing
                // MainAct in the task, this page included.
                if ("Y".equals(fromAd)) {
                    //直接回到首頁
                    Intent intent = new Intent(mContext, MainAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    // AgentWeb.back returns false when there is no web history to step back
                    // through, and only then does the activity close.
                    if (!mAgentWeb.back()) {
                        finish();
                    }
                }

                break;
            // Unlike the back icon, the close icon ignores web history and finishes at once unless
            // the entry was an ad.
            case R.id.iv_finish:
                if ("Y".equals(fromAd)) {
                    //直接回到首頁
                    Intent intent = new Intent(mContext, MainAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
            case R.id.ll_share: {
                // A message passed in from chat is shared as SHARE_TYPE_MSG; otherwise the current
                // bar title and the url, with its appended parameters, are shared as
                // SHARE_TYPE_URL.
                if (shareMsg != null) {
                    Intent intent2 = new Intent(mContext, ShareAct.class);
                    intent2.putExtra("type", "SHARE_TYPE_MSG");
                    intent2.putExtra("msg", shareMsg);
                    startActivity(intent2);
                } else {
                    Intent intent2 = new Intent(mContext, ShareAct.class);
                    intent2.putExtra("type", "SHARE_TYPE_URL");
                    intent2.putExtra("web_title", tv_title.getText());
                    intent2.putExtra("web_url", url);
                    startActivity(intent2);
                }
            }
            break;
        }
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // The path checks run in order and the first substring match wins; an http
                    // link that matches none returns false at the end, so the WebView loads it
                    // normally. Unlike the request-based overload, this path starts CreateGoodsAct
                    // without the from extra.
                    if (url.contains("god/promotion/toAddProd")) {
                        //加商品
                        if (!isShowCt) {
                            isShowCt = true;
                            Intent intent = new Intent(mContext, CreateGoodsAct.class);
                            startActivity(intent);
                        }
                        return true;
                    } else if (url.contains("/god/promotion/toGrp/")) {
                        //进入群
                        String[] roomIds = url.split("/god/promotion/toGrp/");
                        if (roomIds.length > 1 && !isEnterChat) {
                            String remain = roomIds[1];
                            if (remain.contains("/")) {
                                String[] remains = remain.split("/");
                                String gno = remains[0];
                                isEnterChat = true;
                                // enterRoom gets no callback, so isEnterChat stays true until
                                // onResume, and further group or friend links are ignored until
                                // then.
                                LoadChatDataUtils.enterRoom(mContext, gno, null);
                            } else {
                                String gno = remain;
                                isEnterChat = true;
                                LoadChatDataUtils.enterRoom(mContext, gno, null);
                            }
                        }
                        return true;
                    } else if (url.contains("/god/promotion/addFriendAndJumpIn/")) {
                        //加好友并进入房间
                        String[] users = url.split("/god/promotion/addFriendAndJumpIn/");
                        if (users.length > 1 && !isEnterChat) {
                            String remain = users[1];
                            if (remain.contains("/")) {
                                String[] remains = remain.split("/");
                                String uno = remains[0];
                                isEnterChat = true;
                                // Both callbacks clear isEnterChat, so after a failed chat
                                // creation the user can click again without leaving the page.
                                LoadChatDataUtils.createSingleChat(mContext, uno, new ActionCallbackListener<SyLR>() {
                                    @Override
                                    public void onSuccess(SyLR data) {
                                        isEnterChat = false;
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        isEnterChat = false;

                                    }
                                });
                            } else {
                                String uno = remain;
                                isEnterChat = true;
                                LoadChatDataUtils.createSingleChat(mContext, uno, new ActionCallbackListener<SyLR>() {
                                    @Override
                                    public void onSuccess(SyLR data) {
                                        isEnterChat = false;

                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        isEnterChat = false;
                                    }
                                });
                            }
                        }
                        return true;
                    } else if (url.contains("/god/promotion/toShare")) {
                        //分享
                        String[] prdId = url.split("prodId=");
                        if (prdId.length > 1) {
                            String remain = prdId[1];
                            String prodId = remain;
                            if (prodId.contains("&")) {
                                String[] prodIds = prodId.split("&");
                                prodId = prodIds[0];
                            }
                            Intent intent2 = new Intent(mContext, MyChatListAct.class);
                            intent2.putExtra("prodId", prodId);
                            startActivity(intent2);
                        }
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Below API 21 nothing is intercepted here and false is returned.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (!request.getUrl().toString().startsWith("http")) {
                        return shouldOverrideUrlLoading(view, request.getUrl().toString());
                    }
                    if (request.getUrl().toString().contains("god/promotion/toAddProd")) {
                        //加商品
                        if (!isShowCt) {
                            isShowCt = true;
                            Intent intent = new Intent(mContext, CreateGoodsAct.class);
                            if (from != null) {
                                intent.putExtra("from", from);
                            }
                            startActivity(intent);
                        }
                        return true;
                    } else if (request.getUrl().toString().contains("/god/promotion/toGrp/")) {
                        //进入群
                        String[] roomIds = request.getUrl().toString().split("/god/promotion/toGrp/");
                        if (roomIds.length > 1 && !isEnterChat) {
                            String remain = roomIds[1];
                            if (remain.contains("/")) {
                                String[] remains = remain.split("/");
                                String gno = remains[0];
                                isEnterChat = true;
                                LoadChatDataUtils.enterRoom(mContext, gno, null);
                            } else {
                                String gno = remain;
                                isEnterChat = true;
                                LoadChatDataUtils.enterRoom(mContext, gno, null);
                            }
                        }
                        return true;
                    } else if (request.getUrl().toString().contains("/god/promotion/addFriendAndJumpIn/")) {
                        //加好友并进入房间
                        String[] users = request.getUrl().toString().split("/god/promotion/addFriendAndJumpIn/");
                        if (users.length > 1 && !isEnterChat) {
                            String remain = users[1];
                            if (remain.contains("/")) {
                                String[] remains = remain.split("/");
                                String uno = remains[0];
                                isEnterChat = true;
                                LoadChatDataUtils.createSingleChat(mContext, uno, new ActionCallbackListener<SyLR>() {
                                    @Override
                                    public void onSuccess(SyLR data) {
                                        isEnterChat = false;
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        isEnterChat = false;
                                    }
                                });
                            } else {
                                String uno = remain;
                                isEnterChat = true;
                                LoadChatDataUtils.createSingleChat(mContext, uno, new ActionCallbackListener<SyLR>() {
                                    @Override
                                    public void onSuccess(SyLR data) {
                                        isEnterChat = false;
                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        isEnterChat = false;
                                    }
                                });
                            }
                        }
                        return true;
                    } else if (request.getUrl().toString().contains("/god/promotion/toShare")) {
                        //分享
                        String[] prdId = request.getUrl().toString().split("prodId=");
                        if (prdId.length > 1) {
                            String remain = prdId[1];
                            String prodId = remain;
                            if (prodId.contains("&")) {
                                String[] prodIds = prodId.split("&");
                                prodId = prodIds[0];
                            }
                            Intent intent2 = new Intent(mContext, MyChatListAct.class);
                            intent2.putExtra("prodId", prodId);
                            startActivity(intent2);
                        }
                        return true;
                    }

                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                url.contains(".mp4");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After each finished load the title bar shows the page's own title; a null title
                // leaves the previous text in place.
                if (view.getTitle() != null)
                    tv_title.setText(view.getTitle());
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
                handler.cancel();//证书有误时不加载
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key repeats the back icon's logic and always consumes the event, so
        // the default back handling never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ("Y".equals(fromAd)) {
                //直接回到首頁
                Intent intent = new Intent(mContext, MainAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                if (!mAgentWeb.back()) {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GoodsUtils.isShowOtherAct = false;
        // Destroys the WebView that AgentWeb created; the receiver is unregistered in the same
        // main-thread call, so no reload can reach the destroyed view.
        mAgentWeb.getWebCreator().getWebView().destroy();
        if (myReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        }
    }

    /**
     * Reloads whatever page the WebView currently shows, which may be a page navigated to after
     * the first url.
     */
    protected class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_REOLOAD_PROD".equals(action)) {//更新数据
                final WebView webView = mAgentWeb.getWebCreator().getWebView();
                webView.reload();//刷新
            }
        }
    }
    //==========================防止重复点击
    private boolean isShowCt;
    /**
     * Guards chat launches: it is set before enterRoom or createSingleChat, and cleared by the
     * createSingleChat callbacks or by onResume.
     */
    private boolean isEnterChat;

    /**
     * Coming back to this page re-enables both guarded actions, so links can be used again after
     * returning from a launched screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isShowCt = false;
        isEnterChat = false;
    }

}
