package com.zendavel.qm666888.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.ad.GpFuncModel;

import java.io.ByteArrayOutputStream;

/**
 * Shares to WeChat and opens the app's WeChat mini program, through the WeChat SDK (app.api).
 */
public class WxShareUtil {

    private static final int THUMB_SIZE = 150;

    /** Shares an image to a chat, or to Moments when timeline is true. */
    public static void sendImageToWx(MyApp app, Context context, String title, String desc, Bitmap bmp,
                                     boolean timeline) {
        if (bmp == null || !installed(app, context)) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bmp));
        msg.title = title;
        msg.description = desc;
        msg.thumbData = toBytes(Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
                Math.max(1, THUMB_SIZE * bmp.getHeight() / bmp.getWidth()), true));
        send(app, msg, "img", timeline);
    }

    /** Shares a web link to a chat, or to Moments when timeline is true. */
    public static void sendWebToWx(MyApp app, Context context, String url, String title, String desc,
                                   boolean timeline) {
        if (url == null || !installed(app, context)) {
            return;
        }
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = title;
        msg.description = desc;
        send(app, msg, "webpage", timeline);
    }

    /** Shares the group's activity as a mini program card opening the group gno. */
    public static void sendActivityToMiniProgramToWx(MyApp app, Context context, GpFuncModel data, Bitmap thumb,
                                                     String gno) {
        if (!installed(app, context)) {
            return;
        }
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = context.getString(R.string.http_share_url);
        mini.userName = app.wxAppKey;
        mini.path = "pages/index/index?gno=" + gno;
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = context.getString(R.string.app_name);
        if (thumb != null) {
            msg.thumbData = toBytes(thumb);
        }
        send(app, msg, "miniProgram", false);
    }

    /** Opens page path of the mini program userName. */
    public static void openWXMiniProgramWithGno(MyApp app, Context context, String userName, String path) {
        if (!installed(app, context)) {
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        app.api.sendReq(req);
    }

    private static boolean installed(MyApp app, Context context) {
        if (app.api == null || !app.api.isWXAppInstalled()) {
            ToastUtil.show(context, context.getString(R.string.msg_wx_installed));
            return false;
        }
        return true;
    }

    private static void send(MyApp app, WXMediaMessage msg, String type, boolean timeline) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        app.api.sendReq(req);
    }

    private static byte[] toBytes(Bitmap bmp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
