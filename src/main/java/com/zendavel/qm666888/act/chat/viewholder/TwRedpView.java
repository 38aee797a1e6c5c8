/*
 * Binds one chat row that shows a red-packet style share message, placed on the left or right side
 * as ViewHolderUtils.msgIsRight decides. fillData first decides whether the timestamp header is
 * shown, then hands off to showMsg, which picks a side and calls showLeftMsg or showRightMsg. Both
 * of those pass their side's widgets into showData. showData parses the message body through
 * PicModel to choose the opened or unopened icon, the amount line and the remark, and it installs
 * the tap and long-press handlers. A tap is gated by the process-wide ValUtils.isOpeningTw flag
 * and by the isClicking field, which cancelClick clears one second later.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.picwall.PicWallUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.model.picwall.PicWall;
import com.zendavel.qm666888.model.picwall.PicWallResp;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.ValUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class TwRedpView extends RecyclerView.ViewHolder implements CommonViewFill {
    /**
     * Widget fields are package-private so the generated TwRedpView_ViewBinding can assign them,
     * and each left/right pair belongs to one side of the row.
     */
    TextView tv_date;
    LinearLayout ll_msg_left;
    LinearLayout ll_msg_right;
    RoundAngleFImageView iv_head_left_f;
    TextView tv_name_left;
    RoundAngleFImageView iv_head_right_f;
    TextView tv_name_right;
    TextView tv_d_iden_left;
    TextView tv_d_iden_right;


    ImageView iv_red_right;
    LinearLayout ll_amt_right;
    TextView tv_amt_right;

    ImageView iv_red_left;
    LinearLayout ll_amt_left;
    TextView tv_amt_left;

    FrameLayout ll_cmt_left;
    FrameLayout ll_cmt_right;

    TextView tv_desc_left;
    TextView tv_desc_right;
    public TwRedpView(View itemView) {
        super(itemView);
        // ButterKnife.bind fills every field through TwRedpView_ViewBinding, so a layout lacking
        // any required id fails here when the holder is created, not later during binding.
        ButterKnife.bind(this,itemView);
    }

    /**
     * Reassigned on every fillData call, so the click listeners, which read TwRedpView.this.act,
     * use the context of the latest bind.
     */
    public Context act;
    @Override
    public void fillData(Context act, String myAccId, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser u, long lastglts,SyLR groupInfo, List<String> adminList, String token, GroupForbidden groupForbidden, Integer position) {

        this.act = act;
        // The header is considered only when LoginUtils.showMessageTime allows it for this group
        // and user; otherwise it is set to GONE so a recycled row does not keep an old date.
        if(LoginUtils.showMessageTime(act,groupInfo,u)) {
            tv_date.setTag(msg);
            // A date shows only for a positive local timestamp whose group timestamp differs from
            // the previous row's, or when lastglts is -1. Example: lastglts 500 with msg.getGlts()
            // 500 hides the header; lastglts -1 shows it for any msg with lts above 0.
            if (msg.getLts() > 0 && (lastglts!= msg.getGlts() || lastglts == -1)) {
                tv_date.setVisibility(View.VISIBLE);
                // Messages from today show only hours and minutes, and older ones use the full
                // date pattern.
                if(DateUtil.isToday(msg.getLts())){
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                }else{
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }
        }else {
            tv_date.setVisibility(View.GONE);
        }
        showMsg(act, myAccId, imageLoader, options, msg, u, groupInfo, adminList,token, groupForbidden, position);
    }

    @Override
    public void showMsg(Context act, String myId, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser u, SyLR groupInfo, List<String> adminList, String token, final GroupForbidden groupForbidden, final Integer position) {
        // With an empty body both containers are hidden, so a recycled row never keeps the
        // previous bind's bubble.
        if(!StringUtils.isEmpty(msg.getMsg())) {
            PicModel.fromJson(msg.getMsg());
            if (ViewHolderUtils.msgIsRight(groupInfo, adminList,msg,myId,groupForbidden)) {
                showRightMsg(act, myId, imageLoader, options, msg, u, groupInfo, adminList, token, groupForbidden, position);

            } else {
                showLeftMsg(act, myId, imageLoader, options, msg, u, groupInfo, adminList, token, groupForbidden, position);

            }
        } else {
            ll_msg_left.setVisibility(View.GONE);
            ll_msg_right.setVisibility(View.GONE);
        }
    }



    /**
     * Unlike the right side, the left container is revealed only after the body check passes; the
     * avatar helper gets the left identity and name views.
     */
    private void showLeftMsg(final Context act, String myId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser u, final SyLR groupInfo, final List<String> adminList, final String token, final GroupForbidden groupForbidden, final Integer position) {
        if (!StringUtils.isEmpty(msg.getMsg())) {
            PicModel pmodel = PicModel.fromJson(msg.getMsg());
            ll_msg_left.setVisibility(View.VISIBLE);
            ll_msg_right.setVisibility(View.GONE);
            ChatFHeadUtil.setUserAvatar(act,u,groupInfo,msg,groupForbidden,adminList,"left",iv_head_left_f,tv_d_iden_left, tv_name_left,token);
            showData(act, msg, groupForbidden, pmodel, token, u, groupInfo, adminList, position, ll_cmt_left, iv_red_left, ll_amt_left,tv_amt_left,tv_desc_left);
        }

    }
    /**
     * The right container and avatar are set before the body check, so they appear even when the
     * body is empty.
     */
    private void showRightMsg(final Context act, String myId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, final LoginUser u, final SyLR groupInfo, final List<String> adminList, final String token, final GroupForbidden groupForbidden, final Integer position) {
        ll_msg_left.setVisibility(View.GONE);
        ll_msg_right.setVisibility(View.VISIBLE);
        ChatFHeadUtil.setUserAvatar(act,u,groupInfo,msg,groupForbidden,adminList,"right",iv_head_right_f,tv_d_iden_right, tv_name_right,token);
        if (!StringUtils.isEmpty(msg.getMsg())) {

            PicModel pmodel = PicModel.fromJson(msg.getMsg());
            showData(act, msg, groupForbidden, pmodel, token, u, groupInfo, adminList, position, ll_cmt_right, iv_red_right, ll_amt_right,tv_amt_right,tv_desc_right);

        }

    }

    /**
     * Per-holder debounce flag, set by the first accepted tap and cleared by cancelClick one
     * second later.
     */
    public boolean isClicking;
    /**
     * cl, iv_red, ll_amt, tv_amt and tv_desc are the views of whichever side was chosen, so one
     * body serves both layouts.
     */
    private void showData(final Context act, final GMsg msg, final GroupForbidden groupForbidden, PicModel pmodel, final String token, final LoginUser u, final SyLR groupInfo, final List<String> adminList, final Integer position, final FrameLayout cl, ImageView iv_red, LinearLayout ll_amt,TextView tv_amt,TextView tv_desc) {

        // A non-empty getMyReward marks the packet as opened: the opened icon shows and the amount
        // is prefixed with the yuan sign, so a reward of 8.88 displays as ￥8.88. An empty reward
        // shows the unopened icon and hides the amount row.
        if (!StringUtils.isEmpty(pmodel.getMyReward())) {
            iv_red.setImageResource(R.drawable.icon_d_tw_red_opened);
            ll_amt.setVisibility(View.VISIBLE);
            tv_amt.setText("￥"+pmodel.getMyReward());
            cl.setOnClickListener(null);
        }else {
            iv_red.setImageResource(R.drawable.icon_d_tw_red_open);
            ll_amt.setVisibility(View.GONE);
        }

        // The description is visible in both branches; with no remark, a fixed greeting string is
        // shown instead.
        if (!StringUtils.isEmpty(pmodel.getRemark())){
            tv_desc.setText(pmodel.getRemark());
            tv_desc.setVisibility(View.VISIBLE);
        }else {
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText("恭喜发财，大吉大利！");
        }

        // Two guards run in order: the process-wide ValUtils.isOpeningTw flag, which this class
        // only sets, and the per-holder isClicking flag, which cancelClick clears after one
        // second.
        cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ValUtils.isOpeningTw) return;
                ValUtils.isOpeningTw = true;
                if(isClicking)return;
                isClicking = true;
                cancelClick();

                // The body is parsed again at tap time from the msg captured when this listener
                // was installed.
                if (!StringUtils.isEmpty(msg.getMsg())) {
                    PicModel pmodel = PicModel.fromJson(msg.getMsg());
                    // A non-empty video URL opens IjkplayerAct with the URL, message id, whole
                    // message and group number as extras; otherwise the message's pictures open in
                    // the picture wall.
                    if (!StringUtils.isEmpty(pmodel.getVideo())) {

                        Intent intent = new Intent(TwRedpView.this.act, IjkplayerAct.class);
                        intent.putExtra("url",pmodel.getVideo());
                        intent.putExtra("twId",msg.getMid());
                        intent.putExtra("msg",msg);
                        if(msg != null)intent.putExtra("fromGno",msg.getGno());
                        TwRedpView.this.act.startActivity(intent);

                    }else{

                        ArrayList<PicWall> pics = new ArrayList<>();
                        HashMap<String,Integer> head = new HashMap<>();
                        // PicWallUtils fills pics and head from the message, and both are handed
                        // to IntentUtils.enterPicWall with type TYPE_SHARE.
                        PicWallUtils.setPicWallFromMsgTripShare(msg,pics,head);

                        PicWallResp pwr = new PicWallResp();
                        pwr.setPics(pics);

                        IntentUtils.enterPicWall(TwRedpView.this.act,pics,"TYPE_SHARE",msg,groupForbidden,null,head);
                    }
                }
            }
        });
        cl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // An anonymous session, marked by the token value "anony", is sent to the login
                // screen instead of the message menu.
                if (token != null && "anony".equals(token)) {
                    TwRedpView.this.act.startActivity(new Intent(TwRedpView.this.act, LoginAct.class));
                } else {
                    //6、弹出菜单
                    ViewHolderUtils.showMoreDialog(TwRedpView.this.act, msg, u, groupInfo, groupForbidden, position, adminList, null, token);
                }
                // Returning true consumes the long press, so the view does not deliver the click
                // on release.
                return true;
            }
        });
    }
    /**
     * new Handler() binds to the calling thread's Looper; since this runs from onClick, that is
     * the main thread, and the reset lands one second after the tap.
     */
    public void cancelClick(){
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isClicking = false;
            }
            // 此为延时时间
        }, 1000);

    }
}
