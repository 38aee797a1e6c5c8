/*
 * Shows a web page inside the activity through AgentWeb, with a title bar and a back arrow.
 * onCreate reads the page address from the intent and adds fromApp and access_token query
 * parameters. init then binds the title views, hides the share row and calls setWebView, which
 * loads that address into ll_content. The WebViewClient hands non-http links to other apps, turns
 * http link clicks into a reload of the current page, and cancels loads on SSL errors. The back
 * arrow and back key step back in web history first and finish only when AgentWeb cannot go back.
 */
package com.zendavel.qm666888.act.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.db.LoginDao;

public class UserPolicyWebAct extends BaseAct {
    private LinearLayout ll_bg;
    private ImageView iv_left;
    private TextView tv_title;
    private LinearLayout ll_content, ll_share;
    private AgentWeb mAgentWeb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is set on the window before the layout is inflated and before the
        // WebView is created in init.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        setContentView(R.layout.act_web);
        // The intent must carry a non-null url extra, because the string checks below are called
        // on it directly.
        url = getIntent().getStringExtra("url");
        if (url.contains("?")) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url += "fromApp=" + mContext.getString(R.string.from_app);
            } else {
                url += "&fromApp=" + mContext.getString(R.string.from_app);
            }
        } else {
            url += "?fromApp=" + mContext.getString(R.string.from_app);
        }
        if (!url.contains("access_token")) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url += "access_token=" + LoginDao.getToken(ViewHolderUtils.getDb());
            } else {
                url += "&access_token=" + LoginDao.getToken(ViewHolderUtils.getDb());
            }
        }
        init();
    }
    /**
     * Set in onCreate before init runs, and read by setWebView when the page load starts.
     */
    private String url;

    public void init() {

        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        super.initView(getString(R.string.lb_user_protocol), tv_title, iv_left, null, this, ll_bg);

        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        // The act_web layout contains a share row that this screen keeps hidden.
        ll_share.setVisibility(View.GONE);


        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The activity is closed only when AgentWeb reports it could not go back in the
                // page history.
                if (!mAgentWeb.back()) {
                    finish();
                }
            }
        });


        setWebView();
    }

    private void setWebView() {

        // The load of url starts with go(url); the cache clearing and WebView settings below are
        // applied to the same WebView afterwards.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setWebViewClient(getWebViewClient())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .createAgentWeb()//
                .ready()//
                .go(url);// 加载外链

        mAgentWeb.clearWebCache();
        WebView webView = mAgentWeb.getWebCreator().getWebView();
        // setMixedContentMode exists only from API 21, so older devices skip it; on newer ones
        // http content is allowed inside https pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setUseWideViewPort(true);

    }


    private WebViewClient getWebViewClient() {
        return new WebViewClient() {

            // Returning true keeps the WebView from navigating itself: a scheme not starting with
            // http opens through an ACTION_VIEW intent, and any address starting with http only
            // reloads the page already shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (!url.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mAgentWeb.getWebCreator().getWebView().reload();
                }

                return true;
            }

            // Applies the same rules as the string overload, for the callback that passes a
            // WebResourceRequest.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!request.getUrl().toString().startsWith("http")) {

                    try {

                        Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mAgentWeb.getWebCreator().getWebView().reload();
                }

                return true;
            }

            // These overrides only call the default WebViewClient behavior.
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

            // Any certificate error cancels the load instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: it steps back in web history, or finishes the activity
        // when there is none; every other key goes to the default handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
