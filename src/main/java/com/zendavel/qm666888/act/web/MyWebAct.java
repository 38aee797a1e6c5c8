/*
 * Shows a general web page in an AgentWeb view under the app's title bar. onCreate appends a
 * fromApp parameter and, if missing, an access_token parameter to the url extra. initView then
 * finds the title bar views by id and calls setWebView, which loads the page. The WebViewClient
 * loads every clicked link inside the same WebView and fills the title from the page when no title
 * extra was given. It also closes the screen, after showing a message, when a page whose url
 * contains a fixed product path finishes loading.
 */
package com.zendavel.qm666888.act.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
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
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;

/**
 * 功能：web界面
 */
public class MyWebAct extends BaseAct {

    /**
     * Used in onDestroy as the key for dismissing the progress dialog.
     */
    private static final String TAG = "com.zendavel.qm666888.act.mine.MyWebAct";
    private LinearLayout ll_bg;
    private LinearLayout ll_content;
    private String url;
    private ImageView iv_left;
    private TextView tv_title;
    private String title;

    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web_help);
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
        title = getIntent().getStringExtra("title");
        initView();
    }

    public void initView() {
        ll_bg = findViewById(R.id.ll_bg);
        tv_title = findViewById(R.id.tv_title);
        iv_left = findViewById(R.id.iv_left);
        // Runs after the findViewById calls, so the views handed to BaseAct are already found.
        super.initView(title, tv_title, iv_left, null, MyWebAct.this, ll_bg);
        iv_left.setVisibility(View.VISIBLE);
        ll_content = findViewById(R.id.ll_content);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called last, after ll_content is found, because AgentWeb attaches its WebView to that
        // layout.
        setWebView();
    }

    private void setWebView() {
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(ll_content, new LinearLayout.LayoutParams(-1, -1))//
                .useDefaultIndicator()//
                .setWebViewClient(getWebViewClient())//
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)//
                .createAgentWeb()//
                .ready()
                .go(url);
        mAgentWeb.clearWebCache();//清理缓存
    }

    private WebViewClient getWebViewClient() {
        return new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String string = null;
                if (Build.VERSION.SDK_INT >= 21) {
                    string = request.getUrl().toString();
                }
                view.loadUrl(string);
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
                // A non-empty title extra fixes the bar text; otherwise each finished page
                // replaces it with the page's own title.
                if (StringUtils.isEmpty(title)) {
                    tv_title.setText(view.getTitle());
                }
                // When the finished page's url contains this path, the screen shows a confirmation
                // message and closes itself.
                if (url != null && url.indexOf("app/prod/892815") > -1) {
                    DialogUtils.showMessage(mContext, "信息提交成功");
                    finish();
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
                handler.cancel();//证书有误时不加载
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the WebView that AgentWeb created, then dismisses any progress dialog
        // registered under TAG.
        mAgentWeb.getWebCreator().getWebView().destroy();
        DialogUtils.disProgress(TAG);
    }
}
