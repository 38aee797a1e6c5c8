/*
 * Binds one chat message that carries a location payload into a recycled RecyclerView row that has
 * a left and a right layout. fillData first decides whether the row shows a date line, then always
 * hands off to showMsg. showMsg parses the message body into a MsgLocation, asks ViewHolderUtils
 * which side the message belongs on, fills that side's description, image, caption, favourite
 * count and buttons, and hides the other side. Two pieces of state outlive a bind: the isClicking
 * flag, which cancelClick clears one second later, and the message's showAllState, which stores a
 * line measurement so later binds of the same message can skip it.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.RectImageView;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.constant.Const;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.MsgLocation;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.TextUrlUtil;

import java.util.Date;
import java.util.List;

/**
 * Row holder for location messages; every view is looked up once in the constructor and then
 * overwritten on each bind, so showMsg must set or clear every view it uses, because the row may
 * still show the previous message.
 */
public class LocationMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    /**
     * Looked up with the same id as iv_head_left_f, so both fields point to one view; showMsg only
     * passes the _f fields to ChatFHeadUtil.setUserAvatar.
     */
    public RoundAngleFImageView iv_head_left;
    public RoundAngleFImageView iv_head_right;
    /**
     * Visibility and text are set only by fillData, following its time rules.
     */
    public TextView tv_date;


    /**
     * Left-side views, filled by showMsg when ViewHolderUtils.msgIsRight returns false.
     */
    public TextView tv_name_left;
    public LinearLayout ll_msg_left;
    public LinearLayout ll_loc_left;
    public TextView tv_loc_name_left;
    public TextView tv_desc_left;
    public LinearLayout ll_fv_left;
    public TextView tv_fv_cnt_left;
    public ImageView iv_fv_left;
    public LinearLayout ll_share_left;
    public ImageView iv_more_left;


    /**
     * Right-side views, filled by showMsg when ViewHolderUtils.msgIsRight returns true.
     */
    public LinearLayout ll_msg_right;
    public LinearLayout ll_loc_right;
    public TextView tv_loc_name_right;
    /**
     * The right side loads the same thumbnail into this view and into rv_bg_right_1; the left side
     * loads it only into rv_bg_left_1.
     */
    public RectImageView iv_bg_right;
    public TextView tv_desc_right;
    public LinearLayout ll_fv_right;
    public TextView tv_fv_cnt_right;
    public ImageView iv_fv_right;
    public LinearLayout ll_share_right;
    public ImageView iv_more_right;

    private LinearLayout ll_tags;

    public RoundAngleFImageView iv_head_left_f;
    public RoundAngleFImageView iv_head_right_f;
    public ImageView rv_bg_left_1;
    public ImageView rv_bg_right_1;

    /**
     * Extra views below the description, shown only when the measured description is taller than
     * six lines; their tag holds the full description text.
     */
    public TextView tv_comment_show_all_right;
    public TextView tv_comment_show_all_left;
    public TextView tv_name_right;
    public TextView tv_d_iden_left;
    public TextView tv_d_iden_right;
    /**
     * Debounce flag for taps on a message bubble: set to true on an accepted tap and set back to
     * false by cancelClick one second later; it is shared by both sides of this holder.
     */
    public boolean isClicking;

    /**
     * findViewById returns null for any id the inflated layout lacks, and such a null would only
     * show up when showMsg touches that field.
     */
    public LocationMessageView(View itemView) {
        super(itemView);
        iv_head_left = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);


        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        ll_msg_left = (LinearLayout) itemView.findViewById(R.id.ll_msg_left);
        ll_loc_left = (LinearLayout) itemView.findViewById(R.id.ll_loc_left);
        tv_loc_name_left = (TextView) itemView.findViewById(R.id.tv_loc_name_left);
        tv_desc_left = (TextView) itemView.findViewById(R.id.tv_desc_left);
        ll_fv_left = (LinearLayout) itemView.findViewById(R.id.ll_fv_left);
        tv_fv_cnt_left = (TextView) itemView.findViewById(R.id.tv_fv_cnt_left);
        iv_fv_left = (ImageView) itemView.findViewById(R.id.iv_fv_left);
        ll_share_left = (LinearLayout) itemView.findViewById(R.id.ll_share_left);
        iv_more_left = (ImageView) itemView.findViewById(R.id.iv_more_left);


        ll_msg_right = (LinearLayout) itemView.findViewById(R.id.ll_msg_right);
        ll_loc_right = (LinearLayout) itemView.findViewById(R.id.ll_loc_right);
        tv_loc_name_right = (TextView) itemView.findViewById(R.id.tv_loc_name_right);
        iv_bg_right = (RectImageView) itemView.findViewById(R.id.iv_bg_right);
        tv_desc_right = (TextView) itemView.findViewById(R.id.tv_desc_right);
        ll_fv_right = (LinearLayout) itemView.findViewById(R.id.ll_fv_right);
        tv_fv_cnt_right = (TextView) itemView.findViewById(R.id.tv_fv_cnt_right);
        iv_fv_right = (ImageView) itemView.findViewById(R.id.iv_fv_right);
        ll_share_right = (LinearLayout) itemView.findViewById(R.id.ll_share_right);
        iv_more_right = (ImageView) itemView.findViewById(R.id.iv_more_right);

        ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);
        // Same ids as iv_head_left and iv_head_right above, so these are second references to the
        // same two views.
        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);

        rv_bg_left_1 = (ImageView) itemView.findViewById(R.id.iv_bg_left_1);
        rv_bg_right_1 = (ImageView) itemView.findViewById(R.id.iv_bg_right_1);
        tv_comment_show_all_right = (TextView) itemView.findViewById(R.id.tv_comment_show_all_right);
        tv_comment_show_all_left = (TextView) itemView.findViewById(R.id.tv_comment_show_all_left);

        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
        tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);
    }

    /**
     * Asks LogShareService to record an action for a message. Nothing is sent when mid is empty,
     * and the tid extra is left out when tid is null. For example, mid "m1", tp "open_nav" and tid
     * null give an intent with only the mid and tp extras.
     */
    private static void logShareAction(android.content.Context act, String mid, final String tp, String tid) {
        if (StringUtils.isEmpty(mid)) {
            return;
        }
        Intent intent = new Intent(act, LogShareService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("tp", tp);
        if (tid != null) {
            intent.putExtra("tid", tid);
        }
        // The service is started on the given context, so the caller must pass a context that can
        // start services.
        act.startService(intent);
    }

    /**
     * Shows the date line only when LoginUtils.showMessageTime allows it, the message has a
     * positive lts, and lastGlts is either -1 or differs from this message's glts. Example:
     * lastGlts 5 with glts 5 hides the date; lastGlts -1 or 4 shows it when lts > 0. An lts of 0
     * or below always hides it.
     */
    @Override
    public void fillData(final Context act, String userId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, long lastGlts, final SyLR groupInfo, final List<String> adminIds,final String token_type,final GroupForbidden forbidden,final Integer position){
        if (LoginUtils.showMessageTime(act, groupInfo,user)) {
            // The tag is refreshed only on this branch, so a row whose date is turned off keeps
            // the tag from an earlier bind.
            tv_date.setTag(msg);
            if (msg.getLts() > 0 && (lastGlts != msg.getGlts() || lastGlts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // lts is passed to new Date(long), so it is read as epoch milliseconds. Today's
                // messages get the hour:minute format; older ones get the full date-and-time
                // format from FormatUitl.
                if (DateUtil.isToday(msg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                }else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            }else {
                tv_date.setVisibility(View.GONE);
            }
        }else {

            tv_date.setVisibility(View.GONE);
        }
        // Runs whether or not the date is shown, so the message body is filled on every bind.
        showMsg(act,userId,imageLoader,options,msg,user,groupInfo,adminIds,token_type,forbidden,position);
    }

    @Override
    public void showMsg(final Context act, String userId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, final SyLR groupInfo, final List<String> adminIds, final String token_type, final GroupForbidden forbidden, final Integer position){
        // When the message body is empty, both sides are hidden.
        if (!StringUtils.isEmpty(msg.getMsg())) {
            // The location JSON in the body supplies three fields used below: des (the linkified
            // description), img (the thumbnail source) and str (the caption).
            final MsgLocation location = MsgLocation.fromJson(msg.getMsg());
            // Each branch hides the opposite layout because the holder is recycled and the
            // previous bind may have left it visible.
            if (ViewHolderUtils.msgIsRight(groupInfo, adminIds, msg, userId, forbidden)) {
                ll_msg_left.setVisibility(View.GONE);
                ll_msg_right.setVisibility(View.VISIBLE);
                // The "right" side string selects the right-hand avatar, identity and name views
                // for the sender header.
                ChatFHeadUtil.setUserAvatar(act, user, groupInfo, msg, forbidden, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token_type);

                ll_msg_right.setTag(msg);
                // Tapping the bubble opens the message detail, logs an "open_nav" share action,
                // and sends a MSG_IN trace that carries gmid.
                ll_msg_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops taps while an earlier accepted tap is less than one second old.
                        if (isClicking) {
                            return;
                        }
                        isClicking = true;
                        // Starts the one-second reset before navigating. A second tap 300 ms later
                        // is dropped, while one at 1200 ms is accepted.
                        cancelClick();
                        ViewHolderUtils.pushToDetail(msg,act);
                        // The right side logs for any message with a mid, while the left side
                        // skips messages whose isBs is "Y".
                        if (msg != null && msg.getMid() != null) {
                            logShareAction(act, msg.getMid(), "open_nav", msg.getOid());
                        }
                        // Starts ClickActionTraceService with act MSG_IN and the gmid as ext;
                        // messages without a gmid send no trace.
                        if (msg.getGmid()!= null){
                            Intent intent =new Intent(act,ClickActionTraceService.class);
                            intent.putExtra("act", "MSG_IN");
                            intent.putExtra("ext", msg.getGmid());
                            act.startService(intent);
                        }
                    }
                });
                // A non-empty description is rendered by TextUrlUtil.dealContent with links in
                // color_3f7ecc. Each tapped link returns a tag string that holds a marker word
                // plus its value.
                if (!StringUtils.isEmpty(location.getDes())){
                    tv_loc_name_right.setVisibility(View.VISIBLE);
                    TextUrlUtil.dealContent(new SpannableString(location.getDes()),tv_loc_name_right, R.color.color_3f7ecc,null,new TextUrlUtil.OnClickString() {
                        @Override
                        public void OnClick(String tag) {
                            // Markers are tested with contains, in order, and the first match
                            // wins, so a tag that holds both link111 and fixphone111 opens the web
                            // page.
                            if (tag.contains("subject111")){
                                tag.replace("subject111","");
                            }else if (tag.contains("link111")){
                                // String.replace removes every copy of the marker, and the rest of
                                // the tag is used as the URL.
                                String url = tag.replace("link111","");
                                Intent intent =new Intent(act,WebAct.class);
                                intent.putExtra("url",url);
                                // WebAct receives hideShare "Y" along with the URL.
                                intent.putExtra("hideShare","Y");
                                act.startActivity(intent);
                            }else if (tag.contains("link112")){
                                String url = tag.replace("link112","");
                                Intent intent =new Intent(act,WebAct.class);
                                intent.putExtra("url",url);
                                intent.putExtra("hideShare","Y");
                                act.startActivity(intent);
                            }else if (tag.contains("fixphone111")){
                                // ACTION_DIAL with a tel: URI opens the dialer with the number
                                // filled in but does not place the call, so the CALL_PHONE
                                // permission is not needed.
                                String phone = tag.replace("fixphone111","");
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri tel = Uri.parse("tel:" + phone);
                                intent.setData(tel);
                                act.startActivity(intent);
                            }else if (tag.contains("fixphone112")) {
                                String phone = tag.replace("fixphone112", "");
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri tel = Uri.parse("tel:" + phone);
                                intent.setData(tel);
                                act.startActivity(intent);
                            }
                            // The trace is sent after any link tap, even when no marker matched.
                            if (msg.getGmid() != null) {
                                Intent intent = new Intent(act, ClickActionTraceService.class);
                                intent.putExtra("act", "MSG_IN");
                                intent.putExtra("ext", msg.getGmid());
                                act.startService(intent);
                            }
                        }
                    });
                    tv_comment_show_all_right.setTag(location.getDes());
                    // Tapping the description opens MsgConViewAct with the view's current text,
                    // not with location.getDes(); empty text opens nothing, but the trace is still
                    // sent.
                    tv_loc_name_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = ((TextView)v).getText().toString();
                            if (!StringUtils.isEmpty(content)) {
                                Intent intent = new Intent(act, MsgConViewAct.class);
                                intent.putExtra("txt", content);
                                act.startActivity(intent);
                            }
                            if (msg.getGmid() != null) {
                                Intent intent = new Intent(act, ClickActionTraceService.class);
                                intent.putExtra("act", "MSG_IN");
                                intent.putExtra("ext", msg.getGmid());
                                act.startService(intent);
                            }
                        }
                    });
                    // A state of 0 means this message has not been measured yet. Line count is
                    // only known after layout, so the check waits for a pre-draw callback.
                    if (msg != null && msg.getShowAllState() == 0) {
                        tv_loc_name_right.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // The listener removes itself first so it runs only once per
                                // registration; returning true lets the frame draw.
                                tv_loc_name_right.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Example: a description that lays out in 9 lines is clamped to 6
                                // and the expand label is shown; one with 4 lines hides the label.
                                // The result is stored on msg so later binds of the same object
                                // skip the measurement.
                                if (tv_loc_name_right.getLineCount() > 6) {
                                    tv_loc_name_right.setMaxLines(6);
                                    tv_comment_show_all_right.setVisibility(View.VISIBLE);
                                    tv_comment_show_all_right.setText("全文");
                                    msg.setShowAllState(Const.TS_TEXT_SHOWALL);
                                } else {
                                    tv_comment_show_all_right.setVisibility(View.GONE);
                                    msg.setShowAllState(Const.TS_TEXT_NO_SHOWALL);
                                }
                                return true;
                            }
                        });
                    } else {
                        // Cases 1 and 2 reuse a stored result without measuring; any other value
                        // falls to default and is measured the same way as state 0.
                        switch (msg.getShowAllState()) {
                            case 1:
                                // Case 1 reapplies the six-line clamp and the label directly,
                                // because a recycled view needs both set again.
                                tv_loc_name_right.setMaxLines(6);
                                tv_comment_show_all_right.setVisibility(View.VISIBLE);
                                tv_comment_show_all_right.setText("全文");
                                break;
                            case 2:
                                tv_comment_show_all_right.setVisibility(View.GONE);
                                break;
                            default:
                                // Same measurement as the state-0 path, used for any stored value
                                // other than 0, 1 or 2.
                                tv_loc_name_right.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                                    @Override
                                    public boolean onPreDraw() {
                                        tv_loc_name_right.getViewTreeObserver().removeOnPreDrawListener(this);
                                        if (tv_loc_name_right.getLineCount() > 6) {
                                            tv_loc_name_right.setMaxLines(6);
                                            tv_comment_show_all_right.setVisibility(View.VISIBLE);
                                            tv_comment_show_all_right.setText("全文");
                                            msg.setShowAllState(Const.TS_TEXT_SHOWALL);
                                        } else {
                                            tv_comment_show_all_right.setVisibility(View.GONE);
                                            msg.setShowAllState(Const.TS_TEXT_NO_SHOWALL);
                                        }
                                        return true;
                                    }
                                });
                                break;
                        }
                    }
                    tv_comment_show_all_right.setTag(location.getDes());
                    // The expand label opens MsgConViewAct with the full description from its tag,
                    // so text cut off by the six-line clamp is still passed on.
                    tv_comment_show_all_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag was set to location.getDes() just above, and that value is
                            // non-empty on this branch.
                            String content = v.getTag().toString();
                            if (!StringUtils.isEmpty(content)) {
                                Intent intent = new Intent(act, MsgConViewAct.class);
                                intent.putExtra("txt", content);
                                act.startActivity(intent);
                            }
                            if (msg.getGmid() != null) {
                                Intent intent = new Intent(act, ClickActionTraceService.class);
                                intent.putExtra("act", "MSG_IN");
                                intent.putExtra("ext", msg.getGmid());
                                act.startService(intent);
                            }
                        }
                    });

                }else {
                    // With no description, the text, listener, view and expand label are all
                    // cleared so a recycled row shows nothing left over from an earlier message.
                    tv_loc_name_right.setText("");
                    tv_loc_name_right.setOnClickListener(null);
                    tv_loc_name_right.setVisibility(View.GONE);
                    tv_comment_show_all_right.setVisibility(View.GONE);
                }

                // Glide loads the thumbnail URL built by StringUtils.getThumbBmpUrl and shows
                // icon_empty while it loads; dontAnimate turns off the fade-in.
                if (!StringUtils.isEmpty(location.getImg())){
                    Glide.with(act).load(StringUtils.getThumbBmpUrl(location.getImg())).dontAnimate()
                            .placeholder(R.drawable.icon_empty).into(iv_bg_right);
                }else {
                    // Without an image, icon_empty is set directly so the row does not keep the
                    // previous message's picture.
                    iv_bg_right.setImageResource(R.drawable.icon_empty);
                }
                if (!StringUtils.isEmpty(location.getImg())){
                    Glide.with(act).load(StringUtils.getThumbBmpUrl(location.getImg())).dontAnimate()
                            .placeholder(R.drawable.icon_empty).into(rv_bg_right_1);
                }else {
                    rv_bg_right_1.setImageResource(R.drawable.icon_empty);
                }
                // An empty caption is set to INVISIBLE rather than GONE, so its space in the
                // layout is kept.
                if (!StringUtils.isEmpty(location.getStr())){
                    tv_desc_right.setText(location.getStr());
                    tv_desc_right.setVisibility(View.VISIBLE);

                }else {
                    tv_desc_right.setText("");
                    tv_desc_right.setVisibility(View.INVISIBLE);
                }
                // The share button passes the message from its tag to ShareAct as the "msg" extra
                // with type SHARE_TYPE_MSG; putExtra only compiles with a GMsg object because GMsg
                // is Serializable or Parcelable.
                ll_share_right.setVisibility(View.VISIBLE);
                ll_share_right.setTag(msg);
                ll_share_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMsg msg_share = (GMsg) v.getTag();
                        Intent intent = new Intent(act, ShareAct.class);
                        intent.putExtra("msg", msg_share);
                        intent.putExtra("type", "SHARE_TYPE_MSG");
                        act.startActivity(intent);
                    }
                });
                // The favourite count is capped for display: 1000 shows "999+", while 999 shows
                // "999".
                if (msg.getFvr() > 999) {
                    tv_fv_cnt_right.setText("999+");
                } else {
                    tv_fv_cnt_right.setText(String.valueOf(msg.getFvr()));
                }

                // bf equal to "Y" marks the message as already favourited: selected icon and
                // color_7390F3; any other value, including null, gives the plain icon and
                // color_E0DDDB.
                if ("Y".equals(msg.getBf())) {
                    iv_fv_right.setImageResource(R.drawable.icon_chat_l_select);
                    tv_fv_cnt_right.setTextColor(act.getResources().getColor(R.color.color_7390F3));
                }else {
                    iv_fv_right.setImageResource(R.drawable.icon_chat_l);
                    tv_fv_cnt_right.setTextColor(act.getResources().getColor(R.color.color_E0DDDB));
                }
                ll_fv_right.setTag(msg);
                // The tag holds the same msg object that was bound here. ViewHolderUtils.clickFv
                // is called only while bf is not "Y", so taps on a message already marked do
                // nothing.
                ll_fv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMsg tag = (GMsg) v.getTag();
                        if (!"Y".equals(tag.getBf())) {
                            ViewHolderUtils.clickFv(act, groupInfo, msg, adminIds,position);
                        }
                    }
                });
                iv_more_right.setTag(msg);
                // An "anony" token type sends the user to LoginAct; otherwise the message menu
                // opens with position and the group and permission data passed to showMoreDialog.
                iv_more_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (token_type != null && "anony".equals(token_type)) {
                            act.startActivity(new Intent(act, LoginAct.class));
                        }else {
                            GMsg tag = (GMsg) v.getTag();
                            ViewHolderUtils.showMoreDialog(act, msg, user, groupInfo,forbidden,position,adminIds,null,token_type);
                        }
                    }
                });

            }else {
                // Left-side branch: same structure as the right side, with a sender name from this
                // holder and a single thumbnail view.
                ll_msg_left.setVisibility(View.VISIBLE);
                ll_msg_right.setVisibility(View.GONE);
                ChatFHeadUtil.setUserAvatar(act, user, groupInfo, msg, forbidden, adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token_type);
                ll_msg_left.setTag(msg);
                ll_msg_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isClicking) {
                            return;
                        }
                        isClicking = true;
                        cancelClick();
                        ViewHolderUtils.pushToDetail(msg, act);
                        // Unlike the right side, messages whose isBs is "Y" skip the open_nav
                        // share log, but they still open the detail and send the trace.
                        if (msg != null && msg.getMid() != null && !"Y".equals(msg.getIsBs())) {
                            logShareAction(act, msg.getMid(), "open_nav", msg.getOid());
                        }
                        if (msg.getGmid() != null) {
                            Intent intent = new Intent(act, ClickActionTraceService.class);
                            intent.putExtra("act", "MSG_IN");
                            intent.putExtra("ext", msg.getGmid());
                            act.startService(intent);
                        }
                    }

                });
                // Name order: a nickname looked up by oid, then the message's nm, and otherwise an
                // empty string, so a recycled row never keeps an earlier sender's name.
                String name = ChatFHeadUtil.getUserNickName(msg.getOid());
                if (!StringUtils.isEmpty(name)) {
                    tv_name_left.setText(name);
                }else if (!StringUtils.isEmpty(msg.getNm())){
                    tv_name_left.setText(msg.getNm());
                } else {
                    tv_name_left.setText("");
                }

                // Left description, rendered and linked the same way as on the right side.
                if (!StringUtils.isEmpty(location.getDes())){
                    tv_loc_name_left.setVisibility(View.VISIBLE);
                    TextUrlUtil.dealContent(new SpannableString(location.getDes()),tv_loc_name_left, R.color.color_3f7ecc,null,new TextUrlUtil.OnClickString() {
                        @Override
                        public void OnClick(String tag) {
                            if (tag.contains("subject111")){
                                tag.replace("subject111","");
                            }else if (tag.contains("link111")){
                                String url = tag.replace("link111","");
                                Intent intent =new Intent(act,WebAct.class);
                                intent.putExtra("url",url);
                                intent.putExtra("hideShare","Y");
                                act.startActivity(intent);
                            }else if (tag.contains("link112")){
                                String url = tag.replace("link112","");
                                Intent intent =new Intent(act,WebAct.class);
                                intent.putExtra("url",url);
                                intent.putExtra("hideShare","Y");
                                act.startActivity(intent);
                            }else if (tag.contains("fixphone111")){
                                String phone = tag.replace("fixphone111","");
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri tel = Uri.parse("tel:" + phone);
                                intent.setData(tel);
                                act.startActivity(intent);
                            }else if (tag.contains("fixphone112")) {
                                String phone = tag.replace("fixphone112", "");
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                Uri tel = Uri.parse("tel:" + phone);
                                intent.setData(tel);
                                act.startActivity(intent);
                            }
                            if (msg.getGmid() != null) {
                                Intent intent = new Intent(act, ClickActionTraceService.class);
                                intent.putExtra("act", "MSG_IN");
                                intent.putExtra("ext", msg.getGmid());
                                act.startService(intent);
                            }
                        }
                    });
                    // Here the description is also stored as the tag of the text view itself, and
                    // tv_comment_show_all_left gets it below.
                    tv_loc_name_left.setTag(location.getDes());
                    // As on the right, a tap opens MsgConViewAct with the view's current text and
                    // sends the MSG_IN trace when there is a gmid.
                    tv_loc_name_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = ((TextView)v).getText().toString();
                            if (!StringUtils.isEmpty(content)) {
                                Intent intent = new Intent(act, MsgConViewAct.class);
                                intent.putExtra("txt", content);
                                act.startActivity(intent);
                            }
                            if (msg.getGmid() != null) {
                                Intent intent = new Intent(act, ClickActionTraceService.class);
                                intent.putExtra("act", "MSG_IN");
                                intent.putExtra("ext", msg.getGmid());
                                act.startService(intent);
                            }
                        }
                    });
                    // Same six-line measurement as the right side, written to the same
                    // showAllState field on msg.
                    if (msg != null && msg.getShowAllState() == 0) {
                        tv_loc_name_left.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // Removed before measuring so the callback runs once; returning
                                // true allows the frame to draw.
                                tv_loc_name_left.getViewTreeObserver().removeOnPreDrawListener(this);
                                if (tv_loc_name_left.getLineCount() > 6) {
                                    tv_loc_name_left.setMaxLines(6);
                                    tv_comment_show_all_left.setVisibility(View.VISIBLE);
                                    tv_comment_show_all_left.setText("全文");
                                    msg.setShowAllState(Const.TS_TEXT_SHOWALL);
                                } else {
                                    tv_comment_show_all_left.setVisibility(View.GONE);
                                    msg.setShowAllState(Const.TS_TEXT_NO_SHOWALL);
                                }
                                return true;
                            }
                        });
                    } else {
                        // Stored states 1 and 2 are reused; every other value is measured again in
                        // default.
                        switch (msg.getShowAllState()) {
                            case 1:
                                tv_loc_name_left.setMaxLines(6);
                                tv_comment_show_all_left.setVisibility(View.VISIBLE);
                                tv_comment_show_all_left.setText("全文");
                                break;
                            case 2:
                                tv_comment_show_all_left.setVisibility(View.GONE);
                                break;
                            default:
                                tv_loc_name_left.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                                    @Override
                                    public boolean onPreDraw() {
                                        tv_loc_name_left.getViewTreeObserver().removeOnPreDrawListener(this);
                                        if (tv_loc_name_left.getLineCount() > 6) {
                                            tv_loc_name_left.setMaxLines(6);
                                            tv_comment_show_all_left.setVisibility(View.VISIBLE);
                                            tv_comment_show_all_left.setText("全文");
                                            msg.setShowAllState(Const.TS_TEXT_SHOWALL);
                                        } else {
                                            tv_comment_show_all_left.setVisibility(View.GONE);
                                            msg.setShowAllState(Const.TS_TEXT_NO_SHOWALL);
                                        }
                                        return true;
                                    }
                                });
                                break;
                        }
                    }
                    // The full description is kept in the label's tag so its click handler can
                    // pass the text the six-line clamp cut off.
                    tv_comment_show_all_left.setTag(location.getDes());
                    tv_comment_show_all_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = v.getTag().toString();
                            if (!StringUtils.isEmpty(content)) {
                                Intent intent = new Intent(act, MsgConViewAct.class);
                                intent.putExtra("txt", content);
                                act.startActivity(intent);
                            }
                            if (msg.getGmid() != null) {
                                Intent intent = new Intent(act, ClickActionTraceService.class);
                                intent.putExtra("act", "MSG_IN");
                                intent.putExtra("ext", msg.getGmid());
                                act.startService(intent);
                            }
                        }
                    });

                }else {
                    // Clears the left description and expand label so a recycled row does not show
                    // an earlier message's text.
                    tv_loc_name_left.setText("");
                    tv_loc_name_left.setOnClickListener(null);
                    tv_loc_name_left.setVisibility(View.GONE);
                    tv_comment_show_all_left.setVisibility(View.GONE);
                }

                // Only rv_bg_left_1 receives the thumbnail on this side, with icon_empty as the
                // placeholder or as the fallback when there is no image.
                if (!StringUtils.isEmpty(location.getImg())){
                    Glide.with(act).load(StringUtils.getThumbBmpUrl(location.getImg())).dontAnimate()
                            .placeholder(R.drawable.icon_empty).into(rv_bg_left_1);
                }else {
                    rv_bg_left_1.setImageResource(R.drawable.icon_empty);
                }
                // A missing caption leaves the view INVISIBLE so the bubble keeps its height.
                if (!StringUtils.isEmpty(location.getStr())){
                    tv_desc_left.setText(location.getStr());
                    tv_desc_left.setVisibility(View.VISIBLE);

                }else {
                    tv_desc_left.setText("");
                    tv_desc_left.setVisibility(View.INVISIBLE);
                }
                // The left share button sends the tagged message to ShareAct exactly as the right
                // one does.
                ll_share_left.setVisibility(View.VISIBLE);
                ll_share_left.setTag(msg);
                ll_share_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMsg msg_share = (GMsg) v.getTag();
                        Intent intent = new Intent(act, ShareAct.class);
                        intent.putExtra("msg", msg_share);
                        intent.putExtra("type", "SHARE_TYPE_MSG");
                        act.startActivity(intent);
                    }
                });
                // The same 999 cap as the right side: 1500 favourites show as "999+".
                if (msg.getFvr() > 999) {
                    tv_fv_cnt_left.setText("999+");
                } else {
                    tv_fv_cnt_left.setText(String.valueOf(msg.getFvr()));
                }

                if ("Y".equals(msg.getBf())) {
                    iv_fv_left.setImageResource(R.drawable.icon_chat_l_select);
                    tv_fv_cnt_left.setTextColor(act.getResources().getColor(R.color.color_7390F3));
                }else {
                    iv_fv_left.setImageResource(R.drawable.icon_chat_l);
                    tv_fv_cnt_left.setTextColor(act.getResources().getColor(R.color.color_E0DDDB));
                }
                // clickFv is skipped when the tagged message already has bf "Y".
                ll_fv_left.setTag(msg);
                ll_fv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMsg tag = (GMsg) v.getTag();
                        if (!"Y".equals(tag.getBf())) {
                            ViewHolderUtils.clickFv(act, groupInfo, msg, adminIds,position);
                        }
                    }
                });
                // Anonymous tokens go to login; everyone else gets the message menu for this
                // position.
                iv_more_left.setTag(msg);
                iv_more_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (token_type != null && "anony".equals(token_type)) {
                            act.startActivity(new Intent(act, LoginAct.class));
                        }else {
                            GMsg tag = (GMsg) v.getTag();
                            ViewHolderUtils.showMoreDialog(act, msg, user, groupInfo,forbidden,position,adminIds,null,token_type);
                        }
                    }
                });

            }
        } else {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.GONE);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper; the click listeners run on the UI
     * thread, so the reset also runs there after 1000 ms. Each call posts its own runnable, and
     * none of them is removed.
     */
    public void cancelClick(){
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
