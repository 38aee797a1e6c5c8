/*
 * Binds a chat message whose body is a JSON link card (title, cover picture, source label and
 * icon) into one of two mirrored panes of a recycled list row. fillData first decides whether the
 * date header shows, then hands off to showMsg, which parses the body with NewsMsg.fromJson and
 * uses ViewHolderUtils.msgIsRight to pick the right or left pane. The chosen pane gets its avatar,
 * card content and like count, plus click listeners for opening, sharing, liking and the more
 * menu. Both panes' open listeners share the isClicking flag, which cancelClick clears one second
 * after a tap.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.share.ShareAct;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.news.NewsMsg;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Date;
import java.util.List;

/**
 * Each field ending in _left has a matching _right field, and each bind fills only one of the two
 * sets. Views are found once in the constructor, so a bind only sets values, tags and listeners.
 */
public class NewsMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public LinearLayout ll_msg_left;
    public LinearLayout ll_msg_right;
    public RoundAngleFImageView iv_head_left_f;
    public TextView tv_name_left;
    public RoundAngleFImageView iv_head_right_f;
    public TextView tv_date;
    public TextView tv_d_iden_left;
    public TextView tv_d_iden_right;
    public TextView tv_name_right;

    //子项
    public ImageView iv_head_left;
    public TextView tv_left_lable_title;
    public ImageView tv_left_lable_image;
    public TextView tv_url_left;
    public ImageView iv_tag_img_left;
    public LinearLayout ll_fv_left;
    public LinearLayout ll_share_left;
    public TextView tv_fv_cnt_left;
    public ImageView iv_fv_left;

    public LinearLayout ll_btm_btn_left;
    public View v_line_left;
    public ImageView iv_more_left;

    public LinearLayout ll_left_item;
    public LinearLayout ll_right_item;
    public TextView tv_right_lable_title;
    public ImageView tv_right_lable_image;
    public TextView tv_url_right;
    public ImageView iv_tag_img_right;
    public LinearLayout ll_fv_right;
    public LinearLayout ll_share_right;
    public TextView tv_fv_cnt_right;
    public ImageView iv_fv_right;

    public LinearLayout ll_btm_btn_right;
    public View v_line_right;
    public ImageView iv_more_right;


    private LinearLayout ll_tags;

    /**
     * Belongs to the holder, not to the bound message, so it is shared by both panes and outlives
     * rebinding. It is true from an accepted open tap until cancelClick's delayed reset runs.
     */
    public boolean isClicking;

    /**
     * Looks up every child view by id once per holder. findViewById returns null for an id the
     * inflated layout lacks, and that null is stored as is.
     */
    public NewsMessageView(View itemView) {
        super(itemView);
        iv_head_left = (ImageView)itemView.findViewById(R.id.iv_head_left);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        tv_name_left = (TextView)itemView.findViewById(R.id.tv_name_left);
        ll_msg_left = (LinearLayout)itemView.findViewById(R.id.ll_msg_left);
        iv_head_left_f = (RoundAngleFImageView)itemView.findViewById(R.id.iv_head_left_offical);
        ll_left_item = (LinearLayout)itemView.findViewById(R.id.ll_left_item);
        tv_left_lable_title = (TextView)itemView.findViewById(R.id.tv_left_lable_title);
        tv_left_lable_image = (ImageView)itemView.findViewById(R.id.tv_left_lable_image);
        ll_msg_right = (LinearLayout)itemView.findViewById(R.id.ll_msg_right);
        ll_right_item = (LinearLayout)itemView.findViewById(R.id.ll_right_item);
        tv_right_lable_title = (TextView)itemView.findViewById(R.id.tv_right_lable_title);
        tv_right_lable_image = (ImageView)itemView.findViewById(R.id.tv_right_lable_image);
        ll_tags = (LinearLayout)itemView.findViewById(R.id.ll_tags);
        iv_head_right_f = (RoundAngleFImageView)itemView.findViewById(R.id.iv_head_right_offical);
        tv_url_left = (TextView)itemView.findViewById(R.id.tv_url_left);
        tv_url_right = (TextView)itemView.findViewById(R.id.tv_url_right);
        iv_tag_img_right = (ImageView)itemView.findViewById(R.id.iv_tag_img_right);
        iv_tag_img_left = (ImageView)itemView.findViewById(R.id.iv_tag_img_left);
        v_line_right = itemView.findViewById(R.id.v_line_right);
        ll_fv_right = (LinearLayout)itemView.findViewById(R.id.ll_fv_right);
        tv_fv_cnt_right = (TextView)itemView.findViewById(R.id.tv_fv_cnt_right);
        iv_fv_right = (ImageView)itemView.findViewById(R.id.iv_fv_right);
        ll_share_right = (LinearLayout)itemView.findViewById(R.id.ll_share_right);
        iv_more_right = (ImageView)itemView.findViewById(R.id.iv_more_right);
        ll_btm_btn_right= (LinearLayout)itemView.findViewById(R.id.ll_btm_btn_right);
        v_line_left = itemView.findViewById(R.id.v_line_left);
        ll_fv_left = (LinearLayout)itemView.findViewById(R.id.ll_fv_left);
        tv_fv_cnt_left = (TextView)itemView.findViewById(R.id.tv_fv_cnt_left);
        iv_fv_left = (ImageView)itemView.findViewById(R.id.iv_fv_left);
        ll_share_left = (LinearLayout)itemView.findViewById(R.id.ll_share_left);
        iv_more_left = (ImageView)itemView.findViewById(R.id.iv_more_left);
        ll_btm_btn_left= (LinearLayout)itemView.findViewById(R.id.ll_btm_btn_left);
        tv_d_iden_left = (TextView)itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = (TextView)itemView.findViewById(R.id.tv_d_iden_right);
        tv_name_right = (TextView)itemView.findViewById(R.id.tv_name_right);

    }

    /**
     * The date header needs two things. LoginUtils.showMessageTime must allow times for this group
     * and user, and the message must have a positive lts. Its glts must also differ from the glts
     * passed in, or the caller must pass -1. For example, with lts = 0 the header is hidden, and
     * with glts = -1 and a positive lts it is shown.
     */
    @Override
    public void fillData(Context context, String userId, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser user, long glts, SyLR gp, List<String> admins, String from, GroupForbidden forbidden, Integer position) {
        if(LoginUtils.showMessageTime(context, gp, user)){
            tv_date.setTag(msg);
            if(msg.getLts() > 0 && (glts != msg.getGlts() || glts == -1)){
                tv_date.setVisibility(View.VISIBLE);
                // Messages from today are formatted with sdf_HHMM. Any other day goes through
                // getTimeToS_DateByLong with sdf_YYYYMMDD_HHSS.
                if(DateUtil.isToday(msg.getLts())){
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                }else{
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts() ,FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            }else{
                tv_date.setVisibility(View.GONE);
            }

        }else{
            tv_date.setVisibility(View.GONE);
        }

        // Runs whatever the date header outcome. The caller's from value becomes showMsg's
        // token_type.
        showMsg(context, userId, imageLoader, options, msg, user, gp, admins, from, forbidden, position);
    }

    /**
     * Rebinds every view, tag and listener of the chosen pane on each call, because the holder is
     * recycled and would otherwise keep the previous message's state.
     */
    @Override
    public void showMsg(Context context, String userId, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser user, SyLR gp, List<String> admins, String token_type, GroupForbidden forbidden, Integer position) {
        // With an empty body nothing below runs, and both panes are hidden so nothing from an
        // earlier bind on this recycled holder stays visible.
        if(!StringUtils.isEmpty(msg.getMsg())){
            // The listeners below capture this parsed object, so their URL check uses this bind's
            // body rather than a later one.
            NewsMsg newsMsg = NewsMsg.fromJson(msg.getMsg());
            // When msgIsRight is true the right pane is shown and the left one hidden; otherwise
            // the reverse.
            if(ViewHolderUtils.msgIsRight(gp, admins, msg, userId, forbidden)){
                ll_msg_left.setVisibility(View.GONE);
                ll_msg_right.setVisibility(View.VISIBLE);
                // The identity and name views of the right pane are passed in for ChatFHeadUtil to
                // fill. token_type is forwarded unchanged.
                ChatFHeadUtil.setUserAvatar(
                        context,
                        user,
                        gp,
                        msg,
                        forbidden,
                        admins,
                        "right",
                        iv_head_right_f,
                        tv_d_iden_right,
                        tv_name_right,
                        token_type);
                // A null title clears the title view.
                if(newsMsg.getTitle() != null){
                    tv_right_lable_title.setText(newsMsg.getTitle());
                }else{
                    tv_right_lable_title.setText("");
                }
                // A null pic starts no image load and clears the current image.
                if(newsMsg.getPic() != null){
                    ImageLoader.getInstance().displayImage(newsMsg.getPic(), tv_right_lable_image, ImageUtil.getImageOptionsInstance());
                }else{
                    // Cancelling stops a load started by an earlier bind of this view from
                    // finishing into it after the image has been cleared.
                    ImageLoader.getInstance().cancelDisplayTask(tv_right_lable_image);
                    tv_right_lable_image.setImageDrawable(null);
                }
                ll_right_item.setTag(msg);
                ll_right_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is only checked for presence here. The broadcast carries the
                        // whole GMsg, not the URL.
                        if(newsMsg!= null && newsMsg.getUrl() != null){
                            // Tap debounce: a tap at 0 ms proceeds and one at 500 ms is dropped. A
                            // tap at 1200 ms proceeds again, because cancelClick has reset the
                            // flag by then.
                            if(isClicking){
                                return;
                            }
                            isClicking = true;
                            cancelClick();
                            // A LocalBroadcastManager broadcast reaches only receivers registered
                            // with LocalBroadcastManager in this app process.
                            Intent intent = new Intent("ACTION_D_OPEN_JD");
                            intent.putExtra("gMsg", msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            // Logs the open through LogShareService with action "open_web" and the
                            // message oid as tid. logShareAction skips this when mid is empty.
                            logShareAction(context, msg.getMid(), "open_web", msg.getOid());

                            // The click trace is started only for messages that carry a gmid,
                            // which is sent as the "ext" extra with act "MSG_IN".
                            if(msg.getGmid() != null){
                                Intent service = new Intent(context, ClickActionTraceService.class);
                                service.putExtra("act", "MSG_IN");
                                service.putExtra("ext", msg.getGmid());
                                context.startService(service);
                            }
                        }
                    }
                });

                // The small source icon is shown only when ls is present, and is set to GONE
                // otherwise so a recycled row shows no stale icon.
                if(newsMsg.getLs() != null){
                    ImageLoader.getInstance().displayImage(newsMsg.getLs(), iv_tag_img_right, ImageUtil.getImageOptionsInstance());
                    iv_tag_img_right.setVisibility(View.VISIBLE);
                }else{
                    iv_tag_img_right.setVisibility(View.GONE);
                }

                // The source label falls back to a fixed string when lm is null.
                if(newsMsg.getLm() != null){
                    tv_url_right.setText(newsMsg.getLm());
                }else{
                    tv_url_right.setText("网页链接");
                }

                v_line_right.setVisibility(View.VISIBLE);
                ll_share_right.setTag(msg);
                // This listener reads the message back from the view tag set just above, so it
                // shares the current bind's message.
                ll_share_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMsg gMsg = (GMsg)v.getTag();
                        // A message with an empty mid opens no share screen.
                        if(!StringUtils.isEmpty(gMsg.getMid())){
                            Intent intent = new Intent(context, ShareAct.class);
                            intent.putExtra("msg",gMsg);
                            intent.putExtra("type","SHARE_TYPE_MSG");
                            // Only messages of type "sq" add the fromSq flag and the group object.
                            if("sq".equals(gMsg.getMsgType())){
                                intent.putExtra("fromSq","Y");
                                intent.putExtra("gp",gp);
                            }
                            // isValid defaults to "N" when there is no forbidden record or it has
                            // no isValid value.
                            if(forbidden != null && forbidden.getIsValid() != null){
                                intent.putExtra("isValid",forbidden.getIsValid());
                            }else {
                                intent.putExtra("isValid","N");
                            }
                            // defaultShareImg is added only when isValid is exactly "N" and an
                            // image exists. With a null forbidden record the intent carries
                            // isValid "N" but no default image.
                            if(forbidden != null && "N".equals(forbidden.getIsValid()) && forbidden.getDefaultShareImg() != null){
                                intent.putExtra("defaultShareImg",forbidden.getDefaultShareImg());
                            }
                            context.startActivity(intent);
                        }
                    }
                });

                // The count is capped for display. For example, 1000 shows "999+", while 999 shows
                // "999".
                if(msg.getFvr() > 999){
                    tv_fv_cnt_right.setText("999+");
                }else{
                    tv_fv_cnt_right.setText(String.valueOf(msg.getFvr()));
                }

                // Only bf equal to "Y" gets the selected icon and highlight colour. Any other
                // value, including null, gets the plain one.
                if("Y".equals(msg.getBf())){
                    iv_fv_right.setImageResource(R.drawable.icon_chat_l_select);
                    tv_fv_cnt_right.setTextColor(context.getResources().getColor(R.color.color_7390F3));
                }else{
                    iv_fv_right.setImageResource(R.drawable.icon_chat_l);
                    tv_fv_cnt_right.setTextColor(context.getResources().getColor(R.color.color_E0DDDB));
                }

                ll_fv_right.setTag(msg);
                ll_fv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMsg tag = (GMsg) v.getTag();
                        // The like call is made only while the tagged message's bf is not "Y", so
                        // tapping an already liked message does nothing here. The list position is
                        // passed on to clickFv.
                        if(!"Y".equals(tag.getBf())){
                            ViewHolderUtils.clickFv(context, gp, msg, admins, position);
                        }
                    }
                });

                iv_more_right.setTag(msg);
                iv_more_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An "anony" token type sends the user to LoginAct instead of opening the
                        // more dialog.
                        if(token_type != null && "anony".equals(token_type)){
                            context.startActivity(new Intent(context, LoginAct.class));
                        }else{
                            GMsg tag = (GMsg) v.getTag();
                            ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbidden, position, admins ,null, token_type);
                        }
                    }
                });

            }else{
                // Left pane: the same steps as the right branch, applied to the _left views with
                // side "left".
                ll_msg_left.setVisibility(View.VISIBLE);
                ll_msg_right.setVisibility(View.GONE);
                ChatFHeadUtil.setUserAvatar(
                        context,
                        user,
                        gp,
                        msg,
                        forbidden,
                        admins,
                        "left",
                        iv_head_left_f,
                        tv_d_iden_left,
                        tv_name_left,
                        token_type);
                if(newsMsg.getTitle() != null){
                    tv_left_lable_title.setText(newsMsg.getTitle());
                }else{
                    tv_left_lable_title.setText("");
                }

                if(newsMsg.getPic() != null){
                    ImageLoader.getInstance().displayImage(newsMsg.getPic(), tv_left_lable_image, ImageUtil.getImageOptionsInstance());
                }else{
                    // Same cancel-then-clear as the right pane, so a late load from an earlier
                    // bind cannot overwrite the cleared image.
                    ImageLoader.getInstance().cancelDisplayTask(tv_left_lable_image);
                    tv_left_lable_image.setImageDrawable(null);
                }

                ll_left_item.setTag(msg);
                ll_left_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the isClicking flag with the right pane's open listener, so a tap
                        // on either pane blocks both for one second.
                        if(newsMsg != null && newsMsg.getUrl() != null){
                            if(isClicking){
                                return;
                            }
                            isClicking = true;
                            cancelClick();
                            Intent intent = new Intent("ACTION_D_OPEN_JD");
                            intent.putExtra("gMsg", msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            logShareAction(context, msg.getMid(), "open_web", msg.getOid());

                            if(msg.getGmid() != null){
                                Intent service = new Intent(context, ClickActionTraceService.class);
                                service.putExtra("act", "MSG_IN");
                                service.putExtra("ext", msg.getGmid());
                                context.startService(service);
                            }
                        }
                    }
                });


                // A null ls hides the icon, so a recycled row keeps no icon from its earlier bind.
                if(newsMsg.getLs() != null){
                    ImageLoader.getInstance().displayImage(newsMsg.getLs(), iv_tag_img_left, ImageUtil.getImageOptionsInstance());
                    iv_tag_img_left.setVisibility(View.VISIBLE);
                }else{
                    iv_tag_img_left.setVisibility(View.GONE);
                }

                if(newsMsg.getLm() != null){
                    tv_url_left.setText(newsMsg.getLm());
                }else{
                    tv_url_left.setText("网页链接");
                }

                v_line_left.setVisibility(View.VISIBLE);
                ll_share_left.setTag(msg);
                ll_share_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMsg gMsg = (GMsg)v.getTag();
                        if(!StringUtils.isEmpty(gMsg.getMid())){
                            Intent intent = new Intent(context, ShareAct.class);
                            intent.putExtra("msg",gMsg);
                            intent.putExtra("type","SHARE_TYPE_MSG");
                            if("sq".equals(gMsg.getMsgType())){
                                intent.putExtra("fromSq","Y");
                                intent.putExtra("gp",gp);
                            }
                            // Extras match the right pane's share intent; the order in which they
                            // are added does not change the result.
                            if(forbidden != null && "N".equals(forbidden.getIsValid()) && forbidden.getDefaultShareImg() != null){
                                intent.putExtra("defaultShareImg",forbidden.getDefaultShareImg());
                            }
                            if (forbidden != null && forbidden.getIsValid()!= null){
                                intent.putExtra("isValid", forbidden.getIsValid());
                            }else {
                                intent.putExtra("isValid", "N");
                            }
                            context.startActivity(intent);
                        }
                    }
                });

                // Same 999 cap as the right pane.
                if(msg.getFvr() > 999){
                    tv_fv_cnt_left.setText("999+");
                }else{
                    tv_fv_cnt_left.setText(String.valueOf(msg.getFvr()));
                }

                if("Y".equals(msg.getBf())){
                    iv_fv_left.setImageResource(R.drawable.icon_chat_l_select);
                    tv_fv_cnt_left.setTextColor(context.getResources().getColor(R.color.color_7390F3));
                }else{
                    iv_fv_left.setImageResource(R.drawable.icon_chat_l);
                    tv_fv_cnt_left.setTextColor(context.getResources().getColor(R.color.color_E0DDDB));
                }


                ll_fv_left.setTag(msg);
                ll_fv_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GMsg tag = (GMsg) v.getTag();
                        // As on the right pane, a message already marked "Y" is never sent to
                        // clickFv.
                        if(!"Y".equals(tag.getBf())){
                            ViewHolderUtils.clickFv(context, gp, msg, admins, position);
                        }
                    }
                });

                iv_more_left.setTag(msg);
                iv_more_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anonymous sessions go to login; all others get the more dialog for this
                        // message and position.
                        if(token_type != null && "anony".equals(token_type)){
                            context.startActivity(new Intent(context, LoginAct.class));
                        }else{
                            GMsg tag = (GMsg) v.getTag();
                            ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbidden, position, admins, null, token_type);
                        }
                    }
                });

            }
        }else{
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.GONE);
        }
    }

    /**
     * Starts LogShareService with extras mid and tp. tid is added only when non-null, and the call
     * returns early without starting anything when mid is empty.
     */
    private void logShareAction(Context context, String mid, String action, String tid){
        if(StringUtils.isEmpty(mid)){
            return;
        }
        Intent intent = new Intent(context, LogShareService.class);
        intent.putExtra("mid", mid);
        intent.putExtra("tp", action);
        if(tid != null){
            intent.putExtra("tid", tid);
        }
        context.startService(intent);
    }

    /**
     * new Handler() binds to the calling thread's Looper. Click listeners run on the main thread,
     * so the reset runs there too, 1000 ms after the tap. Each accepted tap posts its own reset.
     */
    public void cancelClick(){
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
