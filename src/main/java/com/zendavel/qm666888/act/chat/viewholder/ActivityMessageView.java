/*
 * Binds one chat message whose body holds a GpFuncModel as JSON: an optional time label, then a
 * card on the left or right side with avatar, picture and title. fillData decides the time label
 * and then calls showMsg. showMsg parses the body, picks the side through
 * ViewHolderUtils.msgIsRight and hides the other side. Tapping the card picture sends a local
 * broadcast carrying the parsed model. The visibility of both sides is set on each bind, since the
 * holder is reused for other messages.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.ad.GpFuncModel;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;

import java.util.Date;
import java.util.List;

public class ActivityMessageView extends RecyclerView.ViewHolder implements CommonViewFill {


    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.ll_msg_left)
    LinearLayout ll_msg_left;
    /**
     * The field name and the view id differ: this field holds the view with id
     * iv_head_left_offical.
     */
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    @BindView(R.id.ll_msg_right)
    LinearLayout ll_msg_right;
    @BindView(R.id.iv_pic_left)
    ImageView iv_pic_left;
    @BindView(R.id.tv_bt_left)
    TextView tv_bt_left;
    @BindView(R.id.iv_pic_right)
    ImageView iv_pic_right;
    @BindView(R.id.tv_bt_right)
    TextView tv_bt_right;

    public ActivityMessageView(View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView, so they are ready before the first fillData.
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void fillData(Context context, String gid, ImageLoader imageLoader,
                         DisplayImageOptions options, GMsg msgContent, LoginUser user, long glts,
                         SyLR groupInfo, List<String> managers, String msgIsRight,
                         GroupForbidden groupForbidden,Integer state) {


        // LoginUtils.showMessageTime gates the label for this group and user; when it returns
        // false, the label is hidden whatever the timestamps are.
        if (LoginUtils.showMessageTime(context, groupInfo, user)) {

            tv_date.setTag(msgContent);
            // The label shows only for a positive lts, and only when glts differs from the
            // message's glts or is -1. For example, glts 5 with a message glts of 5 hides it,
            // while glts -1 shows it for any positive lts.
            if (msgContent.getLts() > 0
                    && (glts != msgContent.getGlts() || glts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // A message from today is formatted with sdf_HHMM from a Date; any other day goes
                // through getTimeToS_DateByLong with sdf_YYYYMMDD_HHSS.
                if (DateUtil.isToday(msgContent.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msgContent
                            .getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(
                            msgContent.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }

        } else {
            tv_date.setVisibility(View.GONE);
        }
        // showMsg runs whether or not the label shows, so the card is bound in every case.
        showMsg(context, gid, imageLoader, options, msgContent, user,
                groupInfo, managers, msgIsRight, groupForbidden,state);

    }

    @Override
    public void showMsg(final Context act, String gid, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, LoginUser user, SyLR groupInfo, List<String> managers, String msgIsRight, GroupForbidden groupForbidden,Integer state) {
        // A body that does not parse gives null. The method then hides both sides and returns.
        final GpFuncModel model = GpFuncModel.fromJson(msg.getMsg());
        if (model == null) {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.GONE);
            return;
        }

        // ViewHolderUtils.msgIsRight picks the side from group, managers, message, gid and the
        // forbidden state; the msgIsRight string is only passed on to setUserAvatar.
        if (ViewHolderUtils.msgIsRight(groupInfo, managers, msg, gid, groupForbidden)) {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.VISIBLE);
            // The right side passes tv_name_right so a name can be set; the left side passes null
            // in that place.
            ChatFHeadUtil.setUserAvatar(act, user, groupInfo, msg, groupForbidden, managers,"right",iv_head_right,null,tv_name_right,msgIsRight);

            // A null image or name clears its view, so nothing of an earlier binding stays.
            if (model.getImg() != null) {
                ImageLoader.getInstance().displayImage(model.getImg(),
                        iv_pic_right, ImageUtil.getWhiteOptionsInstance());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(iv_pic_right);
                iv_pic_right.setImageDrawable(null);
            }
            tv_bt_right.setText(model.getFuncNm() != null ? model.getFuncNm() : "");
            // A new listener on each bind captures this bind's model, so a recycled picture does
            // not send an earlier message's data.
            iv_pic_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // LocalBroadcastManager delivers only to receivers registered in this app
                    // process for "ACTION_SHARE_MSG_ACT", with the model under "funcRel".
                    Intent intent = new Intent("ACTION_SHARE_MSG_ACT");
                    intent.putExtra("funcRel", model);
                    LocalBroadcastManager.getInstance(act).sendBroadcast(
                            intent);
                }
            });
        } else {
            ll_msg_left.setVisibility(View.VISIBLE);
            ll_msg_right.setVisibility(View.GONE);
            ChatFHeadUtil.setUserAvatar(act, user, groupInfo, msg, groupForbidden, managers,"left",iv_head_left_f,null,null,msgIsRight);
            if (model.getImg() != null) {
                ImageLoader.getInstance().displayImage(model.getImg(),
                        iv_pic_left, ImageUtil.getWhiteOptionsInstance());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(iv_pic_left);
                iv_pic_left.setImageDrawable(null);
            }
            tv_bt_left.setText(model.getFuncNm() != null ? model.getFuncNm() : "");
            iv_pic_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("ACTION_SHARE_MSG_ACT");
                    intent.putExtra("funcRel", model);
                    LocalBroadcastManager.getInstance(act).sendBroadcast(
                            intent);
                }
            });

        }
    }


}
