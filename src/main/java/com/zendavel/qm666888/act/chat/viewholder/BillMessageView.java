/*
 * Renders one payment-request (bill) chat message in a RecyclerView row, on either the left or the
 * right side of the conversation. fillData decides whether to show the timestamp header and then
 * calls showMsg, which picks a side through ViewHolderUtils.msgIsRight. Each side method hides the
 * other side's layout, fills the avatar and name through ChatFHeadUtil, and passes that side's
 * views to showData. showData parses the message JSON into a BillModel, picks the background and
 * status text from expiry, the st flag and whether the logged-in open id matches the message's
 * oid, and installs the click handler.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.model.BillModel;
import com.zendavel.qm666888.act.login.LoginAct;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.db.LoginDao;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.model.msg.PicModel;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.Date;
import java.util.List;

public class BillMessageView extends RecyclerView.ViewHolder implements CommonViewFill {

    /**
     * ButterKnife.bind assigns the view fields below from itemView through the generated binding,
     * and it must run before any fill call because the fill methods dereference those fields.
     */
    public BillMessageView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void fillData(final Context context, String toUserId, final ImageLoader imageLoader, final DisplayImageOptions options, final GMsg gMsg, final LoginUser loginUser, long preMsgTime, final SyLR groupInfo, final List<String> groupAdmins, final String tokenType, final GroupForbidden groupForbidden, Integer two) {
        // Stores the message as the date view's tag, where it can be read back later with getTag.
        tv_date.setTag(gMsg);
        // The header shows only for a positive timestamp when preMsgTime is -1 or differs from the
        // message's glts. For example, the first row with preMsgTime -1 shows it, while a
        // preMsgTime equal to getGlts() hides it. Both hidden branches set GONE explicitly because
        // a recycled holder may still show a header from an earlier message.
        if (gMsg.getLts() > 0) {
            if (preMsgTime != gMsg.getGlts() || preMsgTime == -1l) {
                tv_date.setVisibility(View.VISIBLE);
                // Today's messages use the sdf_HHMM format, and older ones use the date-and-time
                // format passed to FormatUitl.
                if (DateUtil.isToday(gMsg.getLts())) {
                    tv_date.setText(FormatUitl.sdf_HHMM.format(new Date(gMsg.getLts())));
                } else {
                    tv_date.setText(FormatUitl.getTimeToS_DateByLong(gMsg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
                }
            } else {
                tv_date.setVisibility(View.GONE);
            }

        } else {
            tv_date.setVisibility(View.GONE);
        }
        showMsg(context, toUserId, imageLoader, options, gMsg, loginUser, groupInfo, groupAdmins, tokenType, groupForbidden, two);
    }

    @Override
    public void showMsg(Context context, String toUserId, ImageLoader imageLoader, DisplayImageOptions options, GMsg gMsg,
                        LoginUser loginUser, SyLR groupInfo, List<String> groupAdmins,
                        String tokenType, GroupForbidden groupForbidden, Integer mIntegers) {
        // A message with an empty body draws nothing, so the row keeps whatever the recycled
        // holder last showed.
        if (!StringUtils.isEmpty(gMsg.getMsg())) {
            PicModel.fromJson(gMsg.getMsg());
            // The side comes from group info, admins, the message, the partner id and the
            // forbidden settings, and the rules for that choice live in ViewHolderUtils.
            if (ViewHolderUtils.msgIsRight(groupInfo, groupAdmins, gMsg, toUserId, groupForbidden)) {
                showRightMsg(context, toUserId, imageLoader, options, gMsg, loginUser, groupInfo, groupAdmins, tokenType, groupForbidden, mIntegers);
            } else {
                showLeftMsg(context, toUserId, imageLoader, options, gMsg, loginUser, groupInfo, groupAdmins, tokenType, groupForbidden, mIntegers);
            }
        }
    }

    /**
     * These fields are package-visible and carry no annotations, so BillMessageView_ViewBinding
     * assigns them directly; they stay null until that binding runs.
     */
    TextView tv_date;

    /**
     * Left-side views, where title, subtitle and tip are passed to showData as tv_a_header
     * (amount), tv_b_message (status) and tv_b_footer (footer).
     */
    LinearLayout ll_left_msg;
    FrameLayout fl_left;
    TextView tv_name_left;
    RoundAngleFImageView iv_head_left_f;
    TextView tv_d_iden_left;
    TextView tv_left_title;
    TextView tv_left_subtitle;
    TextView tv_left_tip;

    /**
     * Right-side counterparts of the left views, passed to showData in the same order.
     */
    LinearLayout ll_right_msg;
    FrameLayout fl_right;
    TextView tv_name_right;
    RoundAngleFImageView iv_head_right_f;
    TextView tv_d_iden_right;
    TextView tv_right_title;
    TextView tv_right_subtitle;
    TextView tv_right_tip;

    /**
     * 左侧信息
     */
    private void showLeftMsg(final Context context, final String toUserId, final ImageLoader imageLoader, final DisplayImageOptions options, final GMsg gMsg, final LoginUser loginUser, final SyLR groupInfo, final List<String> groupAdmins, final String tokenType, final GroupForbidden groupForbidden, final Integer mIntegers) {
        // Both layouts are set on every call because the same holder can be reused for a message
        // on the other side.
        ll_left_msg.setVisibility(View.VISIBLE);
        ll_right_msg.setVisibility(View.GONE);
        // The "left" string tells ChatFHeadUtil which side's avatar, identity label and name views
        // it is filling.
        ChatFHeadUtil.setUserAvatar(context, loginUser, groupInfo, gMsg, groupForbidden, groupAdmins, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, tokenType);
        showData(context, gMsg, groupForbidden, tokenType, loginUser, groupInfo, groupAdmins, mIntegers, fl_left, tv_left_subtitle, tv_left_tip, tv_left_title);

    }

    /**
     * 右侧发送信息
     */
    private void showRightMsg(final Context context, final String toUserId, final ImageLoader imageLoader, final DisplayImageOptions options, final GMsg gMsg, final LoginUser loginUser, final SyLR groupInfo, final List<String> groupAdmins, final String tokenType, final GroupForbidden groupForbidden, final Integer mIntegers) {
        ll_left_msg.setVisibility(View.GONE);
        ll_right_msg.setVisibility(View.VISIBLE);
        ChatFHeadUtil.setUserAvatar(context, loginUser, groupInfo, gMsg, groupForbidden, groupAdmins, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, tokenType);
        showData(context, gMsg, groupForbidden, tokenType, loginUser, groupInfo, groupAdmins, mIntegers, fl_right, tv_right_subtitle, tv_right_tip, tv_right_title);
    }

    /**
     * 填充付款单的数据
     */
    private void showData(final Context context, final GMsg gMsg, final GroupForbidden groupForbidden, final String tokenType, final LoginUser loginUser, final SyLR groupInfo, final List<String> groupAdmins, final Integer mIntegers, FrameLayout fl_root_view, TextView tv_b_message, TextView tv_b_footer, TextView tv_a_header) {
        // showData parses the body itself, so it checks again here; with an empty body the card
        // keeps any text and click listener from an earlier bind.
        if (!StringUtils.isEmpty(gMsg.getMsg())) {
            final BillModel billModel = BillModel.fromJson(gMsg.getMsg());
            // A missing amount becomes an empty string, so the header then shows only the prefix
            // character.
            String amt = billModel.getAmt() != null ? billModel.getAmt() : "";
            //付款单标题
            tv_a_header.setText("\uffe5" + amt);
            String expTimeStr = billModel.getExpTimeStr();
            String currentTm = DateUtil.getCurrentTm();
            // Expiry is checked first, so an expired bill shows the timeout notice even when st is
            // "Y"; a null expiry time skips this check. Example: when DateUtil.timeIsBefore
            // reports expTimeStr before the current time string, the card gets the inactive
            // background and the timeout text.
            if (expTimeStr != null && DateUtil.timeIsBefore(expTimeStr, currentTm)) {
                fl_root_view.setBackgroundResource(R.drawable.icon_bill_bg_un);
                tv_b_message.setText("此付款单已超时失效");
            } else if ("Y".equals(billModel.getSt())) {
                fl_root_view.setBackgroundResource(R.drawable.icon_bill_bg_un);
                // With a remark, the remark is shown after a status tag; without one, the amount
                // is shown through StringUtils.getNumWithPoint. The wording depends on whether
                // LoginDao's open id equals the message's oid: a match means the current user is
                // the receiving side, and any other value means the current user is the payer.
                if (!StringUtils.isEmpty(billModel.getRmk())) {
                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gMsg.getOid())) {
                        tv_b_message.setText("[你已收]" + billModel.getRmk());
                    } else {
                        tv_b_message.setText("[你已支付]" + billModel.getRmk());
                    }
                } else {
                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gMsg.getOid())) {
                        tv_b_message.setText("已收" + StringUtils.getNumWithPoint(amt) + "元");
                    } else {
                        tv_b_message.setText("你支付了" + StringUtils.getNumWithPoint(amt) + "元");
                    }

                }

            } else {
                // An unpaid bill that has not expired gets the active background, and its text
                // says either that the user started a collection (open ids match) or how much the
                // user must pay.
                fl_root_view.setBackgroundResource(R.drawable.icon_bill_bg);
                if (!StringUtils.isEmpty(billModel.getRmk())) {
                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gMsg.getOid())) {
                        tv_b_message.setText("[你已发起]" + billModel.getRmk());
                    } else {
                        tv_b_message.setText("[你需支付]" + billModel.getRmk());
                    }
                } else {
                    if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gMsg.getOid())) {
                        tv_b_message.setText("你发起了一笔收款");
                    } else {
                        tv_b_message.setText("你需要支付" + StringUtils.getNumWithPoint(amt) + "元");
                    }
                }
            }
            if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gMsg.getOid())) {
                tv_b_footer.setText("付款单");
            } else {
                tv_b_footer.setText("付款单");
            }
            // The listener captures the billModel parsed at bind time, so a later change in status
            // shows in the click result only after the row is bound again.
            fl_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An "anony" token type opens LoginAct instead of acting on the bill.
                    if (tokenType != null && "anony".equals(tokenType)) {
                        context.startActivity(new Intent(context, LoginAct.class));
                    } else {
                        // The bill's creator only gets a dialog showing the other party's payment
                        // status, while the payer sees a completion message when st is "Y" and
                        // otherwise triggers the pay broadcast.
                        if (LoginDao.getOpenId(ViewHolderUtils.getDb()).equals(gMsg.getOid())) {
                            if ("Y".equals(billModel.getSt())) {
                                DialogUtils.showMessage(context, "对方已支付");
                            } else {
                                DialogUtils.showMessage(context, "对方还没支付");
                            }
                        } else {
                            if ("Y".equals(billModel.getSt())) {
                                DialogUtils.showMessage(context, "你已完成了支付");
                            } else {
                                // The message goes out through LocalBroadcastManager under the
                                // extra key "gMsg", and the payment flow itself is left to a
                                // receiver in this process that is registered for ACTION_PAY_BILL.
                                Intent billPwdIntent = new Intent("ACTION_PAY_BILL");
                                billPwdIntent.putExtra("gMsg", gMsg);
                                LocalBroadcastManager.getInstance(context).sendBroadcast(billPwdIntent);
                            }
                        }
                    }
                }
            });
        }
    }
}
