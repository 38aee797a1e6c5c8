package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.dredp.WxRedpFragment;
import com.zendavel.qm666888.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.OpenWxRpResp;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.RedPacket;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;

import java.util.Date;
import java.util.List;

/**
 * Row of a red packet message (tp 125), left or right. A tap opens the packet and shows what was
 * got, with its detail page; a long press offers the red packet menu.
 */
public class RedpMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    TextView tv_date;
    LinearLayout ll_msg_left, ll_msg_right;
    RoundAngleFImageView iv_head_left_f, iv_head_right_f;
    TextView tv_name_left, tv_name_right, tv_d_iden_left, tv_d_iden_right;
    FrameLayout fl_redp_left, fl_redp_right;
    TextView tv_desc_left, tv_desc_right;
    private boolean opening;

    public RedpMessageView(View itemView) {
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
        fl_redp_left = (FrameLayout) itemView.findViewById(R.id.fl_redp_left);
        fl_redp_right = (FrameLayout) itemView.findViewById(R.id.fl_redp_right);
        tv_desc_left = (TextView) itemView.findViewById(R.id.tv_desc_left);
        tv_desc_right = (TextView) itemView.findViewById(R.id.tv_desc_right);
    }

    @Override
    public void fillData(Context context, String uoid, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser user, long preMsgTime, SyLR gp, List<String> adminIds, String token, GroupForbidden forbidden, Integer position) {
        showDate(tv_date, context, msg, user, preMsgTime, gp);
        showMsg(context, uoid, imageLoader, options, msg, user, gp, adminIds, token, forbidden, position);
    }

    /**
     * The date header as the other message rows show it.
     */
    static void showDate(TextView tv_date, Context context, GMsg msg, LoginUser user, long preMsgTime, SyLR gp) {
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
        (right ? tv_desc_right : tv_desc_left).setText(R.string.lb_redp_greeting);
        FrameLayout fl_redp = right ? fl_redp_right : fl_redp_left;
        fl_redp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("anony".equals(token)) {
                    context.startActivity(new Intent(context, LoginAct.class));
                    return;
                }
                openRedp(context, msg);
            }
        });
        fl_redp.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ("anony".equals(token)) {
                    context.startActivity(new Intent(context, LoginAct.class));
                } else {
                    ViewHolderUtils.showMoreRedpDialog(context, msg, user, gp, forbidden, position, adminIds, null, token);
                }
                return true;
            }
        });
    }

    private void openRedp(final Context context, GMsg msg) {
        final RedPacket redp = RedPacket.fromJson(msg.getMsg());
        if (redp == null || redp.getRpId() == null || opening) {
            return;
        }
        opening = true;
        LoadChatDataUtils.openWxRp(context, redp.getRpId(), null, null, null, new ActionCallbackListener<OpenWxRpResp>() {
            @Override
            public void onSuccess(OpenWxRpResp data) {
                opening = false;
                if (context instanceof FragmentActivity && !((FragmentActivity) context).isFinishing()) {
                    new WxRedpFragment(data.getMyReward(), "Y", new WxRedpFragment.IOnClickActionListener() {
                        @Override
                        public void onClick(String action, String val) {
                            if ("DETAIL".equals(action)) {
                                Intent intent = new Intent(context, OpenRedpWebActivity.class);
                                intent.putExtra("rpId", redp.getRpId());
                                context.startActivity(intent);
                            }
                        }
                    }).show(((FragmentActivity) context).getSupportFragmentManager(), "wxRedpFragment");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                opening = false;
            }
        });
    }
}
