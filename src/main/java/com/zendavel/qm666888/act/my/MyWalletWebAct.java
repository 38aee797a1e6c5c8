/*
 * Shows a wallet web page in an AgentWeb view placed inside ll_content. onCreate reads the "url"
 * extra and appends a fromApp query parameter, then initView sets up the title bar and calls
 * setWebView to load it. Links inside the page stay in the same WebView because the client loads
 * each requested URL itself. The left arrow and the hardware back key both step back through web
 * history and finish the activity once none is left; the hidden right text sends a local
 * ACTION_MIFMT_TO_WALLET broadcast and finishes.
 */
package com.zendavel.qm666888.act.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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

import com.just.agentweb.AgentWeb;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.utils.DialogUtils;

public class MyWalletWebAct extends BaseAct {
    private static final String TAG = "com.zendavel.qm666888.act.mine.MyWalletWebAct";
    private TextView tv_title, tv_right;
    private ImageView iv_right, iv_left;
    private LinearLayout ll_bg, ll_content;

    private AgentWeb mAgentWeb;
    private String url;
    private boolean backToSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is requested before setContentView so the web view is created in
        // an accelerated window.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.my_wallet_web);
        url = getIntent().getStringExtra("url");
        // With V the from_app string: "h/p" becomes "h/p?fromApp=V", "h/p?a=1" becomes
        // "h/p?a=1&fromApp=V", and "h/p?a=1&" becomes "h/p?a=1&fromApp=V" without a doubled "&".
        if (url.contains("?")) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url += "fromApp=" + mContext.getString(R.string.from_app);
            } else {
                url += "&fromApp=" + mContext.getString(R.string.from_app);
            }
        } else {
            url += "?fromApp=" + mContext.getString(R.string.from_app);
        }
        initView();
    }

    public void initView() {
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        MyWalletWebAct.super.initView(getString(R.string.lb_mine_wallet_1),
                tv_title, iv_left, null, MyWalletWebAct.this, ll_bg);
        iv_left.setVisibility(View.VISIBLE);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // The right text is invisible, yet its click listener below is still set.
        tv_right.setVisibility(View.INVISIBLE);
        tv_right.setText(getString(R.string.lb_main_act));
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.GONE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AgentWeb.back() returns false when there is no page to go back to, and only then
                // does the activity close.
                if (!mAgentWeb.back()) {
                    finish();
                }
            }

        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("ACTION_MIFMT_TO_WALLET");
                // LocalBroadcastManager delivers only to receivers registered inside this app's
                // process.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                finish();
            }

        });
        setWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void setWebView() {
        // -1, -1 are MATCH_PARENT, so the web view fills ll_content; go(url) starts loading the
        // URL built in onCreate.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(getWebViewClient())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        // The web cache is cleared right after the load starts.
        mAgentWeb.clearWebCache();
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                String url;
                // WebResourceRequest.getUrl() exists only from API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    url = request.getUrl().toString();
                } else {
                    url = null;
                }
                view.loadUrl(url);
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
                // Records whether the finished page is the wallet page (path contains
                // "base/wall/v2/gWal"); any other page sets backToSetting to true.
                if (url != null && url.indexOf("base/wall/v2/gWal") > -1) {
                    backToSetting = false;
                } else {
                    backToSetting = true;
                }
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
                // Cancelling aborts the load on any SSL certificate error instead of proceeding.
                handler.cancel();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog tied to this activity's TAG when it is destroyed.
        DialogUtils.disProgress(TAG);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history, or finishes when there is none; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mAgentWeb.back()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
