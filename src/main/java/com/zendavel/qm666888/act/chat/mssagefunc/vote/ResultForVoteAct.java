/*
 * Shows a vote or survey page, taken from the "url" extra, in an AgentWeb view inside ll_content,
 * and keeps link navigation in the same WebView. A fromApp query parameter is added to the URL
 * before it loads. The title bar shows the page title at each page start. The back arrow steps
 * back through web history and finishes once there is none. The share button forwards the GMsg
 * from the "msg" extra when one is present, and otherwise shares the title and URL.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.vote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.model.msg.GMsg;

/**
 * 投票、调查结果结果处理
 *
 */
public class ResultForVoteAct extends BaseAct {

    private ImageView iv_left, iv_right, iv_right1;
    private TextView tv_title;

    private LinearLayout ll_content;

    private String url;

    private GMsg m;

    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.act_web_help);
        // The caller must pass a non-null "url" extra, because contains is called on it directly.
        url = getIntent().getStringExtra("url");
        m = (GMsg) getIntent().getSerializableExtra("msg");
        // There are three cases. With no "?", "?fromApp=A" is added. If the URL ends with "&",
        // "fromApp=A" is added. Otherwise "&fromApp=A" is added, so "v?id=3" becomes
        // "v?id=3&fromApp=A".
        if (url.contains("?")) {
            if (url.lastIndexOf("&") == url.length() - 1) {
                url += "fromApp=" + mContext.getString(R.string.from_app);
            } else {
                url += "&fromApp=" + mContext.getString(R.string.from_app);
            }
        } else {
            url += "?fromApp=" + mContext.getString(R.string.from_app);
        }
        // Runs after the URL is complete, because setWebView loads it.
        initView();

    }

    public void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right1 = (ImageView) findViewById(R.id.iv_right1);
        super.initView(getString(R.string.lb_trip_vote), tv_title, iv_left, null, this, null);
        iv_left.setVisibility(View.VISIBLE);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        iv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // back() returns false when there is no page left in the history, and only then
                // does the screen close.
                if (!mAgentWeb.back())
                    finish();
            }
        });
        iv_right.setVisibility(View.GONE);
        iv_right1.setVisibility(View.VISIBLE);
        iv_right1.setImageResource(R.drawable.icon_public_b_share);
        iv_right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m is set only when the caller passes "msg". MyCallVoteAdapter passes only "url",
                // so its launches take the URL branch.
                if (m != null) {
                    Intent i = new Intent(mContext, ShareAct.class);
                    i.putExtra("msg", m);
                    i.putExtra("type", "SHARE_TYPE_MSG");
                    mContext.startActivity(i);
                } else {
                    Intent intent = new Intent(mContext, ShareAct.class);
                    intent.putExtra("type", "SHARE_TYPE_URL");
                    intent.putExtra("web_title", tv_title.getText());
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
            }
        });

        setWebView();
    }

    /**
     * 使用AgentWeb加载页面
     */
    private void setWebView() {
        // The web view fills ll_content (-1 is MATCH_PARENT), shows the default progress
        // indicator, uses the client below and starts loading the URL.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebViewClient(getWebViewClient())
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
        // Runs right after loading starts, so cached responses are not reused.
        mAgentWeb.clearWebCache();
    }

    private WebViewClient getWebViewClient() {
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The navigation is loaded in this same WebView. This overload is the one
                // WebView calls before API 24.
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // From API 21 the request's URL is used and loaded in place.
                String url = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? request.getUrl().toString() : null;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The title label follows the WebView title at each page start; it is also the
                // web_title the share button sends.
                tv_title.setText(view.getTitle());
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
                // Defers to the default WebViewClient, which cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        };
        return client;
    }

}
