package com.zendavel.qm666888.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendavel.qm666888.act.web.GoodsWebActivity;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.UrlExtModel;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.news.NewsMsg;

/**
 * Opens links: the in-app web page, the goods web page or the phone's browser.
 */
public class LinkUtils {

    /** The goods page; from marks where the user came from. */
    public static void toGoodsWeb(Context context, String url, String from) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(context, GoodsWebActivity.class);
        intent.putExtra("url", url);
        if (from != null) {
            intent.putExtra("from", from);
        }
        context.startActivity(intent);
    }

    /** The in-app web page, with the message it came from when there is one. */
    public static void toWeb(Context context, GMsg msg, String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(context, WebAct.class);
        intent.putExtra("url", url);
        if (msg != null) {
            intent.putExtra("msg", msg);
            intent.putExtra("gno", msg.getGno());
        }
        context.startActivity(intent);
    }

    /** Opens the link of a news message. */
    public static void openWeb(Context context, MyApp app, GMsg gMsg) {
        if (gMsg == null || StringUtils.isEmpty(gMsg.getMsg())) {
            return;
        }
        NewsMsg news = NewsMsg.fromJson(gMsg.getMsg());
        if (news != null) {
            toWeb(context, gMsg, news.getUrl());
        }
    }

    /**
     * An ad link: isEc "broswer" opens the phone's browser, "tb" the model's own long URL when it
     * has one; everything else the in-app page.
     */
    public static void openWeb(Context context, MyApp app, UrlExtModel urlExt, String url, GMsg msg) {
        if (urlExt != null && "broswer".equals(urlExt.getIsEc())) {
            if (url != null) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } else if (urlExt != null && "tb".equals(urlExt.getIsEc()) && urlExt.getLongUrl() != null) {
            toWeb(context, msg, urlExt.getLongUrl());
        } else {
            toWeb(context, msg, url);
        }
    }
}
