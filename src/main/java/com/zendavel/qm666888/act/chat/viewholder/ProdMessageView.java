/*
 * Renders a chat message that carries a product card in a RecyclerView row, on either the left or
 * the right side of the conversation. fillData first decides whether to show the timestamp header,
 * then hands off to showMsg. showMsg parses the message body into a ProdModel, picks one side with
 * ViewHolderUtils.msgIsRight, and fills that side's avatar, title, image, optional top banner and
 * bottom label. Tapping the card calls the static getProdData, which looks the product up by id
 * and then either opens GoodsOrderAct or shows a dialog or toast. Because holders are recycled,
 * each branch resets the visibility and content of the views it owns.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.model.ProdModel;
import com.zendavel.qm666888.act.goods.GoodsOrderAct;
import com.zendavel.qm666888.act.login.LoginUtils;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.rec.Utils.RcmUtils;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.toast.ToastUtil;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.ProdsResp;
import com.zendavel.qm666888.model.group.GroupForbidden;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.msg.GMsg;
import com.zendavel.qm666888.utils.ChatFHeadUtil;
import com.zendavel.qm666888.utils.DateUtil;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.FormatUitl;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 商品消息的显示
 */

public class ProdMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    /**
     * Timestamp header above the bubble, shared by both sides; fillData shows or hides it on every
     * bind.
     */
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.iv_head_left_offical)
    RoundAngleFImageView iv_head_left_f;
    @BindView(R.id.iv_head_right_offical)
    RoundAngleFImageView iv_head_right_f;
    @BindView(R.id.tv_name_left)
    TextView tv_name_left;
    @BindView(R.id.tv_name_right)
    TextView tv_name_right;
    /**
     * Whole-side containers; after showMsg with a non-null body exactly one of ll_left_msg and
     * ll_right_msg is visible, and with a null body both are hidden.
     */
    @BindView(R.id.ll_msg_left)
    LinearLayout ll_left_msg;
    @BindView(R.id.ll_msg_right)
    LinearLayout ll_right_msg;
    /**
     * Clickable card areas; showMsg replaces the listener on every bind, so a tap always uses the
     * product of the message currently shown.
     */
    @BindView(R.id.ll_con_l)
    LinearLayout ll_con_l;
    @BindView(R.id.ll_con_r)
    LinearLayout ll_con_r;
    @BindView(R.id.tv_title_l)
    TextView tv_title_l;
    @BindView(R.id.iv_image_l)
    ImageView iv_image_l;
    @BindView(R.id.tv_title_r)
    TextView tv_title_r;
    @BindView(R.id.iv_image_r)
    ImageView iv_image_r;
    @BindView(R.id.tv_d_iden_right)
    TextView tv_d_iden_right;
    @BindView(R.id.tv_d_iden_left)
    TextView tv_d_iden_left;
    /**
     * Banner rows holding iv_top_* and tv_group_*; visible only when the product has non-empty top
     * content.
     */
    @BindView(R.id.ll_top_l)
    LinearLayout ll_top_l;
    @BindView(R.id.ll_top_r)
    LinearLayout ll_top_r;
    @BindView(R.id.iv_top_r)
    ImageView iv_top_r;
    @BindView(R.id.iv_top_l)
    ImageView iv_top_l;
    @BindView(R.id.tv_group_left)
    TextView tv_group_left;
    @BindView(R.id.tv_group_right)
    TextView tv_group_right;
    @BindView(R.id.tv_btm_r)
    TextView tv_btm_r;
    @BindView(R.id.tv_btm_l)
    TextView tv_btm_l;
    @BindView(R.id.iv_btm_r)
    ImageView iv_btm_r;
    @BindView(R.id.iv_btm_l)
    ImageView iv_btm_l;

    public ProdMessageView(View view) {
        super(view);
        // Runs the generated ProdMessageView_ViewBinding, which fills every @BindView field and
        // throws if the layout lacks one of the ids.
        ButterKnife.bind(this, view);
    }

    @Override
    public void fillData(final Context context, String currUserId, ImageLoader loader, DisplayImageOptions options, GMsg gMsg, LoginUser loginUser, long previousTime, SyLR group, List<String> admins, String userId, GroupForbidden groupForbidden, Integer red) {
        //初始化日期
        boolean needShowTime = LoginUtils.showMessageTime(context, group, loginUser);      //检测需不需要显示时间
        if (needShowTime) {
            tv_date.setTag(gMsg);       //设置tag
            // The time shows only for a positive lts and when previousTime differs from this
            // message's glts or is -1; e.g. previousTime 1000 with glts 1000 hides it, and
            // previousTime -1 always shows it. Note the comparison uses glts while the displayed
            // value is lts.
            if (gMsg.getLts() > 0 && (previousTime != gMsg.getGlts() || previousTime == -1)) {      //显示时间
                tv_date.setVisibility(View.VISIBLE);
                // Today's messages get hours and minutes only; older ones get the full date
                // pattern from FormatUitl.
                if (DateUtil.isToday(gMsg.getLts())) {          //今天的消息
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
        //显示商品消息
        showMsg(context, currUserId, loader, options, gMsg, loginUser, group, admins, userId, groupForbidden, red);
    }

    /**
     * Shows the product card on exactly one side, decided by ViewHolderUtils.msgIsRight. A null
     * message body hides both sides and returns.
     */
    @Override
    public void showMsg(final Context context, String currUserId, ImageLoader loader, DisplayImageOptions options, GMsg gMsg, LoginUser userInfo, SyLR group, List<String> groupMemberIds, String userId, GroupForbidden groupForbidden, Integer red) {
        // With no body there is nothing to parse, so both sides are hidden; the date header keeps
        // whatever fillData set.
        if (gMsg.getMsg() == null) {
            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.GONE);
            return;//如果消息为空则直接返回
        }
        // Declared final so the click listeners below can capture this bind's product.
        final ProdModel prodModel = ProdModel.fromJson(gMsg.getMsg());
        //判断收是左还是右
        boolean isRight = ViewHolderUtils.msgIsRight(group, groupMemberIds, gMsg, currUserId, groupForbidden);        //判断groupMsg是不是自己的消息
        if (isRight) {            //显示右边
            ll_left_msg.setVisibility(View.GONE);
            ll_right_msg.setVisibility(View.VISIBLE);
            // Avatar, identity badge and name for the right side are filled by ChatFHeadUtil, told
            // which side through the "right" tag.
            ChatFHeadUtil.setUserAvatar(context, userInfo, group, gMsg, groupForbidden, groupMemberIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, userId);
            //显示标题
            if (prodModel.getProdName() != null) {
                tv_title_r.setText(prodModel.getProdName());
            } else {
                tv_title_r.setText("");
            }
            //显示图片
            if (!StringUtils.isEmpty(prodModel.getProdImg())) {
                // Loads through the shared ImageLoader singleton; an empty URL falls back to the
                // head_no drawable so a previous row's picture does not linger.
                ImageLoader.getInstance().displayImage(prodModel.getProdImg(),
                        iv_image_r, ImageUtil.getPicWallOptionsInstance());
            } else {
                iv_image_r.setImageResource(R.drawable.head_no);
            }
            //从群走
            if (!StringUtils.isEmpty(prodModel.getTopCont())) {
                ll_top_r.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(prodModel.getTopImg())) {
                    ImageLoader.getInstance().displayImage(prodModel.getTopImg(),
                            iv_top_r, ImageUtil.getVideoFOptionsInstance());
                    iv_top_r.setVisibility(View.VISIBLE);
                } else {
                    iv_top_r.setVisibility(View.GONE);
                }
                tv_group_right.setText(prodModel.getTopCont());       //显示分享信息内容
            } else {
                ll_top_r.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(prodModel.getBottomCont())){
                tv_btm_r.setText(prodModel.getBottomCont());
            }else {
                // Default bottom label used when the product gives no bottom content.
                tv_btm_r.setText("产品优选");
            }
            // Bottom icon is shown only when an image URL is present, otherwise hidden rather than
            // left with a recycled image.
            if (!StringUtils.isEmpty(prodModel.getBottomImg())) {
                ImageLoader.getInstance().displayImage(prodModel.getBottomImg(),
                        iv_btm_r, ImageUtil.getVideoFOptionsInstance());
                iv_btm_r.setVisibility(View.VISIBLE);
            } else {
                iv_btm_r.setVisibility(View.GONE);
            }

            //跳转到商品页面
            ll_con_r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProdData(context, prodModel.getProdId(), prodModel.getShareOpenId());
                }
            });
        } else {//左显示
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);
            ChatFHeadUtil.setUserAvatar(context, userInfo, group, gMsg, groupForbidden, groupMemberIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, userId);
            //显示标题
            if (prodModel.getProdName() != null) {
                tv_title_l.setText(prodModel.getProdName());
            } else {
                tv_title_l.setText("");
            }
            //显示图片
            if (!StringUtils.isEmpty(prodModel.getProdImg())) {
                ImageLoader.getInstance().displayImage(prodModel.getProdImg(),
                        iv_image_l, ImageUtil.getPicWallOptionsInstance());
            } else {
                iv_image_l.setImageResource(R.drawable.head_no);
            }
            //从群走
            if (!StringUtils.isEmpty(prodModel.getTopCont())) {
                ll_top_l.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(prodModel.getTopImg())) {
                    ImageLoader.getInstance().displayImage(prodModel.getTopImg(),
                            iv_top_l, ImageUtil.getVideoFOptionsInstance());
                    iv_top_l.setVisibility(View.VISIBLE);
                } else {
                    iv_top_l.setVisibility(View.GONE);
                }
                tv_group_left.setText(prodModel.getTopCont());       //显示分享信息内容
            } else {
                ll_top_l.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(prodModel.getBottomCont())){
                tv_btm_l.setText(prodModel.getBottomCont());
            }else {
                tv_btm_l.setText("产品优选");
            }
            if (!StringUtils.isEmpty(prodModel.getBottomImg())) {
                ImageLoader.getInstance().displayImage(prodModel.getBottomImg(),
                        iv_btm_l, ImageUtil.getVideoFOptionsInstance());
                iv_btm_l.setVisibility(View.VISIBLE);
            } else {
                iv_btm_l.setVisibility(View.GONE);
            }

            //跳转到商品页面
            ll_con_l.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProdData(context, prodModel.getProdId(), prodModel.getShareOpenId());
                }
            });
        }
    }

    //获取商品详细数据
    public static void getProdData(final Context mContext, final String prodId, final String shareOpenId) {
        // The lookup is asynchronous; everything after the tap happens in this callback once
        // RcmUtils returns.
        RcmUtils.getProdsByProdId(mContext, prodId, new ActionCallbackListener<ProdsResp>() {
            @Override
            public void onSuccess(ProdsResp prodsResp) {
                // Three outcomes: a null response or empty list gives a toast, more than one
                // product gives a dialog, and exactly one product goes on to the status check.
                if (prodsResp != null && prodsResp.getProds().size() > 0) {
                    //如果商品数量为1 则进入下单页面，否则提示暂无促销品
                    if (prodsResp.getProds().size() == 1) {
                        ProdsModel prodsModel = prodsResp.getProds().get(0);
                        Log.d("prod st","====="+prodsModel.getSt());
                        // A status of "N" means sold out and shows a dialog; any other value, null
                        // included, opens the order screen, since equals is called on the literal.
                        if ("N".equals(prodsModel.getSt())){
                            DialogUtils.showMessage(mContext,"产品已抢完，请稍候再来");
                        }else {
                            Intent intent = new Intent(mContext, GoodsOrderAct.class);
                            // The product travels as a Serializable extra under "prodsModel"; the
                            // cast fails at runtime if ProdsModel is not Serializable.
                            intent.putExtra("prodsModel", (Serializable) prodsResp.getProds().get(0));
                            // The key is added only for a non-null id, so GoodsOrderAct finds
                            // "shareOpenId" absent rather than null when the card was not shared.
                            if (shareOpenId != null)
                                intent.putExtra("shareOpenId", shareOpenId);
                            mContext.startActivity(intent);
                        }
                    } else {
                        DialogUtils.showMessage(mContext, "暂无促销品");
                    }
                } else {
                    ToastUtil.show(mContext, "暂无促销品");
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }
}
