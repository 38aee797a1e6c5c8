/*
 * Binds one chat message whose body is JSON describing a person or group card. fillData first
 * decides whether the timestamp row shows, then calls showMsg. showMsg parses the body into a
 * PersonCardModel and uses ViewHolderUtils.msgIsRight to pick a side, showing that side's layout
 * and hiding the other. It then fills the sender header, card label, card image and card name, and
 * attaches click and long-press listeners. Because RecyclerView reuses holders, each bind
 * overwrites the visibility, text, image and listeners it touches, so nothing from the previously
 * bound message stays behind.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.constant.MsgType;
import com.zendavel.qm666888.model.contacts.MyFriend;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PersonCardModel;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * 个人名片，群名片消息的显示ViewHolder
 */
public class PersonCardMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public TextView  tv_date;// 时间戳
    public TextView tv_name_left;
    public LinearLayout ll_msg_left; // 消息整体布局，包括名称
    /**
     * Looked up in the constructor, but showMsg fills the sender header through iv_head_left_f
     * rather than this view.
     */
    public ImageView iv_head_left;
    /**
     * Shows the card's own picture: the group icon for group cards, the person image otherwise.
     */
    public ImageView iv_head_nc_left;
    /**
     * Hidden on every bind in showMsg.
     */
    public ImageView iv_head_nc_s_left;
    public TextView tv_nc_name_left;
    /**
     * ll_nc_left is the tappable card area. It carries the click and long-press listeners and has
     * the message set as its tag.
     */
    public LinearLayout ll_nc_left, ll_identy_left;// 名片消息布局
    public TextView tv_name_right;
    public LinearLayout ll_msg_right; // 消息整体布局，包括名称
    public ImageView iv_head_right;
    public ImageView iv_head_nc_right;
    public ImageView iv_head_nc_s_right;
    public TextView tv_nc_name_right;
    public LinearLayout ll_nc_right;
    public TextView tv_card_name_left, tv_card_name_right;
    /**
     * Sender avatar for this side, passed to ChatFHeadUtil.setUserAvatar with the same side's
     * identity and name views.
     */
    public RoundAngleFImageView iv_head_left_f;
    public RoundAngleFImageView iv_head_right_f;
    /**
     * Identity label for each side, filled by ChatFHeadUtil.setUserAvatar together with the avatar
     * and name.
     */
    public TextView tv_d_iden_left, tv_d_iden_right;
    private LinearLayout ll_tags;

    /**
     * Resolves every view once by id from itemView so that later binds only set content. Each cast
     * assumes the layout declares that id with a matching view type.
     */
    public PersonCardMessageView(View itemView) {
        super(itemView);
        this.iv_head_left = (ImageView) itemView.findViewById(R.id.iv_head_left);
        this.iv_head_right = (ImageView) itemView.findViewById(R.id.iv_head_right);
        this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        this.tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        this.ll_msg_left = (LinearLayout) itemView.findViewById(R.id.ll_msg_left);
        this.iv_head_nc_left = (ImageView) itemView.findViewById(R.id.iv_head_nc_left);
        this.iv_head_nc_s_left = (ImageView) itemView.findViewById(R.id.iv_head_nc_s_left);
        this.tv_nc_name_left = (TextView) itemView.findViewById(R.id.tv_nc_name_left);
        this.ll_nc_left = (LinearLayout) itemView.findViewById(R.id.ll_nc_left);
        this.tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
        this.ll_msg_right = (LinearLayout) itemView.findViewById(R.id.ll_msg_right);
        this.iv_head_nc_right = (ImageView) itemView.findViewById(R.id.iv_head_nc_right);
        this.iv_head_nc_s_right = (ImageView) itemView.findViewById(R.id.iv_head_nc_s_right);
        this.tv_nc_name_right = (TextView) itemView.findViewById(R.id.tv_nc_name_right);
        this.ll_nc_right = (LinearLayout) itemView.findViewById(R.id.ll_nc_right);
        this.tv_card_name_left = (TextView) itemView.findViewById(R.id.tv_card_name_left);
        this.tv_card_name_right = (TextView) itemView.findViewById(R.id.tv_card_name_right);
        this.ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
        this.iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        this.iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
        this.tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        this.tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);
        this.tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
    }

    @Override
    public void fillData(final Context act, String loginId, ImageLoader loader, DisplayImageOptions options, final GMsg msg, LoginUser user, long lastGlts, SyLR gp, List<String> adminOids, String token_type, GroupForbidden gGb, final Integer position) {
        // When LoginUtils.showMessageTime says times are off for this group and user, the date row
        // is hidden whatever the message holds.
        if (LoginUtils.showMessageTime(act, gp, user)) {
            this.tv_date.setTag(msg);// 将自己赋值给该视图，便于刷新当前数据
            // Shows the time only for a positive lts that starts a new glts run. Example: lastGlts
            // 5 with msg glts 5 hides it, while glts 6 shows it. lastGlts -1 always shows it, even
            // when glts is also -1.
            if (msg.getLts() > 0 && (lastGlts != msg.getGlts() || lastGlts == -1)) {
                this.tv_date.setVisibility(View.VISIBLE);
                // A time from today shows only through sdf_HHMM. Older messages use
                // getTimeToS_DateByLong with sdf_YYYYMMDD_HHSS.
                if (DateUtil.isToday(msg.getLts())) {
                    this.tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                } else {
                    this.tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                this.tv_date.setVisibility(View.GONE);
            }
        } else {
            this.tv_date.setVisibility(View.GONE);
        }
        showMsg(act, loginId, loader, options, msg, user, gp, adminOids, token_type, gGb, position);
    }

    /**
     * 将数据显示到界面上
     *
     * @param act
     * @param loader
     * @param options
     * @param msg
     */
    @Override
    public void showMsg(final Context act, String loginId, ImageLoader loader, final DisplayImageOptions options, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminOids, final String token_type, final GroupForbidden gGb, final Integer position) {
        // An empty body hides both sides and returns before parsing.
        if (StringUtils.isEmpty(msg.getMsg())) {// 重要
            this.ll_msg_left.setVisibility(View.GONE);
            this.ll_msg_right.setVisibility(View.GONE);
            return;
        }
        // The parsed card is captured by the listeners below, so a later click acts on the card
        // parsed at this bind.
        final PersonCardModel pnc = PersonCardModel.fromJson(msg.getMsg());

        // The side depends on the group, admin list, message, login id and forbidden state
        // together, not only on who sent it.
        if (ViewHolderUtils.msgIsRight(gp, adminOids, msg, loginId, gGb)) {// 显示在右侧
            this.ll_msg_left.setVisibility(View.GONE);
            this.ll_msg_right.setVisibility(View.VISIBLE);
            // This call is given the right-side name view, as the left side is given its own.
            ChatFHeadUtil.setUserAvatar(act, user, gp, msg, gGb, adminOids, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token_type);

            // Only MSG_TYPE_GP_CARD gets the group label; every other type is labelled as a person
            // card.
            if (MsgType.MSG_TYPE_GP_CARD.equals(msg.getTp())) {
                tv_card_name_right.setText(R.string.lb_group_name_card);
            } else {
                tv_card_name_right.setText(R.string.lb_person_name_card);
            }

            this.iv_head_nc_s_right.setVisibility(View.GONE);// 默认不显示
            // Group cards take their picture from ico, person cards from img. Either one falls
            // back to head_no when empty, so a recycled view never keeps an old picture.
            if (MsgType.MSG_TYPE_GP_CARD.equals(msg.getTp())) {
                if (!StringUtils.isEmpty(pnc.getIco())) {
                    loader.displayImage(pnc.getIco(), this.iv_head_nc_right, options);
                } else {
                    this.iv_head_nc_right.setImageResource(R.drawable.head_no);
                }
            } else {
                if (!StringUtils.isEmpty(pnc.getImg())) {
                    loader.displayImage(pnc.getImg(), this.iv_head_nc_right, options);
                } else {
                    this.iv_head_nc_right.setImageResource(R.drawable.head_no);
                }
            }

            // Replaces any listener left from an earlier bind of this holder.
            this.ll_nc_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When isPublic is "Y", the click does nothing, including no trace. Any other
                    // value, null included, lets the click act.
                    if (!"Y".equals(pnc.getIsPublic())) {// 若是存在群，则添加群；若是个人名片，则添加好友
                        if (MsgType.MSG_TYPE_GP_CARD.equals(msg.getTp())) {// 若是群
                            // Joins the current user, by uoid, to the group numbered gno from the
                            // card.
                            LoadChatDataUtils.addMem(act, pnc.getGno(), user.getUoid(), null);
                        } else {// 否则是个人
                            // The MyFriend is filled from the card, but only its oid goes into the
                            // intent for FriendInfoAct.
                            MyFriend mf = new MyFriend();
                            if (pnc != null) {
                                mf.setImg(pnc.getImg());
                                mf.setNm(pnc.getNm());
                                mf.setTel(pnc.getTel());
                                mf.setNo(pnc.getNo());
                                mf.setOid(pnc.getOid());
                            }
                            Intent in = new Intent(act, FriendInfoAct.class);
                            in.putExtra("oid", mf.getOid());
                            act.startActivity(in);
                        }
                        // The trace runs after the navigation and only when the message has a
                        // gmid. It sends the action "MSG_IN" with the gmid as "ext".
                        if (msg.getGmid() != null) {
                            Intent intent = new Intent(act, ClickActionTraceService.class);
                            intent.putExtra("act", "MSG_IN");
                            intent.putExtra("ext", msg.getGmid());
                            act.startService(intent);
                        }
                    }
                }
            });

            if (!StringUtils.isEmpty(pnc.getNm())) {// 设置昵称
                this.tv_nc_name_right.setText(pnc.getNm());
            } else {
                // Cleared explicitly so that an empty name does not leave the previous message's
                // name in place.
                this.tv_nc_name_right.setText("");
            }
            // The long-press listener can read this tag back through v.getTag().
            this.ll_nc_right.setTag(msg);
            this.ll_nc_right.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A session whose token_type is "anony" is sent to the login screen instead of
                    // the message menu.
                    if (token_type != null && "anony".equals(token_type)) {
                        act.startActivity(new Intent(act, LoginAct.class));
                    } else {
                        GMsg newmsg = (GMsg) v.getTag();
                        // The dialog gets msg as captured at bind time, with null for its eighth
                        // argument.
                        ViewHolderUtils.showMoreDialog(act, msg, user, gp, gGb, position, adminOids, null, token_type);
                    }
                    // Returning true consumes the long press, so no click follows on release.
                    return true;
                }
            });
        } else {// 显示在左侧
            // The left branch mirrors the right one, using the left-side views and the "left" side
            // argument for the header.
            this.ll_msg_left.setVisibility(View.VISIBLE);
            this.ll_msg_right.setVisibility(View.GONE);
            ChatFHeadUtil.setUserAvatar(act, user, gp, msg, gGb, adminOids, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token_type);
            if (MsgType.MSG_TYPE_GP_CARD.equals(msg.getTp())) {
                tv_card_name_left.setText(R.string.lb_group_name_card);
            } else {
                tv_card_name_left.setText(R.string.lb_person_name_card);
            }
            // Reset on each bind, as on the right side.
            this.iv_head_nc_s_left.setVisibility(View.GONE);// 默认不显示
            // The same image source rule as the right side: ico for group cards, img otherwise,
            // head_no when empty.
            if (MsgType.MSG_TYPE_GP_CARD.equals(msg.getTp())) {
                if (!StringUtils.isEmpty(pnc.getIco())) {
                    loader.displayImage(pnc.getIco(), this.iv_head_nc_left, options);
                } else {
                    this.iv_head_nc_left.setImageResource(R.drawable.head_no);
                }
            } else {
                if (!StringUtils.isEmpty(pnc.getImg())) {
                    loader.displayImage(pnc.getImg(), this.iv_head_nc_left, options);
                } else {
                    this.iv_head_nc_left.setImageResource(R.drawable.head_no);
                }
            }

            // Applies the same click rules as the right side: public cards are ignored, group
            // cards join the group, person cards open FriendInfoAct, and a trace follows when gmid
            // exists.
            this.ll_nc_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!"Y".equals(pnc.getIsPublic())) {
                        if (MsgType.MSG_TYPE_GP_CARD.equals(msg.getTp())) {// 若是群
                            LoadChatDataUtils.addMem(act, pnc.getGno(), user.getUoid(), null);
                        } else {// 否则是个人
                            MyFriend mf = new MyFriend();
                            if (pnc != null) {
                                mf.setImg(pnc.getImg());
                                mf.setNm(pnc.getNm());
                                mf.setTel(pnc.getTel());
                                mf.setNo(pnc.getNo());
                                mf.setOid(pnc.getOid());
                            }
                            Intent in = new Intent(act, FriendInfoAct.class);
                            in.putExtra("oid", mf.getOid());
                            act.startActivity(in);
                        }
                        if (msg.getGmid() != null) {
                            Intent intent = new Intent(act, ClickActionTraceService.class);
                            intent.putExtra("act", "MSG_IN");
                            intent.putExtra("ext", msg.getGmid());
                            act.startService(intent);
                        }
                    }


                }
            });
            // Writes an empty string for a missing name so that recycled text is overwritten.
            if (!StringUtils.isEmpty(pnc.getNm())) {
                this.tv_nc_name_left.setText(pnc.getNm());
            } else {
                this.tv_nc_name_left.setText("");
            }
            this.ll_nc_left.setTag(msg);
            // Anonymous sessions go to login, and others open the message menu for the message
            // captured at bind.
            this.ll_nc_left.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (token_type != null && "anony".equals(token_type)) {
                        act.startActivity(new Intent(act, LoginAct.class));
                    } else {
                        GMsg newmsg = (GMsg) v.getTag();
                        ViewHolderUtils.showMoreDialog(act, msg, user, gp, gGb, position, adminOids, null, token_type);
                    }
                    // Consumed, so no click follows the long press.
                    return true;
                }
            });
        }
    }
}
