/*
 * Static helpers that chat message view holders call when a message or a sender's avatar is tapped
 * or long-pressed. Each show method builds an AlertDialog from a layout and shows or hides its
 * options based on the current user's role in the group. Each option's listener then updates the
 * local message table through MsgDao, tells the chat screen through a LocalBroadcastManager
 * broadcast whose action ends with the group number, and posts the change to the server through
 * HttpUtil. Dialog handles live in static fields, so listeners close whatever dialog the field
 * holds at click time, and every new show call replaces the field. Role checks compare the group
 * owner's oid and the gradeids list against a user id. All database access goes through the lazily
 * created handle from getDb.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.model.VipAddUserModel;
import com.zendavel.qm666888.act.chat.model.VoteModel;
import com.zendavel.qm666888.act.chat.mssagefunc.LoadFuncUtils;
import com.zendavel.qm666888.act.chat.mssagefunc.location.LocationDetailAct;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.my.myinfo.PerInfoAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.share.MyChatListAct;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.act.web.ReportWebAct;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.db.MsgDao;
import com.zendavel.qm666888.db.UserProfileDao;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.group.setting.GpInfo;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.MsgLocation;
import com.zendavel.qm666888.model.msg.RedPacket;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FileUitl;
import com.zendavel.qm666888.utils.HttpUtil;
import com.zendavel.qm666888.utils.LinkUtils;
import com.zendavel.qm666888.utils.NetUtils;
import com.zendavel.qm666888.utils.PermissionUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ViewHolderUtils {
    /**
     * Created on the first getDb call and then reused by every database call in this class. It is
     * never reset.
     */
    private static DbManager dbManager;
    /**
     * Handles to the message-options dialogs. Their listeners dismiss the dialog and null the
     * field. Because listeners read the field when clicked, a later show call that replaces the
     * handle also changes which dialog those listeners close.
     */
    private static AlertDialog myDialog, myRedpDialog;//更多弹窗
    /**
     * headerDialog belongs to the avatar menu, voteDialog to the vote-message menu and saveDialog
     * to the save-picture menu. Each follows the same show, then dismiss-and-null pattern as
     * myDialog.
     */
    private static AlertDialog headerDialog, voteDialog, saveDialog;//投票弹窗

    /**
     * The single confirm dialog reused by showNomalDelDialog. It is released by its cancel button,
     * by a cancel event, or by disNomalDialog.
     */
    private static AlertDialog nomalDialog;

    /**
     * Views of the avatar dialog. showHeadLeftAlert reassigns them on every call, so they always
     * point into the most recently built header dialog.
     */
    private static TextView tv_dialog_header_homepage, tv_dialog_header_reward, tv_dialog_header_cancel, tv_dialog_header_gag;
    private static TextView tv_chat_open, tv_chat_iso, tv_chat_rel;
    private static View v_chat_homepage, tv_chat_reward_line, tv_chat_open_line, v_gag_line, v_chat_iso, v_rel_line;

    /**
     * Guard for setFansDisSMsg. It is set when a mute request starts and cleared in its response
     * handler. While it is true, another mute attempt only shows a busy message and sends no
     * request.
     */
    public static boolean isLoading;

    /**
     * Returns true only when uoid and the message's sender oid are both non-null and equal. A null
     * on either side gives false.
     */
    public static Boolean msgIsRight(SyLR group, List<String> list, GMsg msg, String uoid, GroupForbidden forbidden) {

        //自己发的消息
        if (uoid != null && msg.getOid() != null && uoid.equals(msg.getOid())) {
            return true;
        }

        return false;
    }

    /**
     * Gates audio playback on permissions, then controls playback by broadcast. A record state of
     * -2 and a missing read permission both send the same permission-request broadcast and stop
     * there. Otherwise a pause broadcast always goes out first. If the message is already playing
     * (isPlay 1), only that pause is sent and the message is marked as stopped with "Y". Otherwise
     * a play request carrying the URL and gmid follows the pause.
     */
    public static void playAudio(Context context, String audioUrl, GMsg msg) {
        //-2判断是否有权限
        if (PermissionUtils.getRecordState() == -2) {
            Intent intent = new Intent("ACTION_GP_REQUST_PERMMITION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else if (!PermissionUtils.checkReadPermissions(context)) {
            Intent intent = new Intent("ACTION_GP_REQUST_PERMMITION");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            // The pause is sent before any play request so that whatever is currently playing is
            // asked to stop before the new play broadcast is sent.
            Intent intent1 = new Intent("ACTION_GP_AUDIO_PAUSE");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);
            if (msg.getIsPlay() == 1) {
                msg.setPlayAudioBeStop("Y");
            } else {
                msg.setPlayAudioBeStop("N");

                Intent intent = new Intent("ACTION_GP_AUDIO_PLAY");
                intent.putExtra("amrUri", audioUrl);
                intent.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
            // The click trace service is started only when the message has a gmid, with act MSG_IN
            // and the gmid as ext.
            if (msg.getGmid() != null) {
                Intent intent = new Intent(context, ClickActionTraceService.class);
                intent.putExtra("act", "MSG_IN");
                intent.putExtra("ext", msg.getGmid());
                context.startService(intent);
            }
        }
    }

    /**
     * Builds the long-press menu for a message. The flag is becomes true when the user is a
     * manager (listed in gradeids) or the group owner. Message type and that flag then decide
     * whether share, copy, forward, recall and report are shown. Local delete is always offered.
     * Each option's listener closes the menu by dismissing myDialog and setting it to null.
     */
    public static void showMoreDialog(final Context context, final GMsg msg, final LoginUser user, final SyLR group, GroupForbidden forbidden, int position, List<String> gradeids, final String cptxt, String authInfo) {
        myDialog = new AlertDialog.Builder(context).create();
        // The custom layout is installed after show(), because AlertDialog sets up its own content
        // when it is first shown and would replace a layout set earlier.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.dialog_msg_more);
        // A transparent window background lets only the drawn shape of the layout appear, without
        // the default dialog frame.
        myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout ll_turn_to_me = (LinearLayout) myDialog.findViewById(R.id.ll__turn_to_me);
        final TextView tv_cp_txt = (TextView) myDialog.getWindow().findViewById(R.id.tv_cp_txt); //复制
        View tv_cp_txt_line = myDialog.getWindow().findViewById(R.id.tv_cp_txt_line);
        final TextView tv_share_to = (TextView) myDialog.getWindow().findViewById(R.id.tv_share_to);
        View tv_share_to_line = myDialog.getWindow().findViewById(R.id.tv_share_to_line);
        final TextView tv_del_local = (TextView) myDialog.getWindow().findViewById(R.id.tv_del_local);
        View tv_del_local_line = myDialog.getWindow().findViewById(R.id.tv_del_local_line);
        TextView tv_del = (TextView) myDialog.getWindow().findViewById(R.id.tv_del); //撤回
        View tv_del_line = myDialog.getWindow().findViewById(R.id.tv_del_line);
        final TextView tv_report = (TextView) myDialog.getWindow().findViewById(R.id.tv_report); //举报
        View view_report = myDialog.getWindow().findViewById(R.id.view_report);
        TextView tv_return = (TextView) myDialog.getWindow().findViewById(R.id.tv_return); //取消

        LinearLayout ll_turn_to_essence = (LinearLayout) myDialog.getWindow().findViewById(R.id.ll__turn_to_essence); //转发
        TextView tv_charge_redp = (TextView) myDialog.findViewById(R.id.tv_charge_redp);
        View v_charge_redp = myDialog.getWindow().findViewById(R.id.v_charge_redp);

        myDialog.setCanceledOnTouchOutside(true);

        // The forward-to-essence row starts hidden. It is decided again further down, once the
        // role flag is known.
        ll_turn_to_essence.setVisibility(View.GONE);

        boolean is = false;
        // An exception here, such as a null user while gradeids is non-null, is swallowed and
        // leaves is false. The user is then treated as an ordinary member.
        try {
            //判断是否为管理员
            if (gradeids != null && gradeids.contains(user.getUoid())) {
                is = true;
            }
            if (user != null && group != null && group.getOid() != null && group.getOid().equals(user.getUoid())) {
                is = true;
            }
        } catch (Exception e) {
        }

        // File, picture, short video, JL and TP_SHARE messages can always be shared. Audio can be
        // shared only by its sender or by an owner or manager. Every other type hides sharing.
        if (MsgType.MSG_TYPE_FILE.equals(msg.getTp()) || MsgType.MSG_TYPE_PIC.equals(msg.getTp()) || MsgType.MSG_TYPE_SMART_VIDEO.equals(msg.getTp())
                || MsgType.MSG_TYPE_JL.equals(msg.getTp()) || MsgType.MSG_TYPE_TP_SHARE.equals(msg.getTp())) {
            tv_share_to.setVisibility(View.VISIBLE);
            tv_share_to_line.setVisibility(View.VISIBLE);
        } else if (MsgType.MSG_TYPE_AUDIO.equals(msg.getTp())) {
            if ((msg.getOid() != null && user.getUoid() != null && msg.getOid().equals(user.getUoid())) || is) {
                tv_share_to.setVisibility(View.VISIBLE);
                tv_share_to_line.setVisibility(View.VISIBLE);
            } else {
                tv_share_to.setVisibility(View.GONE);
                tv_share_to_line.setVisibility(View.GONE);
            }
        } else {
            tv_share_to.setVisibility(View.GONE);
            tv_share_to_line.setVisibility(View.GONE);
        }
        // The copy row is turned on only when cptxt has text. When cptxt is empty, the row keeps
        // the visibility its layout gives it and gets no listener.
        if (!StringUtils.isEmpty(cptxt)) {
            tv_cp_txt.setVisibility(View.VISIBLE);
            tv_cp_txt_line.setVisibility(View.VISIBLE);
            tv_cp_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts cptxt on the system clipboard, shows a confirmation message and closes
                    // the menu.
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪切板管理器
                    cmb.setText(cptxt);
                    DialogUtils.showMessage(context, context.getString(R.string.lb_text_copy));
                    myDialog.dismiss();
                    myDialog = null;
                }
            });
        }

        // Forwarding to essence is offered only to an owner or manager, and only for messages
        // whose msgType is "di".
        if (is && msg != null && "di".equals(msg.getMsgType())) {
            ll_turn_to_essence.setVisibility(View.VISIBLE);
        } else {
            ll_turn_to_essence.setVisibility(View.GONE);
        }
        // Recall is offered to owners and managers for any message, and to everyone else only for
        // their own messages.
        if (is) {
            tv_del.setVisibility(View.VISIBLE);
            tv_del_line.setVisibility(View.VISIBLE);
        } else if (msg.getOid() != null && user != null && msg.getOid() != null && msg.getOid().equals(user.getUoid())) {
            tv_del.setVisibility(View.VISIBLE);
            tv_del_line.setVisibility(View.VISIBLE);
        } else {
            tv_del.setVisibility(View.GONE);
            tv_del_line.setVisibility(View.GONE);
        }
        // Local delete is shown for every message, whatever the role.
        tv_del_local.setVisibility(View.VISIBLE);
        tv_del_local_line.setVisibility(View.VISIBLE);

        // Owners and managers never see the report option. Other users get the layout's default
        // for it.
        if (is) {
            tv_report.setVisibility(View.GONE);
            view_report.setVisibility(View.GONE);
        }
        // This check runs after the role checks so that it overrides them. For a red packet,
        // recall and report are hidden even for the group owner.
        if (MsgType.MSG_TYPE_RED_P.equals(msg.getTp())) {
            tv_del.setVisibility(View.GONE);
            tv_del_line.setVisibility(View.GONE);
            tv_report.setVisibility(View.GONE);
            view_report.setVisibility(View.GONE);
        }

        //转发
        ll_turn_to_essence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the message by mid to the group's gno. The menu is closed right away
                // without waiting. Only success shows a message, and a failure is silently
                // ignored.
                LoadChatDataUtils.shareToSq(context, group.getGno(), msg.getMid(), new ActionCallbackListener<GMsg>() {
                    @Override
                    public void onSuccess(GMsg data) {
                        DialogUtils.showMessage(context, "转发成功");
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {}
                });
                myDialog.dismiss();
                myDialog = null;
            }
        });

        //本地删除该条消息
        tv_del_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local delete only sets the message status to "N" in the database and broadcasts
                // removal to this group's chat screen. Unlike recall below, it makes no server
                // request.
                MsgDao.setGMsgSt(getDb(), msg.getGmid(), "N");
                Intent intent2 = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + group.getGno());
                intent2.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                myDialog.dismiss();
                myDialog = null;
            }
        });

        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recall first raises the shared isDelMsg flag. It then hides the message locally
                // in the same way as local delete, and posts the gmid to the server with no
                // handler, so the reply is not checked.
                ValUtils.isDelMsg = true;
                MsgDao.setGMsgSt(getDb(), msg.getGmid(), "N");
                Intent intent2 = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + group.getGno());
                intent2.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);

                org.xutils.http.RequestParams mParams = new org.xutils.http.RequestParams(LoadChatDataUtils.getSSL(context) + "/god/groupMsg/779563");
                mParams.addBodyParameter("gmid", msg.getGmid());
                HttpUtil.getInstance().HttpPost(mParams, null, null, null);
                // The types are compared as integers, so a tp of "05" matches a news type of "5".
                // A tp that is not a number throws NumberFormatException here after the server
                // request has already been sent. News messages get an extra broadcast keyed by the
                // message's own gno.
                if (Integer.parseInt(msg.getTp()) == Integer.parseInt(MsgType.MSG_TYPE_NEWS)) {
                    Intent intent3 = new Intent("ACTION_CHAT_DEL_NEW_PRO" + msg.getGno());
                    intent3.putExtra("gmid", msg.getGmid());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
                }
                myDialog.dismiss();
                myDialog = null;
            }
        });

        tv_share_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Videos and pictures go to the chat-list picker, except when authInfo is "anony",
                // which sends the user to login instead. Files always open ShareAct. Any other
                // type opens ShareAct only when it has a non-empty mid, and otherwise the click
                // just closes the menu. For "sq" messages, ShareAct also gets the group and fromSq
                // "Y".
                if (MsgType.MSG_TYPE_SMART_VIDEO.equals(msg.getTp()) || MsgType.MSG_TYPE_PIC.equals(msg.getTp())) {
                    //判断用户是否是匿名的
                    if (authInfo != null && "anony".equals(authInfo)) {
                        IntentUtils.enterLogin(context);
                    } else {
                        Intent intent = new Intent(context, MyChatListAct.class);
                        intent.putExtra("msg", msg);
                        context.startActivity(intent);
                    }
                } else {
                    if (MsgType.MSG_TYPE_FILE.equals(msg.getTp())) {
                        Intent intent = new Intent(context, ShareAct.class);
                        intent.putExtra("msg", msg);
                        intent.putExtra("type", "SHARE_TYPE_MSG");
                        if ("sq".equals(msg.getMsgType())) {
                            intent.putExtra("fromSq", "Y");
                            intent.putExtra("gp", group);
                        }
                        context.startActivity(intent);
                    } else if (!StringUtils.isEmpty(msg.getMid())) {
                        Intent intent = new Intent(context, ShareAct.class);
                        intent.putExtra("msg", msg);
                        intent.putExtra("type", "SHARE_TYPE_MSG");
                        if ("sq".equals(msg.getMsgType())) {
                            intent.putExtra("fromSq", "Y");
                            intent.putExtra("gp", group);
                        }
                        context.startActivity(intent);
                    }
                }
                myDialog.dismiss();
                myDialog = null;

                // The share is logged even when nothing was opened. logShareAction itself drops
                // the log when mid is empty.
                logShareAction(context, msg.getMid(), "share", msg.getOid());
            }
        });

        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report web screen with the whole message as an extra.
                Intent intent = new Intent(context, ReportWebAct.class);//举报
                intent.putExtra("msg", msg);
                context.startActivity(intent);
                myDialog.dismiss();
                myDialog = null;

            }
        });

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    /**
     * Menu for a vote message with two actions, recall and end vote. Recall repeats the steps of
     * recall in showMoreDialog. End vote posts the vote id and reports the server's answer.
     */
    public static void showVoteDialog(Context context, GMsg msg, SyLR group, VoteModel votemodel) {
        voteDialog = new AlertDialog.Builder(context).create();
        voteDialog.show();
        voteDialog.getWindow().setContentView(R.layout.dialog_msg_vote);
        voteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ll_back = (LinearLayout) voteDialog.findViewById(R.id.ll_back); //撤回
        LinearLayout ll_stop = (LinearLayout) voteDialog.findViewById(R.id.ll_stop); //暂停投票
        TextView tv_return = (TextView) voteDialog.findViewById(R.id.tv_return); //取消

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as recall in showMoreDialog: set the flag, mark the message "N"
                // locally, broadcast removal, then post the gmid to the server without checking
                // the reply.
                ValUtils.isDelMsg = true;
                MsgDao.setGMsgSt(getDb(), msg.getGmid(), "N");
                Intent intent2 = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + group.getGno());
                intent2.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);

                org.xutils.http.RequestParams mParams = new org.xutils.http.RequestParams(LoadChatDataUtils.getSSL(context) + "/god/groupMsg/779563");
                mParams.addBodyParameter("gmid", msg.getGmid());
                HttpUtil.getInstance().HttpPost(mParams, null, null, null);
                // The numeric type comparison throws on a non-numeric tp, just as in
                // showMoreDialog.
                if (Integer.parseInt(msg.getTp()) == Integer.parseInt(MsgType.MSG_TYPE_NEWS)) {
                    Intent intent3 = new Intent("ACTION_CHAT_DEL_NEW_PRO" + msg.getGno());
                    intent3.putExtra("gmid", msg.getGmid());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent3);
                }
                voteDialog.dismiss();
                voteDialog = null;
            }
        });

        ll_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed before the progress dialog is shown, so only the progress
                // indicator stays on screen while endVote runs.
                voteDialog.dismiss();
                voteDialog = null;
                DialogUtils.showProgress( "", context, null, false);

                org.xutils.http.RequestParams mParams = new org.xutils.http.RequestParams(LoadChatDataUtils.getSSL(context) + "/god/vote/endVote");
                mParams.addBodyParameter("vid", votemodel.getVid());
                HttpUtil.getInstance().HttpPost(mParams, new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        // The progress dialog is closed before the reply is examined, so every
                        // reply removes it, including one with a null obj.
                        DialogUtils.disProgress("");
                        if (msg.obj != null) {
                            // what 0 means a parsed body is expected, and what 1 is passed to
                            // handleSyMessage. Any other value shows the network tip. A null obj
                            // skips all of these and shows nothing.
                            switch (msg.what) {
                                case 0:
                                    // The reply is parsed with LoginUser.fromJson only to read its
                                    // error fields. Error "0" means success. A non-empty
                                    // error_description is shown in a confirm dialog, and anything
                                    // else shows the generic server error.
                                    LoginUser user = LoginUser.fromJson(msg.obj.toString());
                                    if (user != null) {
                                        if ("0".equals(user.getError())) {
                                            DialogUtils.showMessage(context, "投票已暂停");
                                        } else if (user.getError_description() != null && user.getError_description().length() > 0) {
                                            DialogUtils.showConfirmDialog(context, user.getError_description());
                                        } else {
                                            ToastUtil.show(context, context.getString(R.string.msg_err_server));
                                        }
                                    } else {
                                        LoadFuncUtils.showNetTip(context, null);
                                    }
                                    break;
                                case 1:
                                    LoadChatDataUtils.handleSyMessage(msg, context);
                                    break;
                                default:
                                    LoadFuncUtils.showNetTip(context, null);
                                    break;
                            }
                        }
                    }
                }, null, null);
            }
        });

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voteDialog.dismiss();
                voteDialog = null;
            }
        });
    }

    /**
     * Offers to save the given bitmap to the album. A null bitmap just closes the dialog without
     * saving.
     */
    public static void showSaveDialog(Context context, Bitmap bmp) {
        saveDialog = new AlertDialog.Builder(context).create();
        saveDialog.show();
        saveDialog.getWindow().setContentView(R.layout.dialog_msg_save_pic);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ll_save = (LinearLayout) saveDialog.findViewById(R.id.ll_save);
        TextView tv_return = (TextView) saveDialog.findViewById(R.id.tv_return);

        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bmp != null) {
                    FileUitl.savePicToAlbum(context, bmp);
                }

                saveDialog.dismiss();
                saveDialog = null;
            }
        });

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                saveDialog = null;
            }
        });
    }

    /**
     * Red-packet variant of the more menu that reuses the same layout. It explicitly shows local
     * delete and the charge row and hides report. All other rows keep the layout's defaults and
     * get no listeners.
     */
    public static void showMoreRedpDialog(final Context context, final GMsg msg, final LoginUser user, final SyLR group, GroupForbidden forbidden, int position, List<String> gradeids, String cptxt, String authInfo) {
        myRedpDialog = new AlertDialog.Builder(context).create();
        myRedpDialog.show();
        myRedpDialog.getWindow().setContentView(R.layout.dialog_msg_more);
        myRedpDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView tv_del_local = (TextView) myRedpDialog.getWindow().findViewById(R.id.tv_del_local);
        View tv_del_local_line = myRedpDialog.getWindow().findViewById(R.id.tv_del_local_line);
        TextView tv_charge_redp = (TextView) myRedpDialog.findViewById(R.id.tv_charge_redp);
        View v_charge_redp = myRedpDialog.getWindow().findViewById(R.id.v_charge_redp);
        TextView tv_return = (TextView) myRedpDialog.getWindow().findViewById(R.id.tv_return);
        myRedpDialog.setCanceledOnTouchOutside(true);
        TextView tv_report = (TextView) myRedpDialog.getWindow().findViewById(R.id.tv_report);
        View view_report = myRedpDialog.getWindow().findViewById(R.id.view_report);

        tv_del_local.setVisibility(View.VISIBLE);
        tv_del_local_line.setVisibility(View.VISIBLE);

        tv_charge_redp.setVisibility(View.VISIBLE);
        v_charge_redp.setVisibility(View.VISIBLE);

        tv_report.setVisibility(View.GONE);
        view_report.setVisibility(View.GONE);

        tv_charge_redp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parses the red packet from the message body JSON and asks for it to be sent
                // again using its rpId and the message's gno.
                RedPacket redp = RedPacket.fromJson(msg.getMsg());

                LoadChatDataUtils.reSendRedp(context, redp.getRpId(), msg.getGno());

                myRedpDialog.dismiss();
                myRedpDialog = null;
            }
        });

        //本地删除该条消息
        tv_del_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same local-only delete as in showMoreDialog: status "N" in the database plus a
                // removal broadcast for the group, with no server call.
                MsgDao.setGMsgSt(getDb(), msg.getGmid(), "N");
                Intent intent2 = new Intent("ACTION_GP_REMOVE_CHAT_MSG" + group.getGno());
                intent2.putExtra("gmid", msg.getGmid());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);

                myRedpDialog.dismiss();
                myRedpDialog = null;
            }
        });

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myRedpDialog.dismiss();
                myRedpDialog = null;
            }
        });
    }

    /**
     * Merges gradeids, imTimeOut and the group owner's oid into one list and checks whether st is
     * in it. For example, with gradeids [a], imTimeOut null, owner o and st "o", the list is [a,
     * o] and the result is true. groupInfo must not be null, because its oid is read without a
     * check.
     */
    public static boolean isShareLrH5(SyLR groupInfo, String st, List<String> gradeids, List<String> imTimeOut) {
        List<String> ids = new ArrayList<>();
        if (gradeids != null && gradeids.size() > 0) {
            ids.addAll(gradeids);
        }
        if (imTimeOut != null && imTimeOut.size() > 0) {
            ids.addAll(imTimeOut);
        }
        if (groupInfo.getOid() != null) {
            ids.add(groupInfo.getOid());
        }
        if (ids.contains(st)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three-option alert for a business message: VIP add, plain add-friend and cancel. VIP add
     * fetches the add-user terms and shows them. On confirm, goSelf "Y" is checked first and leads
     * to the user's own profile. Recharge "Y" comes next and opens the deposit page. Otherwise a
     * pay-to-add broadcast is sent.
     */
    public static void showBusnessAlert(final Context context, SyLR group, final GMsg msg, GroupForbidden forbidden) {
        // Kept as a local final rather than a static field, so each listener closes exactly the
        // dialog it was built with.
        final AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        mDialog.getWindow().setContentView(R.layout.dialog_busness_alert);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ll_vip = (LinearLayout) mDialog.getWindow().findViewById(R.id.ll_vip);
        TextView tv_add = (TextView) mDialog.getWindow().findViewById(R.id.tv_add);
        TextView tv_cancel = (TextView) mDialog.getWindow().findViewById(R.id.tv_cancel);
        mDialog.setCanceledOnTouchOutside(true);

        ll_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                LoadChatDataUtils.getVipAddUser(context, group.getGno(), new ActionCallbackListener<VipAddUserModel>() {
                    @Override
                    public void onSuccess(VipAddUserModel data) {
                        // The amount is passed as a string through concatenation with an empty
                        // string. The same string form goes into ValUtils and the broadcast
                        // further down.
                        DialogUtils.showAddFriDialog(context, data.getAddTips(), data.getRecharge(), data.getAmount() + "", msg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Both the add-friend dialog and the confirm dialog are closed
                                // through the shared DialogUtils.myDialog handle, so each click
                                // closes whatever DialogUtils shows at that moment.
                                DialogUtils.myDialog.dismiss();
                                if ("Y".equals(data.getGoSelf())) {
                                    DialogUtils.showConfirmDialog(context, data.getSelfTips(), false, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtils.myDialog.dismiss();
                                            LoginUser loginUser = UserProfileDao.getLoginUserInfo(getDb());
                                            Intent intent = new Intent(context, PerInfoAct.class);
                                            intent.putExtra("user", loginUser);
                                            context.startActivity(intent);
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogUtils.myDialog.dismiss();
                                        }
                                    });
                                } else if ("Y".equals(data.getRecharge())) {
                                    Intent intent = new Intent(context, WebAct.class);
                                    // The login token is read from the database and appended as-is
                                    // to the end of the deposit URL.
                                    intent.putExtra("url", data.getDepositUrl() + LoginDao.getToken(getDb()));
                                    intent.putExtra("beShare", "N");
                                    intent.putExtra("selfTitle", "Y");
                                    context.startActivity(intent);
                                    // After the deposit page is started, the target group, the
                                    // user to add and the amount are kept in static fields of
                                    // ValUtils.
                                    ValUtils.payForFriGno = msg.getGno();
                                    ValUtils.payForFriOid = msg.getOid();
                                    ValUtils.payForFriAmount = data.getAmount() + "";
                                } else {
                                    // When no recharge is needed, the add request is handed to a
                                    // broadcast receiver with gno, oid and amount as extras, and
                                    // no screen is opened here.
                                    Intent intent2 = new Intent("ACTION_PAY_ADD_FRI");
                                    intent2.putExtra("gno", msg.getGno());
                                    intent2.putExtra("oid", msg.getOid());
                                    intent2.putExtra("amount", data.getAmount() + "");
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
                                }
                            }
                        }, null);
                    }

                    @Override
                    public void onFailure(String errorCode, String msg) {}
                });
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // Opens the sender's friend page with fromBusness set to "Y".
                Intent intent = new Intent(context, FriendInfoAct.class);
                intent.putExtra("oid", msg.getOid());
                intent.putExtra("fromBusness", "Y");
                context.startActivity(intent);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Menu shown when a sender's avatar is tapped. For an owner or manager it offers the homepage
     * and an isolation toggle labelled from isoSt, and keeps the reward, mute and open-speech rows
     * hidden. For other users, whether the homepage is shown depends on who sent the message and
     * on the group type. A relation row appears whenever forbidden carries a view URL.
     */
    public static void showHeadLeftAlert(final Context context, SyLR group, GMsg msg, List<String> gradeids, final GroupForbidden forbidden, String isoSt) {
        // A null message returns before any dialog is built, so headerDialog and the view fields
        // keep their earlier values.
        if (msg == null) {
            return;
        }
        headerDialog = new AlertDialog.Builder(context).create();
        headerDialog.show();
        headerDialog.getWindow().setContentView(R.layout.dialog_chat_header);
        headerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        tv_dialog_header_homepage = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_homepage);// 个人主页
        v_chat_homepage = headerDialog.getWindow().findViewById(R.id.v_chat_homepage);
        tv_dialog_header_reward = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_reward_him);//打赏
        tv_dialog_header_cancel = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_cancel);//取消
        tv_dialog_header_gag = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_gag_him);//禁言
        tv_chat_reward_line = headerDialog.getWindow().findViewById(R.id.tv_chat_reward_line);
        tv_chat_open = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_open);
        tv_chat_open_line = headerDialog.getWindow().findViewById(R.id.tv_chat_open_line);
        v_gag_line = headerDialog.getWindow().findViewById(R.id.v_gag_line);
        tv_chat_iso = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_iso);
        v_chat_iso = headerDialog.getWindow().findViewById(R.id.v_chat_iso);
        tv_chat_rel = (TextView) headerDialog.getWindow().findViewById(R.id.tv_chat_rel);
        v_rel_line = headerDialog.getWindow().findViewById(R.id.v_rel_line);


        headerDialog.setCanceledOnTouchOutside(true);


        if (isAdminHandler(group, gradeids)) {
            tv_dialog_header_homepage.setVisibility(View.VISIBLE);
            v_chat_homepage.setVisibility(View.VISIBLE);
            tv_chat_reward_line.setVisibility(View.GONE);

            tv_dialog_header_gag.setVisibility(View.GONE);
            v_gag_line.setVisibility(View.GONE);
            tv_chat_open.setVisibility(View.GONE);
            tv_chat_open_line.setVisibility(View.GONE);

            tv_chat_iso.setVisibility(View.VISIBLE);
            v_chat_iso.setVisibility(View.VISIBLE);


            // isoSt "Y" means the sender is isolated now, so the option offers to lift the
            // isolation. Any other value offers to impose it.
            if ("Y".equals(isoSt)) {
                tv_chat_iso.setText("不隔离ta的发言");
            } else {
                tv_chat_iso.setText("隔离ta的发言");
            }

            // The open-speech label is chosen only when the group's open setting is "Y". It is
            // "cancel" when the sender's oid is already in stOpenIds.
            if (!StringUtils.isEmpty(group.getIsSetOpen()) && group.getIsSetOpen().equals("Y")) {
                if (isOpenHandler(msg.getOid(), group.getStOpenIds())) {
                    tv_chat_open.setText("取消发言公开");
                } else {
                    tv_chat_open.setText("发言公开");
                }
            }
        } else {
            // A non-manager sees the homepage when the sender is the group owner or a manager. In
            // a group of type "25", the homepage is hidden when forbidden is present, its
            // addUserStatus is not "Y", and the sender is not the owner.
            if (group.getOid().equals(msg.getOid()) || (gradeids != null && gradeids.size() > 0 && gradeids.contains(msg.getOid()))) {
                tv_dialog_header_homepage.setVisibility(View.VISIBLE);
                v_chat_homepage.setVisibility(View.VISIBLE);
            } else if (group != null && "25".equals(group.getTp())){
                if (forbidden != null && !"Y".equals(forbidden.getAddUserStatus()) && !group.getOid().equals(msg.getOid())) {
                    tv_dialog_header_homepage.setVisibility(View.GONE);
                    v_chat_homepage.setVisibility(View.GONE);
                }
            }

            // The reward line and mute row stay hidden for non-managers.
            tv_chat_reward_line.setVisibility(View.GONE);
            tv_dialog_header_gag.setVisibility(View.GONE);
        }

        // The relation row only turns on when forbidden has a non-empty view URL. Otherwise it
        // keeps the layout default.
        if (forbidden != null && !StringUtils.isEmpty(forbidden.getViewRelUsrUrl())) {
            tv_chat_rel.setVisibility(View.VISIBLE);
            v_rel_line.setVisibility(View.VISIBLE);
        }

        tv_dialog_header_homepage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendInfoAct.class);
                intent.putExtra("oid", msg.getOid());
                context.startActivity(intent);
                headerDialog.dismiss();
                headerDialog = null;
            }
        });
        tv_dialog_header_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
            }
        });

        // The menu closes first. A confirm dialog whose text matches the current state then calls
        // usrIsolation with "N" to lift the isolation or "Y" to impose it.
        tv_chat_iso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
                if ("Y".equals(isoSt)) {
                    DialogUtils.showConfirmDialog(context, "不隔离ta的发言", "你确定取消 @" + msg.getNm() + " 的发言隔离吗？解除的同时，系统会撤回ta之前的所有发言。", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            usrIsolation(context, group.getGno(), msg.getOid(), "N");
                        }
                    }, null);
                } else {
                    DialogUtils.showConfirmDialog(context, "隔离ta的发言", "你确定隔离 @" + msg.getNm() + " 的发言？隔离后只有群主和副群主才能看到ta的发言，同时ta的发言不会通知其他群成员。", false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.myDialog.dismiss();
                            usrIsolation(context, group.getGno(), msg.getOid(), "Y");
                        }
                    }, null);
                }
            }
        });

        // Muting goes through the shared confirm dialog. Its confirm button closes that dialog
        // first and then sends the mute request for the sender in this group.
        tv_dialog_header_gag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
                showNomalDelDialog(context, context.getString(R.string.lb_gag_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disNomalDialog();
                        setFansDisSMsg(context, msg.getOid(), group.getGno());
                    }
                });
            }
        });

        tv_chat_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "N" to remove the sender from stOpenIds when they are already listed, and
                // "O" to add them otherwise. setFansOpenSMsg treats "N" as removal and any other
                // value as addition.
                if (isOpenHandler(msg.getOid(), group.getStOpenIds())) {
                    setFansOpenSMsg(context, group, msg.getOid(), "N", group.getStOpenIds());
                } else {
                    setFansOpenSMsg(context, group, msg.getOid(), "O", group.getStOpenIds());
                }
                headerDialog.dismiss();
                headerDialog = null;
            }
        });

        tv_chat_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;

                // The sender's oid is appended directly to the view URL, and the result is opened
                // through LinkUtils with the message.
                String url = forbidden.getViewRelUsrUrl() + msg.getOid();
                LinkUtils.toWeb(context, msg, url);
            }
        });

        tv_dialog_header_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                headerDialog.dismiss();
                headerDialog = null;
            }
        });
    }

    /**
     * Wraps the isolation request. On success it shows a message that depends on st, "Y" for
     * isolate and anything else for lift. A failure shows nothing.
     */
    private static void usrIsolation(final Context context, String gno, final String oid, final String st) {
        LoadChatDataUtils.usrIsolation(context, gno, oid, st, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                if ("Y".equals(st)) {
                    ToastUtil.show(context, "已成功隔离ta的发言");
                } else {
                    ToastUtil.show(context, "已取消ta的发言隔离，之前的发言也全部撤回。");
                }
            }

            @Override
            public void onFailure(String errorCode, String msg) {

            }
        });
    }

    /**
     * The confirm button runs only btnClick and does not close the dialog. Callers close it
     * themselves, for example by calling disNomalDialog as the mute flow does.
     */
    public static void showNomalDelDialog(Context context, String text, View.OnClickListener btnClick) {
        // The dialog instance is reused across calls. The cancel button, a back press or outside
        // tap, and disNomalDialog() release it, so the next call builds a new one for the new context.
        if (nomalDialog == null)
            nomalDialog = new AlertDialog.Builder(context).create();
        // The listener clears the field only when the cancelled dialog is still the one stored. A
        // cancel from an older instance therefore cannot release a newer one.
        nomalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (nomalDialog == dialog) nomalDialog = null;
            }
        });
        nomalDialog.show();
        nomalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout is set after show(), as in the other dialogs, before its text view is looked
        // up.
        nomalDialog.getWindow().setContentView(R.layout.dialog_confirm);
        TextView tv_content = (TextView) nomalDialog.findViewById(R.id.tv_content);
        tv_content.setText(text);
        nomalDialog.show();
        TextView cancel = (TextView) nomalDialog.getWindow().findViewById(R.id.tv_cancel);
        TextView sure = (TextView) nomalDialog.getWindow().findViewById(R.id.tv_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disNomalDialog();
            }
        });
        sure.setOnClickListener(btnClick);
    }

    /**
     * Closes and releases the shared confirm dialog, and does nothing when none is stored.
     */
    public static void disNomalDialog() {
        if (nomalDialog != null) {
            nomalDialog.dismiss();
            nomalDialog = null;
        }
    }

    /**
     * Favourites a message optimistically. It adds one to the count, sets bf to "Y", saves the
     * message and broadcasts an update for the group, all before the server is contacted. When
     * offline, only the local change happens and no request is queued. When online, the mid is
     * posted without checking the reply.
     */
    public static void clickFv(Context context, SyLR group, GMsg msg, List<String> gradeids, int position) {
        msg.setFvr(msg.getFvr() + 1);
        msg.setBf("Y");
        MsgDao.saveGmsg(getDb(), msg);
        Intent intent = new Intent("ACTION_GP_UPDATE_CHAT_MSG" + group.getGno());
        intent.putExtra("gmid", msg.getGmid());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        boolean isNetConnect = NetUtils.isNetworkConnected(context);
        if (isNetConnect) {
            org.xutils.http.RequestParams mParams = new org.xutils.http.RequestParams(LoadChatDataUtils.getSSL(context) + "/god/fvr/172229");
            mParams.addBodyParameter("mid", msg.getMid());
            HttpUtil.getInstance().HttpPost(mParams, null, null, null);
        }
    }

    /**
     * Opens the location detail screen with the whole message in a bundle. A null message or
     * context does nothing.
     */
    static void pushToDetail(GMsg msg, Context sender) {
        if (msg == null || sender == null)
            return;

        MsgLocation.fromJson(msg.getMsg());

        Bundle bundle = new Bundle();
        bundle.putSerializable("msg", msg);
        Intent intent = new Intent(sender, LocationDetailAct.class);
        intent.putExtras(bundle);
        sender.startActivity(intent);
    }

    /**
     * Starts the share log service with mid and act as tp. The tid extra is added only when oid is
     * non-null, and nothing is logged when mid is empty.
     */
    public static void logShareAction(Context context, String mid, String act, String oid) {
        if (StringUtils.isEmpty(mid)) {
            return;
        }
        Intent intent = new Intent(context, LogShareService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("tp", act);
        if (oid != null)
            intent.putExtra("tid", oid);
        context.startService(intent);
    }

    /**
     * 发言公开、设置公开发言
     */
    private static void setFansOpenSMsg(Context context, SyLR group, String id, String st, List<String> ids) {
        // A null user id returns before any request or message.
        if (id == null) {
            return;
        }
        // When offline, the method only shows the network error. When online, it posts gno, oid
        // and st, each only when non-empty, and edits the open list according to the reply.
        boolean isNetConnect = NetUtils.isNetworkConnected(context);
        if (isNetConnect) {
            // The base URL here comes from the http_ssl_service_url string resource, while the
            // dialog handlers above use LoadChatDataUtils.getSSL.
            org.xutils.http.RequestParams mParams = new org.xutils.http.RequestParams(context.getResources().getString(R.string.http_ssl_service_url) + "/god/group/933255");
            if (group != null && !StringUtils.isEmpty(group.getGno()))
                mParams.addBodyParameter("gno", group.getGno());
            if (id != null && !StringUtils.isEmpty(id))
                mParams.addBodyParameter("oid", id);
            if (st != null && !StringUtils.isEmpty(st))
                mParams.addBodyParameter("st", st);

            DialogUtils.showProgress( "", context, "", false);
            HttpUtil.getInstance().HttpPost(mParams, new Handler() {
                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    // Only what 0 is parsed, using GMsg.fromJson for its error field. Any other
                    // reply changes nothing, and the progress dialog is still closed below.
                    if (msg != null && msg.toString() != null && msg.what == 0) {
                        EntityData entityData = GMsg.fromJson(msg.obj.toString());
                        if (entityData != null) {
                            if ("0".equals(entityData.getError())) {
                                // For "N", the first entry equal to id is removed and the loop
                                // stops right after it, because removal shifts the later indices.
                                // For any other st, id is appended without a duplicate check. The
                                // toggle in showHeadLeftAlert sends "O" only when id is absent.
                                if (st.equals("N")) {
                                    if (ids != null) {
                                        for (int i = 0; i < ids.size(); i++) {
                                            if (ids.get(i) != null && id != null && ids.get(i).equals(id)) {
                                                ids.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    DialogUtils.showMessage(context,context.getString(R.string.lb_chat_content_no_open));
                                } else {
                                    if (id != null && ids != null) {
                                        ids.add(id);
                                    }
                                    DialogUtils.showMessage(context,context.getString(R.string.lb_chat_content_open));
                                }
                                // The edited list is set back on the group so that later
                                // isOpenHandler checks and menu labels see the new state.
                                if(ids!=null){
                                    group.setStOpenIds(ids);
                                }
                            } else {
                                DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                            }
                        } else {
                            DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                        }
                    }
                    // The shared progress dialog from DialogUtils is closed after every reply.
                    DialogUtils.progressDialog.dismiss();
                }
            }, null, null);

        } else {
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 禁言该用户
     */
    private static void setFansDisSMsg(Context context, String id, String gno) {
        if (id == null) {
            return;
        }
        boolean isNetConnect = NetUtils.isNetworkConnected(context);
        if (isNetConnect) {
            // A request already in flight shows the busy message and sends nothing.
            if (!isLoading) {
                isLoading = true;
                org.xutils.http.RequestParams mParams = new org.xutils.http.RequestParams(context.getResources().getString(R.string.http_ssl_service_url) + "/god/groupLiveRoom/730253");
                if (gno != null)
                    mParams.addBodyParameter("gno", gno);
                if (id != null && !StringUtils.isEmpty(id))
                    mParams.addBodyParameter("oid", id);

                DialogUtils.showProgress( "setFansDisSMsg", context, "", false);
                HttpUtil.getInstance().HttpPost(mParams, new Handler() {
                    @Override
                    public void handleMessage(android.os.Message msg) {
                        super.handleMessage(msg);
                        if (msg != null && msg.toString() != null && msg.what == 0) {
                            // The reply is parsed as GpInfo only to read its error field, and "0"
                            // means the user was muted.
                            GpInfo group = GpInfo.fromJson(msg.obj.toString());
                            if (group != null) {
                                if ("0".equals(group.getError())) {
                                    DialogUtils.showMessage(context,context.getString(R.string.lb_live_fans_dissmsg));
                                } else {
                                    DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                                }
                            } else {
                                DialogUtils.showMessage(context, context.getString(R.string.msg_err_server));
                            }
                        }
                        // The guard is cleared for every reply, whatever its what value, so the
                        // next mute can go ahead.
                        isLoading = false;

                        DialogUtils.progressDialog.dismiss();
                    }
                }, null, null);

            } else {
                DialogUtils.showMessage(context, context.getString(R.string.msg_err_600));
            }

        } else {
            // With no network, the guard is cleared and the network error is shown.
            isLoading = false;
            DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
        }
    }

    /**
     * 根据oid判断该用户的发言是否已公开
     */
    private static boolean isOpenHandler(String oid, List<String> ids) {
        // A null or empty list means nobody's speech is open, so the result is false. Otherwise
        // the result is whether oid is in the list.
        if (ids==null||ids.size() == 0) {
            return false;
        } else {
            return ids.contains(oid);
        }
    }

    /**
     * Tells whether the logged-in user is owner or manager. The user's openId is read from the
     * database on each call. It is true when the openId equals the group owner's oid, and
     * otherwise when gradeids contains it. A null or empty gradeids list gives false.
     */
    public static boolean isAdminHandler(SyLR groupInfo, List<String> gradeids) {
        String openId = LoginDao.getOpenId(getDb());
        if (groupInfo != null && groupInfo.getOid() != null && openId != null && openId.equals(groupInfo.getOid())) {
            return true;
        }
        if (gradeids == null || gradeids.size() == 0) {
            return false;
        } else {
            return gradeids.contains(openId);
        }
    }

    /**
     * Same owner-or-manager rule as isAdminHandler, applied to an arbitrary oid instead of the
     * logged-in user. A null oid gives false.
     */
    public static boolean isAdminMsgHandler(SyLR groupInfo, List<String> gradeids, String oid) {
        if (oid == null) {
            return false;
        }
        if (groupInfo != null && groupInfo.getOid() != null && oid.equals(groupInfo.getOid())) {
            return true;
        }
        if (gradeids == null || gradeids.size() == 0) {
            return false;
        } else {
            return gradeids.contains(oid);
        }
    }

    /**
     * Builds the xUtils DbManager from MyApp.daoConfig on first use. Every later call returns the
     * same instance.
     */
    public static DbManager getDb() {
        if (dbManager == null) {
            dbManager = x.getDb(MyApp.daoConfig);
        }
        return dbManager;
    }
}
