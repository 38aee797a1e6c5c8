/*
 * Wraps several chat-related server calls: fetching a link's image and title, checking a URL,
 * saving a temporary news entry, posting a news message to a group, loading send options and
 * requesting a bill. Each static method builds an xUtils RequestParams from the base address
 * returned by LoadChatDataUtils.getSSL plus a path, posts it through HttpUtil, and reads the reply
 * in an anonymous Handler by msg.what and msg.obj. A parsed model counts as success only when its
 * error field equals "0", and only then is it handed to the caller's
 * ActionCallbackListener.onSuccess. Most failure branches show a DialogUtils dialog, and several
 * fall back to showNetTip for a generic message.
 */
package com.zendavel.qm666888.act.chat.mssagefunc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.GetMsgUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.follow.utils.FollowUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.db.GpDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.GetNewsModel;
import com.zendavel.qm666888.model.SendOptionsModel;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.news.NewsMsg;
import com.zendavel.qm666888.model.saveTmpNewsResp;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.StringUtils;

import org.xutils.http.RequestParams;

/**
 * Holds no fields, so calls share nothing but the dialog helpers, the HttpUtil singleton and the
 * local database reached through ViewHolderUtils.getDb.
 */
public class LoadFuncUtils {

    /**
     * Posts url to the getNewsUrl path and returns the parsed GetNewsModel. When the server
     * answers with a nonzero error, only a dialog is shown; onFailure is called only when msg.what
     * is 1.
     */
    public static void getImageAndTitle(final Context context, String url, final ActionCallbackListener<GetNewsModel> listener){
        // The endpoint is the getSSL base with the path appended, so the base is expected to carry
        // no trailing slash.
        final RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/groupMsg/getNewsUrl");
        params.addBodyParameter("url",url);
        // The progress dialog is dismissed as the first step of handleMessage, before any branch,
        // so it closes even when msg.obj is null.
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                // A reply whose obj is null is dropped: no callback and no dialog beyond the
                // dismissed progress.
                if(msg.obj!=null){
                    switch (msg.what) {
                        case 0:
                            GetNewsModel model = GetNewsModel.fromJson(msg.obj.toString());
                            if(model!=null){
                                // The branch chooses among three outcomes. For example, error "0"
                                // calls onSuccess; error "1" with description "bad link" shows
                                // that text in a confirm dialog; error "1" with an empty
                                // description shows lb_invalid_url.
                                if("0".equals(model.getError())){//成功返回
                                    listener.onSuccess(model);
                                }
                                else if(model.getError_description()!=null && model.getError_description().length()>0){
                                    DialogUtils.showConfirmDialog(context,model.getError_description());
                                }
                                else {
                                    DialogUtils.showMessage(context,context.getString(R.string.lb_invalid_url));
                                }
                            }
                            else {
                                // fromJson returned null, meaning the body did not parse, so the
                                // generic network tip is shown.
                                showNetTip(context,null);
                            }
                            break;
                        // On a failed request the listener is told first, then handleSyMessage
                        // gets the raw message, then the generic tip is shown.
                        case 1:
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            showNetTip(context,null);
                            break;

                        // Any other what code shows only the tip, without calling the listener.
                        default:
                            showNetTip(context,null);
                            break;
                    }
                }
            }
        }, null, null);
    }

    /**
     * Posts a news message to group gno and, on success, stores it locally, refreshes the group's
     * last message, broadcasts refresh intents and finally calls onSuccess with the stored GMsg.
     */
    public static void getNewsMsg(final Context context, String url, String title,
                                  String pic, String gno, String tgs, final String gpTp, String mark,final ActionCallbackListener<GMsg> listener){
        final RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/groupMsg/195162");
        // url, title, pic and gno are sent only when not empty, so the server sees them as absent
        // rather than blank.
        if (!StringUtils.isEmpty(url)){
            params.addBodyParameter("url",url);
        }
        if (!StringUtils.isEmpty(title)){
            params.addBodyParameter("title",title);
        }
        if (!StringUtils.isEmpty(pic)){
            params.addBodyParameter("pic",pic);
        }
        if (!StringUtils.isEmpty(gno)){
            params.addBodyParameter("gno", gno);
        }
        // tgs is checked only for null, so an empty string is still sent, unlike the four fields
        // above.
        if (tgs!=null){
            params.addBodyParameter("tgs", tgs);
        }
        // mark is added with no check at all.
        params.addBodyParameter("mark", mark);

        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj!=null){
                    switch (msg.what) {
                        case 0:
                            GMsg gmsg = GMsg.fromJson(msg.obj.toString());
                            // The success path runs in a fixed order: enrich gmsg, save it through
                            // MsgDao, then broadcast. Saving before broadcasting lets a receiver
                            // that reloads from the database find the new row.
                            if(gmsg!=null && "0".equals(gmsg.getError())){//成功返回
                                // The sender's name and oid come from the locally stored login
                                // user, not from the server reply.
                                LoginUser loginUserInfo = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
                                // The name is copied only when a login user exists and its name is
                                // non-empty; otherwise gmsg keeps whatever name the server sent.
                                if (loginUserInfo==null || StringUtils.isEmpty(loginUserInfo.getNm())) {
                                }else {
                                    gmsg.setNm(loginUserInfo.getNm());
                                }

                                // On success gmsg.getMsg holds a NewsMsg JSON string. It is
                                // parsed, stamped with the login user's uoid as publisher oid, and
                                // written back as JSON.
                                NewsMsg newLocMsg = NewsMsg.fromJson(gmsg.getMsg());
                                if (loginUserInfo!=null && !StringUtils.isEmpty(loginUserInfo.getUoid())){
                                    newLocMsg.setPubOid(loginUserInfo.getUoid());
                                }
                                gmsg.setMsg((NewsMsg.toJson(newLocMsg)));

                                // gpTp comes straight from the caller and decides the type written
                                // into gmsg.
                                LoadChatDataUtils.updateGmsgType(gmsg, gpTp);
                                // Sender icons are filled only when the group gno exists in the
                                // local group table.
                                SyLR gId = GpDao.getSyGp(ViewHolderUtils.getDb(), gno);
                                if (gId != null) {
                                    GetMsgUtils.setMsgUrsIco(gId,gmsg);
                                }
                                gmsg.setSt("Y");
                                MsgDao.saveGmsg(ViewHolderUtils.getDb(),gmsg);
                                // The group's last-message state is updated from the saved row
                                // before the broadcasts go out.
                                FollowUtils.updateGpLastMsg(context,gno);

                                //发送广播给关注，刷新状态
                                Intent intent = new Intent("ACTION_GP_UPDATE_FINISH");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                                //发送广播给聊天窗口，更新聊天界面
                                Intent intent_to_gp = new Intent("ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gno);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent_to_gp);

                                //更新客服界面
                                Intent intent_to_kf = new Intent("ACTION_GP_TO_KF_ACT" + gmsg.getGno());
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent_to_kf);

                                listener.onSuccess(gmsg);
                            }
                            else{
                                // Both the "-2" branch and the other-error branch call onFailure
                                // and then pick one text: gmsg.getMsg if non-empty, else a
                                // non-empty error_description, else lb_invalid_url. Only the
                                // second branch also handles a null gmsg, which ends at
                                // lb_invalid_url.
                                if (gmsg!=null && "-2".equals(gmsg.getError())){
                                    listener.onFailure(null, null);
                                    if(!StringUtils.isEmpty(gmsg.getMsg())){
                                        DialogUtils.showConfirmDialog(context,gmsg.getMsg());
                                    }else if (gmsg.getError_description()!=null){
                                        if(gmsg.getError_description()!=null && gmsg.getError_description().length()>0){
                                            DialogUtils.showConfirmDialog(context,gmsg.getError_description());
                                        }
                                        else {
                                            DialogUtils.showMessage(context,context.getString(R.string.lb_invalid_url));
                                        }
                                    }else {
                                        DialogUtils.showMessage(context,context.getString(R.string.lb_invalid_url));}

                                }else{
                                    listener.onFailure(null, null);
                                    if(gmsg!=null && !StringUtils.isEmpty(gmsg.getMsg())){
                                        DialogUtils.showConfirmDialog(context,gmsg.getMsg());
                                    }
                                    else if(gmsg!=null && gmsg.getError_description()!=null && gmsg.getError_description().length()>0){
                                        DialogUtils.showConfirmDialog(context,gmsg.getError_description());
                                    }
                                    else {
                                        DialogUtils.showMessage(context,context.getString(R.string.lb_invalid_url));
                                    }
                                }
                            }
                            break;
                        // A failed request shows msg_err_server. Other what codes match no case,
                        // so neither the listener nor any dialog is triggered.
                        case 1:
                            listener.onFailure(null, null);
                            DialogUtils.showMessage(context,context.getString(R.string.msg_err_server));
                            break;
                    }
                }
            }
        }, null, null);
    }


    /**
     * Posts a link's url and gno to the saveTmpNews path. title and pic are added when non-null,
     * so empty strings are still sent. Reply handling matches getImageAndTitle, including
     * onFailure only on what 1.
     */
    public static void saveTmpNews(final Context context,String url,String title,String pic ,String gno,
                             final ActionCallbackListener<saveTmpNewsResp> listener){
        final RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/groupMsg/saveTmpNews");
        params.addBodyParameter("url",url);
        params.addBodyParameter("gno",gno);
        if (title!=null)
            params.addBodyParameter("title", title);
        if (pic!=null)
            params.addBodyParameter("pic", pic);

        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if(msg.obj!=null){
                    switch (msg.what) {
                        case 0:
                            // The local variable has the same name as the class, so the static
                            // fromJson call names the class by its full package path.
                            saveTmpNewsResp saveTmpNewsResp = com.zendavel.qm666888.model.saveTmpNewsResp.fromJson(msg.obj.toString());
                            if(saveTmpNewsResp!=null){
                                if("0".equals(saveTmpNewsResp.getError())){//成功返回
                                    listener.onSuccess(saveTmpNewsResp);
                                }
                                else if(saveTmpNewsResp.getError_description()!=null && saveTmpNewsResp.getError_description().length()>0){
                                    DialogUtils.showConfirmDialog(context,saveTmpNewsResp.getError_description());
                                }
                                else {
                                    DialogUtils.showMessage(context,context.getString(R.string.lb_invalid_url));
                                }
                            }
                            else {
                                showNetTip(context,null);
                            }
                            break;
                        // Mirrors the failure handling in getImageAndTitle: listener first, then
                        // handleSyMessage, then the generic tip.
                        case 1:
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            showNetTip(context,null);
                            break;

                        default:
                            showNetTip(context,null);
                            break;
                    }
                }
            }
        }, null, null);

    }


    /**
     * Shows error_description in a confirm dialog when it is non-empty; null or "" falls back to
     * msg_err_600. Every call in this class passes null, so they always get msg_err_600.
     */
    public static void showNetTip(Context context,String error_description) {
        if(error_description!=null && error_description.length()>0){
            DialogUtils.showConfirmDialog(context,error_description);
        }
        else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_600));
        }
    }

    /**
     * 打赏最小金额
     *
     * @param context
     * @param gno
     * @param listener
     */
    public static void loadTwRedpMinAmt(final Context context, final String gno, final ActionCallbackListener<SendOptionsModel> listener) {
        // Connectivity is checked before anything is built. When offline, onFailure is called at
        // once and no request is sent.
        if (NetUtils.isNetworkConnected(context)) {
            // gno is optional here and is sent only when non-null.
            final RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/suggest/getSendOptions");
            if (gno != null)
                params.addBodyParameter("gno", gno);
            // No progress or error dialogs are used in this method, so every failure reaches the
            // caller only through onFailure, and a null msg.obj reaches it not at all.
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                SendOptionsModel sendOptionsModel = SendOptionsModel.fromJson(msg.obj.toString());
                                // Anything short of a parsed model with error "0", including an
                                // unparseable body, counts as failure.
                                if (sendOptionsModel != null && "0".equals(sendOptionsModel.getError())) {//成功返回
                                    listener.onSuccess(sendOptionsModel);
                                } else {
                                    listener.onFailure(null, null);
                                }
                                break;
                            // Every what code other than 0 is treated as failure.
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }


    /**
     * 检查url是否合法
     * @param context
     * @param url
     * @param listener
     */
    public static void checkUrl(final Context context, final String url, final ActionCallbackListener<GetNewsModel> listener) {
        // Same flow as getImageAndTitle against the checkUrl path: progress shown, dismissed first
        // in the handler, success only on error "0", and onFailure only when what is 1.
        final RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/suggest/checkUrl");
        params.addBodyParameter("url", url);
        DialogUtils.showProgress("", context, "", false);
        HttpUtil.getInstance().HttpPost(params, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                DialogUtils.disProgress("");
                if (msg.obj != null) {
                    switch (msg.what) {
                        case 0:
                            GetNewsModel model = GetNewsModel.fromJson(msg.obj.toString());
                            if (model != null) {
                                if ("0".equals(model.getError())) {//成功返回
                                    listener.onSuccess(model);
                                } else if (model.getError_description() != null && model.getError_description().length() > 0) {
                                    DialogUtils.showConfirmDialog(context, model.getError_description());
                                } else {
                                    DialogUtils.showMessage(context, context.getString(R.string.lb_invalid_url));
                                }
                            } else {
                                showNetTip(context, null);
                            }
                            break;
                        case 1:
                            listener.onFailure(null, null);
                            LoadChatDataUtils.handleSyMessage(msg, context);
                            showNetTip(context, null);
                            break;

                        default:
                            showNetTip(context, null);
                            break;
                    }
                }
            }
        }, null, null);
    }


    /**
     * 请求服务器发起收款
     *
     * @param context
     * @param gno
     * @param amt
     * @param rmk
     * @param listener
     */
    public static void sendBill(final Context context, final String gno, final String amt, String rmk, final ActionCallbackListener<EntityData> listener) {
        // Requests a bill of amt for group gno with remark rmk. When offline, onFailure is called
        // immediately and no progress dialog is shown.
        if (NetUtils.isNetworkConnected(context)) {
            final RequestParams params = new RequestParams(LoadChatDataUtils.getSSL(context) + "/god/groupMsg/saveServRec");
            // All three parameters are added with no check.
            params.addBodyParameter("gno", gno);
            params.addBodyParameter("amt", amt);
            params.addBodyParameter("rmk", rmk);
            DialogUtils.showProgress("", context, "", false);
            HttpUtil.getInstance().HttpPost(params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    DialogUtils.disProgress("");
                    if (msg.obj != null) {
                        switch (msg.what) {
                            case 0:
                                EntityData model = EntityData.fromJson(msg.obj.toString());
                                // On failure the message shown is the model's non-empty
                                // error_description, else the fixed fallback text, and onFailure
                                // follows the dialog.
                                if (model != null && "0".equals(model.getError())) {//成功返回
                                    listener.onSuccess(model);
                                } else {
                                    if (model != null && !StringUtils.isEmpty(model.getError_description())){
                                        DialogUtils.showMessage(context,model.getError_description());
                                    }else
                                        DialogUtils.showMessage(context,"发起收款失败");
                                    listener.onFailure(null, null);
                                }
                                break;
                            // Other what codes call onFailure without any dialog. A null msg.obj
                            // calls nothing after the progress is dismissed.
                            default:
                                listener.onFailure(null, null);
                                break;
                        }
                    }
                }
            }, null, null);
        } else {
            listener.onFailure(null, null);
        }
    }

}
