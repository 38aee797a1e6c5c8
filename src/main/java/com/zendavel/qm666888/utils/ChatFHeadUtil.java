/*
 * Binds the avatar, sender name and identity badge of one chat message row, and wires what happens
 * when the avatar is pressed. setUserAvatar stores the message as the avatar's tag, loads the
 * image and shows the name only in non-private groups. It then colours the badge from the message
 * and installs a long-press that broadcasts the sender to the group screen. It also installs a
 * click that opens a profile, a paid add-friend dialog or an admin menu, depending on chat type,
 * contact status, admin rights and server replies. getUserNickName keeps a process-wide cache of
 * contact notes read from the local database.
 */
package com.zendavel.qm666888.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.model.VipAddUserModel;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.chat.viewholder.ViewHolderUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.db.ContactDao;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.IsolationModel;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginResponse;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.service.ClickActionTraceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.x;

public class ChatFHeadUtil {
    public static final String ID_TYPE_OFFICIAL = "OFFICIAL";// 官方
    public static final String ID_TYPE_USER = "USER";// 普通用户群友
    public static final String ID_TYPE_ADMIN = "ADMIN";// 管理员
    public static final String ID_TYPE_BS = "S";// 房间主
    public static final String ID_TYPE_CS = "C";//客服
    public static final String ID_TYPE_LRM = "LRM";//理容管理员-允许加群友
    public static final String ID_TYPE_LRM_M = "LRM_M";//理容管理员-授权码验证才能加群友
    public static final String ID_TYPE_LD = "L";//导购员额外标识

    private static String userTag;


    /**
     * Only the guide type "L" gets text and the orange colour; for any other type the promoted
     * flag is cleared before the layout visibility is set.
     */
    @Deprecated
    public static void setUserIdenty(Context context, String ftp, ImageView headIv, LinearLayout IdentyLayout, ImageView identyIv, TextView identyTv, boolean isTuiguanSt) {

        if (ID_TYPE_LD.equals(ftp)) {// 导购员显示导购标识及对应文字颜色
            identyTv.setText(R.string.lb_guide);
            identyTv.setTextColor(context.getResources().getColor(R.color.color_f96420));
        } else {
            isTuiguanSt = false;
        }
        if (isTuiguanSt) {
            IdentyLayout.setVisibility(View.GONE);
        } else {
            IdentyLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Static cache from oid to contact note, shared by every caller for the life of the process;
     * nothing here removes entries, so a note changed later keeps its cached value.
     */
    public static Map<String,String> nickNameMap = new HashMap<String, String>();

    public static String getUserNickName(String oid){
        // containsKey rather than a null check lets a miss be cached too: an oid with no note is
        // stored once with whatever the DAO returned, and later calls return that value without
        // another database query.
        if(nickNameMap.containsKey(oid)){
            return nickNameMap.get(oid);
        }
        DbManager db  = x.getDb(MyApp.daoConfig);
        String nickName = ContactDao.getContactNoteByOid(db,oid);
        nickNameMap.put(oid,nickName);
        return nickName;
    }

    //设置聊天用户头像及标签
    // groupInfo:消息来自哪个群，若为空，则昵称不显示
    public static void setUserAvatar(final Context mContext, final LoginUser user, final SyLR groupInfo, final GMsg msg, final GroupForbidden forbidden, final List<String> adminIds, String moreFlag, RoundAngleFImageView head, final TextView identyTv, final TextView nameTv, final String token_type) {

        // The message is kept as the view's tag so the long-press and click listeners can read the
        // sender back from the view they receive.
        head.setTag(msg);
        head.setVisibility(View.VISIBLE);
        // With no image the bundled placeholder is set; otherwise a thumbnail URL derived from the
        // image is loaded through ImageLoader with the shared head options.
        if (!StringUtils.isEmpty(msg.getImg())) {
            ImageLoader.getInstance().displayImage(StringUtils.getThumbBmpUrl(msg.getImg()), head, ImageUtil.getHeadFOptionsInstance());
        } else {
            head.setImageResource(R.drawable.head_no);
        }

        // The name is handled only when both a group and a name view exist; type "10" is a private
        // chat where it is hidden, and elsewhere a missing name is written as "" so the view keeps
        // no earlier text.
        if (groupInfo != null && nameTv != null) {
            if (groupInfo.getTp().equals("10")) {//私聊
                nameTv.setVisibility(View.GONE);
            } else {
                nameTv.setVisibility(View.VISIBLE);
                if(!StringUtils.isEmpty(msg.getNm())){
                    nameTv.setText(StringUtils.replaceBlank(msg.getNm()));
                }else{
                    nameTv.setText("");
                }

            }
        }

        if (identyTv != null) {
            // A badge is shown only when the message carries icon text; its colour string must
            // then be accepted by Color.parseColor, and one colour fills the background and the
            // zero-width stroke.
            if (msg.getIco() != null) {
                identyTv.setVisibility(View.VISIBLE);
                int textColor=Color.parseColor(msg.getCol());
                int bgBoxColor=Color.parseColor(msg.getCol());
                // With an icon present, user and groupInfo may each be null here. Residents
                // ("住户") are shown as "群友" to promoted users or
                // promoted groups.
                if (((user != null && "Y".equals(user.getTuiguanSt())) || (groupInfo != null && "Y".equals(groupInfo.getFromTg()))) && msg.getIco().contains("住户")) {//带货码&&住户，看到的是“群友”
                    identyTv.setText("群友");
                }else if(forbidden != null && "Y".equals(forbidden.getIsSalesAddSj()) && groupInfo != null && "25".equals(groupInfo.getTp()) && user != null && !user.getUoid().equals(msg.getOid())){//是否开放房间对商家位置添加好友
                    if(ContactDao.getContactByOid(ViewHolderUtils.getDb(), msg.getOid()) != null){//已添加
                        identyTv.setText(msg.getIco()+" | 已添加");
                        textColor=Color.parseColor("#92D050");
                        bgBoxColor=Color.parseColor("#92D050");
                    }else{//未添加
                        identyTv.setText(msg.getIco());
                    }
                }else{//其他情况
                    identyTv.setText(msg.getIco());
                }

                // A new rounded background with a 4 px radius is built on each bind, so the badge
                // colour always follows the current message.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(bgBoxColor);
                drawable.setCornerRadius(4);
                drawable.setStroke(0, textColor);
                identyTv.setBackgroundDrawable(drawable);
            } else {
                identyTv.setVisibility(View.GONE);
            }
        }


        // Long-press is installed only in non-private groups, for senders other than the current
        // user, and only when the forbidden settings exist without the chat-notification flag.
        if(groupInfo!=null && !"10".equals(groupInfo.getTp()) && user != null && !StringUtils.isEmpty(user.getUoid())){//非个人会话
            if(msg.getOid() == null || (!msg.getOid().equals(user.getUoid()))){//非用户本身
                if(forbidden != null && forbidden.getIsFromChatNoti() == null){//从聊天界面显示：这里修改是不能@某人
                    head.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // This check uses the token_type passed in at bind time, unlike the
                            // click handler, which reads the login record again at tap time.
                            if (token_type!=null&&"anony".equals(token_type)) {//匿名账号不能跳转到添加好友界面
                                IntentUtils.enterLogin(mContext);
                            }else{
                                final GMsg msg = (GMsg) v.getTag();
                                // The action name ends with the group number, so a receiver must
                                // register for that exact suffix; sender Ann with oid 42 in group
                                // 7 gives action ACTION_CHAT_LONG_LISTENNER7 with nm "Ann##42".
                                Intent intent = new Intent("ACTION_CHAT_LONG_LISTENNER"+groupInfo.getGno());
                                intent.putExtra("nm",msg.getNm()+"##"+msg.getOid());
                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                            }
                            // Returning true consumes the long press, so the click listener below
                            // does not also run.
                            return true;
                        }
                    });
                }
            }

        }


        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GMsg gm = (GMsg) v.getTag();
                // The token is read fresh from the database on each tap; the local token_type
                // shadows the parameter of the same name.
                LoginResponse loginInfo = LoginDao.getLoginInfo(x.getDb(MyApp.daoConfig));
                String token_type=null;
                if(loginInfo!=null&& !StringUtils.isEmpty(loginInfo.getToken_type())){
                    token_type=loginInfo.getToken_type();
                }
                if (token_type!=null&&"anony".equals(token_type)) {//匿名账号不能跳转到添加好友界面
                    IntentUtils.enterLogin(mContext);
                } else {
                    // isTheme records whether the chat-type branch already handled the tap; while
                    // it stays false, the rights-based chain further down runs.
                    boolean isTheme = false;
                    if (groupInfo != null && "25".equals(groupInfo.getTp())) {//所属聊天为主题聊天
                        DbManager db = ViewHolderUtils.getDb();
                        Contact contact;
                        // The contact lookup uses the oid of the message captured at bind time,
                        // while the intents use the tagged message gm.
                        contact = ContactDao.getContactByOid(db, msg.getOid());
                        if (contact != null) {//已是我的好友
                            Intent intent = new Intent(mContext, FriendInfoAct.class);
                            intent.putExtra("oid", gm.getOid());
                            mContext.startActivity(intent);
                            isTheme = true;
                        } else {//不是好友
                            // A non-contact in a theme room gets the business popup only when
                            // seller adding is open; otherwise isTheme stays false and the
                            // rights-based chain decides.
                            if (forbidden != null && "Y".equals(forbidden.getIsSalesAddSj())) {//是否开放房间对商家位置添加好友
                                if (contact != null) {
                                    Intent intent = new Intent(mContext, FriendInfoAct.class);
                                    intent.putExtra("oid", gm.getOid());
                                    mContext.startActivity(intent);
                                } else {
                                    ViewHolderUtils.showBusnessAlert(mContext, groupInfo, msg, forbidden);//个人信息窗
                                }
                                isTheme = true;
                            }
                        }
                    } else {//非主题聊天：直接跳转到个人资料界面
                        // Outside theme rooms every tap opens the profile, so the chain below is
                        // reached only from theme rooms.
                        Intent intent = new Intent(mContext, FriendInfoAct.class);
                        intent.putExtra("oid", gm.getOid());
                        mContext.startActivity(intent);
                        isTheme = true;
                    }
                    if (!isTheme) {
                        // && binds before ||, so the chat-notification flag alone is enough to
                        // open the profile, even when user is null.
                        if (user != null && (!StringUtils.isEmpty(user.getUoid()) && user.getUoid().equals(msg.getOid())) || (forbidden != null && "Y".equals(forbidden.getIsFromChatNoti()))) {//点击自己的头像、从聊天界面显示：跳转到我的资料界面
                            Intent intent = new Intent(mContext, FriendInfoAct.class);
                            intent.putExtra("oid", gm.getOid());
                            mContext.startActivity(intent);
                        } else {
                            // For a tap on an admin's avatar, the server is asked whether adding
                            // this person must be paid for.
                            if (ViewHolderUtils.isAdminMsgHandler(groupInfo, adminIds, msg.getOid())) {//点击的头像为管理号
                                LoadChatDataUtils.gpbAddDKUser(mContext, gm.getOid(), new ActionCallbackListener<VipAddUserModel>() {
                                    // A failed request is ignored, so the tap then has no visible
                                    // effect.
                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                    }

                                    @Override
                                    public void onSuccess(final VipAddUserModel data) {
                                        // When payment is required, a dialog shows the server's
                                        // tips and amount; confirming dismisses it and broadcasts
                                        // ACTION_PAY_ADD_ADMIN with gno, oid and the amount as
                                        // text, e.g. amount 5 is sent as "5".
                                        if ("Y".equals(data.getPayAddFriendStatus())) {
                                            DialogUtils.showAddAdminDialog(mContext, data.getAddTips(),data.getAmount()+"" , gm, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtils.myDialog.dismiss();
                                                    Intent intent = new Intent("ACTION_PAY_ADD_ADMIN");
                                                    intent.putExtra("gno", msg.getGno());
                                                    intent.putExtra("oid", msg.getOid());
                                                    intent.putExtra("amount", data.getAmount() + "");
                                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtils.myDialog.dismiss();
                                                }
                                            });
                                        } else {
                                            // When no payment is needed, the profile opens with
                                            // the group number as sourceGno.
                                            Intent intent = new Intent(mContext, FriendInfoAct.class);
                                            intent.putExtra("oid", gm.getOid());
                                            intent.putExtra("sourceGno", gm.getGno());
                                            mContext.startActivity(intent);
                                        }

                                    }
                                });
                            } else if (ViewHolderUtils.isAdminHandler(groupInfo, adminIds)) {//管理员操作,管理员不能添加商家好友
                                //判断用户是否被隔离
                                LoadChatDataUtils.getIsolationSt(mContext, groupInfo.getGno(), msg.getOid(), new ActionCallbackListener<IsolationModel>() {
                                    // The sender's isolation status from the server is passed into
                                    // the admin menu.
                                    @Override
                                    public void onSuccess(IsolationModel data) {
                                        ViewHolderUtils.showHeadLeftAlert(mContext, groupInfo, msg, adminIds, forbidden, data.getSt());
                                    }

                                    // If the isolation query fails, the menu still opens and
                                    // treats the sender as not isolated ("N").
                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        ViewHolderUtils.showHeadLeftAlert(mContext, groupInfo, msg, adminIds, forbidden, "N");
                                    }
                                });
                            } else if (forbidden != null && "Y".equals(forbidden.getAddUserStatus())) {//有加群友权利,并且不是管理员的话就直接添加
                                //点击头像看发消息用户的个人信息界面，可添加好友
                                LoadChatDataUtils.gpbAddDKUser(mContext, gm.getOid(), new ActionCallbackListener<VipAddUserModel>() {
                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                    }

                                    // Members with add rights get the same pay-or-profile handling
                                    // as the admin-avatar branch above.
                                    @Override
                                    public void onSuccess(final VipAddUserModel data) {
                                        if ("Y".equals(data.getPayAddFriendStatus())) {
                                            DialogUtils.showAddAdminDialog(mContext, data.getAddTips(),data.getAmount()+"" , gm, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtils.myDialog.dismiss();
                                                    Intent intent = new Intent("ACTION_PAY_ADD_ADMIN");
                                                    intent.putExtra("gno", msg.getGno());
                                                    intent.putExtra("oid", msg.getOid());
                                                    intent.putExtra("amount", data.getAmount() + "");
                                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    DialogUtils.myDialog.dismiss();
                                                }
                                            });
                                        } else {
                                            Intent intent = new Intent(mContext, FriendInfoAct.class);
                                            intent.putExtra("oid", gm.getOid());
                                            intent.putExtra("sourceGno", gm.getGno());
                                            mContext.startActivity(intent);
                                        }

                                    }

                                });
                            }
                        }
                    }
                    // Each non-anonymous tap on a sender with an oid is reported to the trace
                    // service as TAP_HEAD, whichever branch ran.
                    if (gm.getOid() != null) {
                        Intent otherAct = new Intent(mContext, ClickActionTraceService.class);
                        otherAct.putExtra("act", "TAP_HEAD");
                        otherAct.putExtra("ext", gm.getOid());
                        mContext.startService(otherAct);
                    }
                }
            }
        });
    }







}
