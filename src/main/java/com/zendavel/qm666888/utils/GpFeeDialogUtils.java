/*
 * Shows a fee popup built from layout_fee_pop, with a WebView page and pay and cancel buttons, and
 * runs a looping ticker that slides names across tv_tip. All state is static and shared:
 * showReportView creates bottomView and tv_tip, so it must run before showAni, whose animators
 * move that tv_tip. showReport blocks a second popup until a dismiss listener clears it.
 * canShowUsr gates the timed ticker steps, so clearing it ends the loop after the current cycle.
 */
package com.zendavel.qm666888.utils;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.zendavel.qm666888.constant.Const;

import java.util.List;

/**
 * 显示群费的弹框
 * */

public class GpFeeDialogUtils {

    /**
     * True from the moment a popup opens until a registered dismiss listener runs; while true,
     * showReportView returns at once.
     */
    public static boolean showReport;
    public static ReportView bottomView;
    public static TextView tv_tip;
    /**
     * Set by showAni and cleared when a popup opens or is dismissed; every posted ticker step
     * except the position reset checks it.
     */
    public static boolean canShowUsr;
    private static List<String> recentUsrs;
    private static ObjectAnimator objectAnimatorX;
    private static ObjectAnimator objectAnimator2X;
    private static ObjectAnimator objectAnimator3X;
    private static ObjectAnimator objectAnimator4X;
    private static int currentIdx;

    public static void showReportView(Context context, String url, String payMsg, String isPay, final ActionCallbackListener<String> listener) {
        if (showReport) return;
        showReport = true;
        // A new popup starts with the ticker stopped; showAni turns it on.
        canShowUsr = false;
        bottomView = new ReportView(context, R.layout.layout_fee_pop);
        final CusWebView wb_fee = (CusWebView) bottomView.findViewById(R.id.wb_fee);
        final ImageView iv_refresh = (ImageView) bottomView.findViewById(R.id.iv_refresh);
        TextView tv_pay = (TextView) bottomView.findViewById(R.id.tv_pay);
        TextView tv_cancel = (TextView) bottomView.findViewById(R.id.tv_cancel);
        tv_tip = (TextView) bottomView.findViewById(R.id.tv_tip);
        RcmUtils.createLoadingAni(context, iv_refresh);


        WebSettings webSettings = wb_fee.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        /**
         * 设置渲染的优先级
         */
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        /**
         * 设置是否对网页图片进行加载的限制
         */
        webSettings.setBlockNetworkImage(true);
        /**
         * 不显示垂直滚动条
         */
        wb_fee.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        wb_fee.getSettings().setUseWideViewPort(true);

        // Network images stay blocked until loading passes 80 percent, so the page text can render
        // before images are fetched.
        wb_fee.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress > 80) {
                    view.getSettings().setBlockNetworkImage(false);
                }
            }
        });


        if (url != null)
            wb_fee.loadUrl(url);
        // The cancel button is shown only when isPay is exactly "Y"; otherwise it keeps the
        // visibility set in the layout.
        if ("Y".equals(isPay)) {
            tv_cancel.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(payMsg)) {
            tv_pay.setText(payMsg);
        }

        // Pay passes null to onSuccess and leaves the popup open, so what follows is up to the
        // caller.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuccess(null);
            }
        });

        wb_fee.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {//通过该方法让点击后的网页在本WebView中显示,而不是打开系统浏览器
                // Loading the url here and returning true keeps every followed link inside this
                // WebView instead of handing it to another app.
                wb_fee.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                iv_refresh.clearAnimation();
                iv_refresh.setVisibility(View.GONE);
            }

            @Override
            public void onScaleChanged(WebView webView, float oldScale, float newScale) {
                super.onScaleChanged(webView, oldScale, newScale);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
                return super.shouldInterceptRequest(webView, url);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only registers a dismiss listener; showReport and canShowUsr are reset
                // when ReportView later reports a dismiss.
                bottomView.setOnDismissListener(new ReportView.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        showReport = false;
                        canShowUsr = false;
                    }
                });
            }
        });
        bottomView.show();
    }

    /**
     * Restarts the ticker with a new name list. Any running animators are ended and dropped, so
     * fresh ones are built against the current tv_tip.
     */
    public static void showAni(List<String> recentUsers) {
        currentIdx = 0;
        recentUsrs = recentUsers;
        canShowUsr = true;
        if (objectAnimatorX != null) {
            objectAnimatorX.end();
        }
        if (objectAnimator2X != null) {
            objectAnimator2X.end();
        }
        if (objectAnimator3X != null) {
            objectAnimator3X.end();
        }
        if (objectAnimator4X != null) {
            objectAnimator4X.end();
        }
        objectAnimatorX = null;
        objectAnimator2X = null;
        objectAnimator3X = null;
        objectAnimator4X = null;
        // true starts the first cycle without the extra 1 to 2 second pause used between later
        // cycles.
        showUsrStr(true);
    }

    private static void showUsrStr(boolean start) {
        double v = Math.random();
        // recentUsrs must be set and non-empty here, since get is called on it directly.
        currentIdx = (int) (v * recentUsrs.size() - 1);
        String usr = recentUsrs.get(currentIdx);
        tv_tip.setText(StringUtils.decode(usr));
        if (start) {
            crateAni();
        } else {
            // Truncating 1 + random*2, which lies in [1, 3), gives 1 or 2; e.g. 0.7 gives 2.4,
            // then 2 seconds before crateAni.
            int delay = (int) (1 + Math.random() * 2);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    crateAni();

                }
            }, delay * 1000);
        }
    }

    /**
     * Posts one cycle of four timed steps on the calling thread's Looper; each delay matches the
     * previous step's end, so the slides run back to back.
     */
    private static void crateAni() {
        // At 1000 ms: slide from 0 to 300 - screenWidth over 1000 ms, ending as the 2000 ms step
        // begins; screenWidth 1080 gives 0 to -780.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    startPopsAnimTrans();
                }
            }
        }, 1000);
        // At 2000 ms: 300 - screenWidth to 80 - screenWidth over 800 ms, ending at 2800 ms; for
        // 1080 that is -780 to -1000.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    start2PopsAnimTrans();
                }
            }
        }, 2000);
        // At 2800 ms: from 80 - screenWidth to 1000 px past the left edge over 400 ms, ending at
        // 3200 ms; for 1080 that is -1000 to -2080.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowUsr) {
                    start3PopsAnimTrans();
                }
            }
        }, 2800);

        // At 3200 ms the text snaps back to 0 even after the ticker stops; only a running ticker
        // then picks the next name and schedules another cycle.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                start4PopsAnimTrans();
                if (canShowUsr) {
                    showUsrStr(false);
                }
            }
        }, 3200);
    }

    private static void startPopsAnimTrans() {
        // Each animator is built once per showAni call and reused by later cycles; its start value
        // repeats the previous step's end, so the slides join without a jump.
        if (objectAnimatorX == null) {
            objectAnimatorX = ObjectAnimator.ofFloat(tv_tip, "translationX", 0, 300 - Const.screenWidth);
            objectAnimatorX.setDuration(1000);
        }
        objectAnimatorX.start();
    }

    private static void start2PopsAnimTrans() {
        if (objectAnimator2X == null) {
            objectAnimator2X = ObjectAnimator.ofFloat(tv_tip, "translationX", 300 - Const.screenWidth, 80 - Const.screenWidth);
            objectAnimator2X.setDuration(800);
        }
        objectAnimator2X.start();
    }

    private static void start3PopsAnimTrans() {
        if (objectAnimator3X == null) {
            objectAnimator3X = ObjectAnimator.ofFloat(tv_tip, "translationX", 80 - Const.screenWidth, -Const.screenWidth - 1000);
            objectAnimator3X.setDuration(400);
        }
        objectAnimator3X.start();
    }

    private static void start4PopsAnimTrans() {
        if (objectAnimator4X == null) {
            objectAnimator4X = ObjectAnimator.ofFloat(tv_tip, "translationX", -Const.screenWidth - 1000, 0);
            objectAnimator4X.setDuration(0);
        }
        objectAnimator4X.start();
    }

    /**
     * Only when a popup exists and is marked open, registers a dismiss listener that clears
     * showReport; canShowUsr is left as it is.
     */
    public static void hideView() {
        if (bottomView != null) {
            if (showReport) {
                bottomView.setOnDismissListener(new ReportView.OnDismissListener() {
                    @Override
                    public void onDismiss(Object o) {
                        showReport = false;
                    }
                });
            }
        }
    }
}
