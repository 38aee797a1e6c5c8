/*
 * Binds a chat message whose JSON body parses into a SingleTextModel into a left or right pane
 * with an avatar. fillData applies the date header rule and then calls showMsg. showMsg hides both
 * panes when parsing gives null; otherwise it shows only the pane chosen by
 * ViewHolderUtils.msgIsRight and fills that side's avatar and name.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.zendavel.qm666888.model.msg.SingleTextModel;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class NotFriTipMessageView extends RecyclerView.ViewHolder implements CommonViewFill{

    public ImageView iv_head_left;
    public ImageView iv_head_right;
    public TextView tv_date;
    public LinearLayout ll_left_msg;
    public LinearLayout ll_right_msg;
    public TextView tv_left_text;
    public TextView tv_right_text;
    public TextView tv_name_left;
    public TextView tv_name_right;
    public RoundAngleFImageView iv_head_left_f;
    public RoundAngleFImageView iv_head_right_f;

    /**
     * Finds each child view by id once per holder; later binds only change visibility and text.
     */
    public NotFriTipMessageView(View itemView) {
        super(itemView);
        iv_head_left = (ImageView)itemView.findViewById(R.id.iv_head_left);
        iv_head_right = (ImageView)itemView.findViewById(R.id.iv_head_right);
        tv_date = (TextView)itemView.findViewById(R.id.tv_date);
        ll_left_msg = (LinearLayout)itemView.findViewById(R.id.ll_left_msg);
        ll_right_msg = (LinearLayout)itemView.findViewById(R.id.ll_right_msg);
        tv_left_text = (TextView)itemView.findViewById(R.id.tv_left_text);
        tv_right_text = (TextView)itemView.findViewById(R.id.tv_right_text);
        tv_name_left = (TextView)itemView.findViewById(R.id.tv_name_left);
        tv_name_right = (TextView)itemView.findViewById(R.id.tv_name_right);
        iv_head_left_f = (RoundAngleFImageView)itemView.findViewById(R.id.iv_head_left_offical);
        iv_head_right_f = (RoundAngleFImageView)itemView.findViewById(R.id.iv_head_right_offical);
    }

    @Override
    public void fillData(Context context, String userId, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg, LoginUser user, long glts, SyLR gp, List<String> admins, String from,GroupForbidden forbidden, Integer position) {
        // A positive lts is needed, and glts must differ from the message's glts or be -1. For
        // example, glts = -1 with a positive lts shows the header.
        if(LoginUtils.showMessageTime(context, gp, user)){
            tv_date.setTag(msg);
            if(msg.getLts() > 0 && (glts != msg.getGlts() || glts == -1)){
                tv_date.setVisibility(View.VISIBLE);
                if(DateUtil.isToday(msg.getLts())){
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(msg.getLts())));
                }else{
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(msg.getLts(),FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            }else{
                tv_date.setVisibility(View.GONE);
            }

        }else{
            tv_date.setVisibility(View.GONE);
        }

        // Runs whether or not the header was shown, passing from through to the avatar helper.
        showMsg(context, userId, imageLoader, options, msg, user, gp, admins, from, forbidden, position);
    }

    @Override
    public void showMsg(final Context context, String userId, ImageLoader imageLoader, DisplayImageOptions options, final GMsg msg, LoginUser user, SyLR gp, List<String> admins, String from, GroupForbidden forbidden, Integer position) {
        // 将字符串解析成实体类
        SingleTextModel model = SingleTextModel.fromJson(msg.getMsg());
        // An unparsable body hides both panes and returns, so the recycled holder shows no
        // earlier state.
        if(model == null){
            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.GONE);
            return;
        }

        if(model != null  && !TextUtils.isEmpty(model.getText())){
            model.getText();
        }
        // Null identity and name views are passed here, so ChatFHeadUtil gets no views of those
        // kinds for this pane. The right-side name is hidden outright.
        if(ViewHolderUtils.msgIsRight(gp, admins, msg, userId, forbidden)){
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, admins, "right", iv_head_right_f, null, null, from);
            tv_name_right.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);
        }else{
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, admins, "left", iv_head_left_f, null, null, from);
            // Name fallback: first the nickname looked up by oid, then the message's nm, else an
            // empty string. The empty case clears a name left by an earlier bind of this recycled
            // holder.
            String userNickName = ChatFHeadUtil.getUserNickName(msg.getOid());
            if (!StringUtils.isEmpty(userNickName)){
                tv_name_left.setText(userNickName);
            }else if (!StringUtils.isEmpty(msg.getNm())){
                tv_name_left.setText(msg.getNm());
            }else {
                tv_name_left.setText("");
            }
            // Hiding the right pane keeps a recycled row from showing both panes.
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
        }
    }
}
