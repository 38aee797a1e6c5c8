package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;

import java.util.Date;
import java.util.List;

/**
 * What the red packet and reward rows share: the date header and the sender, left or right.
 */
abstract class SenderMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    TextView tv_date;
    LinearLayout ll_msg_left, ll_msg_right;
    RoundAngleFImageView iv_head_left_f, iv_head_right_f;
    TextView tv_name_left, tv_name_right, tv_d_iden_left, tv_d_iden_right;

    SenderMessageView(View itemView) {
        super(itemView);
        tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        ll_msg_left = (LinearLayout) itemView.findViewById(R.id.ll_msg_left);
        ll_msg_right = (LinearLayout) itemView.findViewById(R.id.ll_msg_right);
        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
        tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);
    }

    @Override
    public void fillData(Context context, String uoid, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser user, long preMsgTime, SyLR gp, List<String> adminIds, String token, GroupForbidden forbidden, Integer position) {
        showDate(context, msg, user, preMsgTime, gp);
        showMsg(context, uoid, imageLoader, options, msg, user, gp, adminIds, token, forbidden, position);
    }

    /**
     * The date header as the other message rows show it.
     */
    private void showDate(Context context, GMsg msg, LoginUser user, long preMsgTime, SyLR gp) {
        if (LoginUtils.showMessageTime(context, gp, user) && msg.getLts() > 0
                && (preMsgTime != msg.getGlts() || preMsgTime == -1)) {
            tv_date.setVisibility(View.VISIBLE);
            if (DateUtil.isToday(msg.getLts())) {
                tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
            } else {
                tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
            }
        } else {
            tv_date.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the side the message stands on, with its sender's head and name; true for the right.
     */
    boolean showSender(Context context, String uoid, GMsg msg, LoginUser user, SyLR gp, List<String> adminIds, String token, GroupForbidden forbidden) {
        boolean right = ViewHolderUtils.msgIsRight(gp, adminIds, msg, uoid, forbidden);
        ll_msg_right.setVisibility(right ? View.VISIBLE : View.GONE);
        ll_msg_left.setVisibility(right ? View.GONE : View.VISIBLE);
        if (right) {
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token);
        } else {
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token);
        }
        return right;
    }
}
