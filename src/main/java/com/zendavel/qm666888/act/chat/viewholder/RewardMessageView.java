package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.reward.SendReward;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * Row of a reward message (tp 160): who rewarded whom, left or right. A long press offers the
 * message menu.
 */
public class RewardMessageView extends SenderMessageView {

    TextView tv_reward_left, tv_reward_right;

    public RewardMessageView(View itemView) {
        super(itemView);
        tv_reward_left = (TextView) itemView.findViewById(R.id.tv_reward_left);
        tv_reward_right = (TextView) itemView.findViewById(R.id.tv_reward_right);
    }

    @Override
    public void showMsg(final Context context, String uoid, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds, final String token, final GroupForbidden forbidden, final Integer position) {
        boolean right = showSender(context, uoid, msg, user, gp, adminIds, token, forbidden);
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
