// Stand-in for the Taobao (Alibaba Baichuan) shopping-app SDK: not rebuilt here; every page fails to open, so callers open it in their own web screen.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    public static int openByUrl(Activity activity, String identity, String url, WebView webView,
                                WebViewClient webViewClient, WebChromeClient webChromeClient, AlibcShowParams showParams,
                                AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
        callback.onFailure(AlibcTradeSDK.NOT_AVAILABLE, "Taobao trade SDK is not available");
        return AlibcTradeSDK.NOT_AVAILABLE;
    }
}
