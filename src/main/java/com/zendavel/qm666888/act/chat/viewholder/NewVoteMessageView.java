/*
 * Shows one vote message in a chat list, either as a left bubble or a right bubble. The
 * constructor binds the views once, and then fillData runs on each bind: it decides whether to
 * show the timestamp and then calls showMsg. showMsg asks ViewHolderUtils.msgIsRight which side to
 * use. The chosen side's method parses the message body into a VoteModel, fills in the title and
 * thumbnail, and sets a click handler that opens the vote detail page in WebAct. It also sets a
 * long-press handler that opens the vote dialog. The isClicking flag is shared by both sides and,
 * together with cancelClick, limits taps to one per second.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.model.VoteModel;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.web.WebAct;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class NewVoteMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    @BindView(R.id.ll_msg_left)
    LinearLayout ll_msg_left;

    //右边部分
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    @BindView(R.id.ll_msg_right)
    LinearLayout ll_msg_right;

    //左边投票信息部分
    @BindView(R.id.ll_con_l)
    LinearLayout ll_con_l;
    @BindView(R.id.tv_title_l)
    TextView tv_title_l;
    @BindView(R.id.iv_image_l)
    ImageView iv_image_l;

    //右边投票信息部分
    @BindView(R.id.ll_con_r)
    LinearLayout ll_con_r;
    @BindView(R.id.tv_title_r)
    TextView tv_title_r;
    @BindView(R.id.iv_image_r)
    ImageView iv_image_r;

    /**
     * Debounce flag shared by the left and right click handlers: a click sets it to true, and
     * cancelClick clears it one second later.
     */
    public boolean isClicking;

    public NewVoteMessageView(View itemView) {
        super(itemView);
        // The binding must happen here, before any fillData call, because every render method
        // writes straight into these fields.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void fillData(Context context, String openfire, ImageLoader imageLoader, DisplayImageOptions options, GMsg chatMsg, LoginUser user, long time, SyLR groupInfo, List<String> adminList, String msgTag, GroupForbidden forbidden, Integer forbiddenType) {
        // The date row is hidden whenever LoginUtils.showMessageTime says no, so a recycled holder
        // never keeps the previous message's timestamp.
        if (LoginUtils.showMessageTime(context, groupInfo, user)) {
            tv_date.setTag(chatMsg);

            // Needs a positive lts and either time equal to -1 or time different from glts. For
            // example, with lts > 0 and time == -1 the date shows, but if time equals glts it is
            // hidden; a message with lts of 0 never shows a date.
            if (chatMsg.getLts() > 0 && ((time != chatMsg.getGlts()) || time == -1)) {
                tv_date.setVisibility(View.VISIBLE);

                // Today's messages show only the hour and minute; older ones get the longer date
                // pattern from FormatUitl.
                if (DateUtil.isToday(chatMsg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(chatMsg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(chatMsg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        } else
            tv_date.setVisibility(View.GONE);

        // The date is decided first, so the body rendering below does not depend on it.
        showMsg(context, openfire, imageLoader, options, chatMsg, user, groupInfo, adminList, msgTag, forbidden, forbiddenType);
    }

    @Override
    public void showMsg(Context context, String openfire, ImageLoader imageLoader, DisplayImageOptions options, GMsg chatMsg, LoginUser user, SyLR groupInfo, List<String> adminList, String msgTag, GroupForbidden forbidden, Integer forbiddenType) {
        //处理消息体
        if (ViewHolderUtils.msgIsRight(groupInfo, adminList, chatMsg, openfire, forbidden))//是否是自己的消息
        {
            showRightMsg(context, openfire, imageLoader, options, chatMsg, user, groupInfo, adminList, msgTag, forbidden, forbiddenType);
        } else {
            showLeftMsg(context, openfire, imageLoader, options, chatMsg, user, groupInfo, adminList, msgTag, forbidden, forbiddenType);
        }
    }

    private void showLeftMsg(Context context, String openfire, ImageLoader imageLoader, DisplayImageOptions options, GMsg chatMsg, LoginUser user, SyLR groupInfo, List<String> adminList, String msgTage, GroupForbidden forbidden, Integer forbiddenType) {
        // Both containers are set on every bind because holders are reused across messages that
        // may have been on the other side.
        ll_msg_left.setVisibility(View.VISIBLE);
        ll_msg_right.setVisibility(View.GONE);

        ChatFHeadUtil.setUserAvatar(context, user, groupInfo, chatMsg, forbidden, adminList, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, msgTage);

        // An empty body hides the whole left bubble, and no click or long-press handler is set on
        // this pass.
        if (!StringUtils.isEmpty(chatMsg.getMsg())) {
            final VoteModel voteModel = VoteModel.fromJson(chatMsg.getMsg());

            // A null title is written as an empty string so the text left over from a reused view
            // is replaced.
            if (voteModel.getTitle() != null) {
                tv_title_l.setText(voteModel.getTitle());
            } else {
                tv_title_l.setText("");
            }

            // With an image, Glide loads its thumbnail URL and shows icon_empty until it arrives.
            // Without one, icon_empty is set as both the background and the image so the old
            // picture is cleared.
            if (voteModel.getImg() != null) {
                Glide.with(context).load(StringUtils.getThumbBmpUrl(voteModel.getImg())).dontAnimate()
                        .placeholder(R.drawable.icon_empty).into(iv_image_l);
            } else {
                iv_image_l.setBackground(context.getResources().getDrawable(R.drawable.icon_empty));
                Glide.with(context).load(R.drawable.icon_empty).dontAnimate().into(iv_image_l);
            }

            // The handlers are replaced on every bind so that they hold this message's voteModel
            // and chatMsg, not those of an earlier message.
            ll_con_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking)
                        return;

                    // The flag is set before the activity starts, so a second tap within the next
                    // second returns early.
                    isClicking = true;
                    cancelClick();
                    Intent intent = new Intent(context, WebAct.class);
                    // The URL joins the service base string resource with the vote's vid and the
                    // message's gno; WebAct receives it together with beShare "N".
                    intent.putExtra("url", context.getResources().getString(R.string.http_ssl_service_url) + "/god/webGroup/v2/getVoteDetail?vid=" + voteModel.getVid() + "&gno=" + chatMsg.getGno());
                    intent.putExtra("beShare", "N");
                    context.startActivity(intent);
                }
            });

            ll_con_l.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The dialog opens only when the group's oid equals the open id that LoginDao
                    // reads from ViewHolderUtils' database.
                    if (groupInfo.getOid().equals(LoginDao.getOpenId(ViewHolderUtils.getDb()))) {
                        ViewHolderUtils.showVoteDialog(context, chatMsg, groupInfo, voteModel);
                        return true;
                    }
                    // Returning false leaves the long press unconsumed when no dialog is shown,
                    // so the click listener may still fire when the finger lifts.
                    return false;
                }
            });
        } else {
            ll_msg_left.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors showLeftMsg using the right-hand views, so any change to one side must be copied to
     * the other.
     */
    private void showRightMsg(Context context, String openfire, ImageLoader imageLoader, DisplayImageOptions options, GMsg chatMsg, LoginUser user, SyLR groupInfo, List<String> adminList, String msgTage, GroupForbidden forbidden, Integer forbiddenType) {
        ll_msg_left.setVisibility(View.GONE);
        ll_msg_right.setVisibility(View.VISIBLE);

        ChatFHeadUtil.setUserAvatar(context, user, groupInfo, chatMsg, forbidden, adminList, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, msgTage);

        if (!StringUtils.isEmpty(chatMsg.getMsg())) {
            final VoteModel voteModel = VoteModel.fromJson(chatMsg.getMsg());

            if (voteModel.getTitle() != null) {
                tv_title_r.setText(voteModel.getTitle());
            } else {
                tv_title_r.setText("");
            }

            if (voteModel.getImg() != null) {
                Glide.with(context).load(StringUtils.getThumbBmpUrl(voteModel.getImg())).dontAnimate()
                        .placeholder(R.drawable.icon_empty).into(iv_image_r);
            } else {
                iv_image_r.setBackground(context.getResources().getDrawable(R.drawable.icon_empty));
                Glide.with(context).load(R.drawable.icon_empty).dontAnimate().into(iv_image_r);
            }

            // Uses the same isClicking flag as the left handler, so a tap on either side blocks
            // both for one second.
            ll_con_r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicking)
                        return;

                    isClicking = true;
                    cancelClick();
                    Intent intent = new Intent(context, WebAct.class);
                    intent.putExtra("url", context.getResources().getString(R.string.http_ssl_service_url) + "/god/webGroup/v2/getVoteDetail?vid=" + voteModel.getVid() + "&gno=" + chatMsg.getGno());
                    intent.putExtra("beShare", "N");
                    context.startActivity(intent);
                }
            });

            ll_con_r.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (groupInfo.getOid().equals(LoginDao.getOpenId(ViewHolderUtils.getDb()))) {
                        ViewHolderUtils.showVoteDialog(context, chatMsg, groupInfo, voteModel);
                        return true;
                    }
                    // Unlike the left side, this has no comment, but it likewise leaves the long
                    // press unconsumed when no dialog is shown.
                    return false;
                }
            });
        } else {
            ll_msg_right.setVisibility(View.GONE);
        }
    }

    /**
     * new Handler() attaches to the calling thread's Looper; it is called from onClick on the UI
     * thread, so the reset runs there after 1000 ms.
     */
    public void cancelClick() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicking = false;
            }
        }, 1000);
    }
}
