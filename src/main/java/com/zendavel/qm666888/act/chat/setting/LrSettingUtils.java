/*
 * Sends live-room settings requests. Each static method builds a form POST from the base URL given
 * by LoadChatDataUtils.getSSL plus a fixed path, hands it to the shared HttpUtil instance, and
 * gets the result back on a new Handler. The handler treats a non-null obj with what 0 as a server
 * reply and parses it into EntityData or GpInfo. It calls listener.onSuccess only when the error
 * field is "0"; other outcomes show the server's description or the generic msg_err_server text.
 * Most methods show a progress dialog before posting, and exitBkGp shows nothing. No state is
 * shared between calls.
 */
package com.zendavel.qm666888.act.chat.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Holds only static helpers. Each returns at once and reports later, through the listener, on the
 * thread the Handler was created on.
 */
public class LrSettingUtils {
    /**
     * 拉好友进直播间
     * @param context
     * @param gno
     * @param aus
     */
    public static void addFriendToLr(final Context context,String gno,String aus, final ActionCallbackListener<EntityData> listener){
        // The URL is the context's getSSL base followed by a fixed path, and each helper uses its
        // own path.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/group/916751");
       // Only a null gno is skipped here, so an empty string is still sent. The later helpers use
       // StringUtils.isEmpty and skip empty values as well.
       if(gno!=null) params.addBodyParameter("gno",gno);
        // aus is always added, with no null or empty check, unlike gno.
        params.addBodyParameter("aus",aus);
        // The progress dialog is shown before the post and dismissed first thing in handleMessage,
        // so every reply path, success or failure, closes it.
        DialogUtils.showProgress("", context, "", false);
        // The no-argument Handler binds to the calling thread's Looper, so these helpers must be
        // called from a Looper thread such as the main thread. handleMessage then runs there,
        // where showing dialogs is allowed.
        HttpUtil.getInstance().HttpPost(params, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                // A null msg.obj means no body. A body with what 0 is treated as a server reply,
                // and any other what as a transport failure; both failure cases show the generic
                // msg_err_server text.
                if(msg.obj!=null){
                    if(msg.what==0){
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        // The server signals success with error "0". For example, error "1" with
                        // description "x" shows "x", while error "1" with an empty description
                        // falls back to msg_err_server. listener.onSuccess is called without a
                        // null check, so listener must be non-null.
                        if("0".equals(data.getError())){
                            listener.onSuccess(data);
                        }else if(!StringUtils.isEmpty(data.getError_description())){
                            DialogUtils.showMessage(context, data.getError_description());
                        }else {
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                        }
                    }else {
                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                    }
                }else {
                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                }
            }
        },null,null);
    }
    /**
     * 修改只有管理员能进入直播间接口
     * @param context
     * @param gno
     * @param st
     */
    public static void updateCreatorOnly(final Context context,String gno,String st, final ActionCallbackListener<EntityData> listener){
        // Request and reply handling are the same as in addFriendToLr; only the path and the st
        // parameter differ.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/groupLiveRoom/563795");
        if(gno!=null)  params.addBodyParameter("gno",gno);
        params.addBodyParameter("st",st);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj!=null){
                    if(msg.what==0){
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        if("0".equals(data.getError())){
                            listener.onSuccess(data);
                        }else if(!StringUtils.isEmpty(data.getError_description())){
                            DialogUtils.showMessage(context, data.getError_description());
                        }else {
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                        }
                    }else {
                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                    }
                }else {
                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                }
            }
        },null,null);
    }

    /**
     * 修改群消息透传接口
     * @param context
     * @param gno
     * @param pushSt
     */
    public static void updatePushSt(final Context context,String gno,String pushSt,final ActionCallbackListener<EntityData> listener){
        // Same handling again, posting the pushSt value under that name.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/group/670012");
        if(gno!=null)  params.addBodyParameter("gno",gno);
        params.addBodyParameter("pushSt",pushSt);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj!=null){
                    if(msg.what==0){
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        if("0".equals(data.getError())){
                            listener.onSuccess(data);
                        }else if(!StringUtils.isEmpty(data.getError_description())){
                            DialogUtils.showMessage(context, data.getError_description());
                        }else {
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                        }
                    }else {
                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                    }
                }else {
                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                }
            }
        },null,null);
    }
    /**
     * 退出直播间（管理员退出还是观众退出）
     * @param context
     * @param gno
     * @param isAdmin
     * @param listener
     */
    public static void exitGp(final Context context,String gno,boolean isAdmin,final ActionCallbackListener<EntityData> listener){
        RequestParams params = null;
       // isAdmin only chooses the endpoint path; the body carries the same gno either way.
       if(isAdmin){
           params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/group/331521");
       }else{
           params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/group/175288");
       }
        // A null or empty gno is left out of the body entirely.
        if(!StringUtils.isEmpty(gno))  params.addBodyParameter("gno",gno);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj!=null){
                    if(msg.what==0){
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        if("0".equals(data.getError())){
                            listener.onSuccess(data);
                        }else if("-2".equals(data.getError())) {
                            if(!StringUtils.isEmpty(data.getError_description())){
                                DialogUtils.showMessage(context, data.getError_description());
                            }else {
                                DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                            }
                        } else {
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                        }
                    }else {
                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                    }
                }else {
                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                }
            }
        },null,null);
    }
    /**
     * 退出直播间（不显示进度框和错误提示）
     * @param context
     * @param gno
     * @param isAdmin
     * @param listener
     */
    public static void exitBkGp(final Context context,String gno,boolean isAdmin,final ActionCallbackListener<EntityData> listener){
        RequestParams params = null;
        // Posts to the same path that exitGp uses for admins.
        params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/group/331521");
        if(!StringUtils.isEmpty(gno))  params.addBodyParameter("gno",gno);
        // Shows no progress dialog and no messages. Failures and replies other than "0" are
        // dropped silently, so the listener hears only about success.
        HttpUtil.getInstance().HttpPost(params, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.obj!=null){
                    if(msg.what==0){
                        EntityData data = EntityData.fromJson(msg.obj.toString());
                        if("0".equals(data.getError())){
                            listener.onSuccess(data);
                        }
                    }
                }
            }
        },null,null);
    }
    /**
     * 获取直播间信息接口
     * @param context
     * @param gno
     * @param listener
     */
    public static void getGpInfo(final Context context,String gno,final ActionCallbackListener<GpInfo> listener){
        // The reply is parsed as GpInfo instead of EntityData, so the listener receives the room
        // information object under the same "0" success rule.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/group/896566");
        if(!StringUtils.isEmpty(gno))  params.addBodyParameter("gno",gno);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj!=null){
                    if(msg.what==0){
                        GpInfo data = GpInfo.fromJson(msg.obj.toString());
                        if("0".equals(data.getError())){
                            listener.onSuccess(data);
                        }else if(!StringUtils.isEmpty(data.getError_description())){
                            DialogUtils.showMessage(context, data.getError_description());
                        }else {
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                        }
                    }else {
                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                    }
                }else {
                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                }
            }
        },null,null);
    }

    /**
     *直播间拉观众上台接口
     * @param context
     * @param gno
     * @param listener
     */
    public static void addMemToLr(final Context context,String gno,String oids,final ActionCallbackListener<GpInfo> listener){
        // fav is always sent as "Y". oids is added without any check, so it goes out exactly as
        // given.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/group/973538");
        if(!StringUtils.isEmpty(gno))  params.addBodyParameter("gno",gno);
        params.addBodyParameter("fav","Y");
        params.addBodyParameter("oids",oids);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj!=null){
                    if(msg.what==0){
                        GpInfo data = GpInfo.fromJson(msg.obj.toString());
                        if("0".equals(data.getError())){
                            listener.onSuccess(data);
                        }else if(!StringUtils.isEmpty(data.getError_description())){
                            DialogUtils.showMessage(context, data.getError_description());
                        }else {
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                        }
                    }else {
                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                    }
                }else {
                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                }
            }
        },null,null);
    }

    /**
     * 介绍界面修改
     * @param context
     * @param gno
     * @param igs
     * @param ico
     * @param listener
     */
    public static void commitIntrodPic(final Context context,String gno,String igs,String ico,final ActionCallbackListener<GpInfo> listener){
        // No progress dialog is shown before this post, but error replies are still reported with
        // message dialogs.
        RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context)+ "/god/groupLiveRoom/502363");
        if(!StringUtils.isEmpty(gno))  params.addBodyParameter("gno",gno);
        // igs is skipped only when null, so an empty igs is still posted. ico below is skipped
        // when null or empty.
        if(igs!=null) params.addBodyParameter("igs",igs);
        if(!StringUtils.isEmpty(ico)) params.addBodyParameter("ico",ico);
        HttpUtil.getInstance().HttpPost(params, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj!=null){
                    if(msg.what==0){
                        GpInfo data = GpInfo.fromJson(msg.obj.toString());
                        // On success the listener receives the parsed GpInfo; error handling
                        // matches getGpInfo.
                        if("0".equals(data.getError())){
                            listener.onSuccess(data);
                        }else if(!StringUtils.isEmpty(data.getError_description())){
                            DialogUtils.showMessage(context, data.getError_description());
                        }else {
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                        }
                    }else {
                        DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                    }
                }else {
                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                }
            }
        },null,null);
    }
}
