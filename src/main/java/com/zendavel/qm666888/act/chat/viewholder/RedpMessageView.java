package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.dredp.WxRedpFragment;
import com.zendavel.qm666888.act.chat.mssagefunc.game.OpenRedpWebActivity;
import com.zendavel.qm666888.act.chat.utils.LoadChatDataUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.model.OpenWxRpResp;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.RedPacket;

import java.util.List;

/**
 * Row of a red packet message (tp 125), left or right. A tap opens the packet and shows what was
 * got, with its detail page; a long press offers the red packet menu.
 */
public class RedpMessageView extends SenderMessageView {

    FrameLayout fl_redp_left, fl_redp_right;
    TextView tv_desc_left, tv_desc_right;
    private boolean opening;

    public RedpMessageView(View itemView) {
        super(itemView);
        fl_redp_left = (FrameLayout) itemView.findViewById(R.id.fl_redp_left);
        fl_redp_right = (FrameLayout) itemView.findViewById(R.id.fl_redp_right);
        tv_desc_left = (TextView) itemView.findViewById(R.id.tv_desc_left);
        tv_desc_right = (TextView) itemView.findViewById(R.id.tv_desc_right);
    }

    @Override
    public void showMsg(final Context context, String uoid, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds, final String token, final GroupForbidden forbidden, final Integer position) {
        boolean right = showSender(context, uoid, msg, user, gp, adminIds, token, forbidden);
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
