package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.reward.SendReward;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * Row of a reward message (tp 160): who rewarded whom, left or right. A long press offers the
 * message menu.
 */
public class RewardMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    TextView tv_date;
    LinearLayout ll_msg_left, ll_msg_right;
    RoundAngleFImageView iv_head_left_f, iv_head_right_f;
    TextView tv_name_left, tv_name_right, tv_d_iden_left, tv_d_iden_right;
    TextView tv_reward_left, tv_reward_right;

    public RewardMessageView(View itemView) {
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
        tv_reward_left = (TextView) itemView.findViewById(R.id.tv_reward_left);
        tv_reward_right = (TextView) itemView.findViewById(R.id.tv_reward_right);
    }

    @Override
    public void fillData(Context context, String uoid, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser user, long preMsgTime, SyLR gp, List<String> adminIds, String token, GroupForbidden forbidden, Integer position) {
        RedpMessageView.showDate(tv_date, context, msg, user, preMsgTime, gp);
        showMsg(context, uoid, imageLoader, options, msg, user, gp, adminIds, token, forbidden, position);
    }

    @Override
    public void showMsg(final Context context, String uoid, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds, final String token, final GroupForbidden forbidden, final Integer position) {
        boolean right = ViewHolderUtils.msgIsRight(gp, adminIds, msg, uoid, forbidden);
        ll_msg_right.setVisibility(right ? View.VISIBLE : View.GONE);
        ll_msg_left.setVisibility(right ? View.GONE : View.VISIBLE);
        if (right) {
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token);
        } else {
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token);
        }
        SendReward reward = SendReward.fromJson(msg.getMsg());
        String to = reward != null && !StringUtils.isEmpty(reward.getToNm()) ? reward.getToNm() : "";
        TextView tv_reward = right ? tv_reward_right : tv_reward_left;
        tv_reward.setText(context.getString(R.string.lb_reward_to, to));
        tv_reward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!"anony".equals(token)) {
                    ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbidden, position, adminIds, null, token);
                }
                return true;
            }
        });
    }
}
