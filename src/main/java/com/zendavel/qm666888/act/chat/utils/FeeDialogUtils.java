/*
 * Shows a payment prompt as an overlay inside a FrameLayout that the caller supplies.
 * showFeeDialog inflates the layout, adds it to the container, starts a loading animation and
 * loads a web page, and the action button reports clicks through the callback. The inflated view,
 * its WebView and the loading image are kept in static fields, so only one overlay is tracked at a
 * time. MyWebViewClient reads the image field to stop the animation when a page finishes, and
 * hideFeeDialog detaches the view and nulls all three fields. Call hideFeeDialog before showing
 * again, or the earlier view stays in its container with no reference left to remove it.
 */
package com.zendavel.qm666888.act.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.group.GroupPayment;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.utils.StringUtils;

public class FeeDialogUtils {
    /**
     * 打赏UI
     */
    public static View vReply;
    /**
     * Static so that MyWebViewClient and hideFeeDialog can reach the current overlay without being
     * handed a reference; null before the first show and after hiding.
     */
    public static WebView wb_fee;
    public static ImageView iv_refresh;

    /**
     * 打赏UI
     *
     * @param mContext    上下文
     * @param mEntryPic   页面地址
     * @param mGroupInfo  群信息
     * @param mPayment    打赏数据
     * @param mFltContain FrameLayout布局
     * @param callback    回调
     */
    public static void showFeeDialog(Context mContext, String mEntryPic, SyLR mGroupInfo, GroupPayment mPayment, FrameLayout mFltContain, final ActionCallbackListener<String> callback) {
        vReply = LayoutInflater.from(mContext).inflate(R.layout.layout_fee_tip, null);
        wb_fee = (WebView) vReply.findViewById(R.id.wb_fee);
        TextView tv_payment_action = (TextView) vReply.findViewById(R.id.tv_payment_action);
        iv_refresh = (ImageView) vReply.findViewById(R.id.iv_refresh);
        mFltContain.addView(vReply);
        // The button label comes from the payment data when it is non-empty, and otherwise from
        // the default string resource.
        if (!StringUtils.isEmpty(mPayment.geteBtn())) {
            tv_payment_action.setText(mPayment.geteBtn());
        } else {
            tv_payment_action.setText(mContext.getString(R.string.lb_to_pay));
        }

        iv_refresh.setImageResource(R.drawable.anim_gp_fee_load);
        // The cast requires anim_gp_fee_load to be an animation-list drawable; the animation keeps
        // running until onPageFinished hides the image.
        AnimationDrawable mAnimation = (AnimationDrawable) iv_refresh.getDrawable();
        mAnimation.start();
        // Init webView
        WebSettings settings = wb_fee.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        wb_fee.setWebViewClient(new MyWebViewClient());
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setSupportMultipleWindows(false);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLightTouchEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBlockNetworkImage(false);
        // Only a null address selects the fixed fallback page; any other value is handed to
        // loadUrl as it is.
        if (mEntryPic != null) {
            wb_fee.loadUrl(mEntryPic);
        } else {
            wb_fee.loadUrl("http://pay.example/play_sq.html");
        }
        tv_payment_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null, so the listener learns only that the button was pressed, with no
                // payment data attached.
                callback.onSuccess(null);
            }
        });
    }

    /**
     * 隐藏打赏UI
     *
     * @param mFltContain FrameLayout布局
     */
    public static void hideFeeDialog(FrameLayout mFltContain) {
        // The overlay fields are cleared after removal. Any exception from removeView is ignored.
        if (vReply != null) {
            try {
                mFltContain.removeView(vReply);
            } catch (Exception e) {
            }
            vReply = null;
            wb_fee = null;
            iv_refresh = null;
        }
    }

    /**
     * Keeps navigation inside the WebView and ends the loading animation when a page finishes; the
     * remaining overrides only defer to WebViewClient.
     */
    public static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is reloaded into the same WebView and consumed by returning true,
            // so links open inside this overlay rather than in another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap pic) {
            super.onPageStarted(view, url, pic);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The null check covers pages that finish after hideFeeDialog has cleared the field.
            // Because the field is static, this hides the image of whichever overlay was shown
            // last.
            if (iv_refresh != null) {
                iv_refresh.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String urlT) {
            return super.shouldInterceptRequest(view, urlT);
        }
    }
}
