/*
 * Binds one product row in a RecyclerView list and handles taps on it. fillData fills the picture,
 * title, prices, badges, marquee lines and stock overlays from a ProdsModel, then sets a click
 * listener that captures that call's arguments. A tap notifies the adapter's listener, toggles
 * selection, shows a dialog or opens GoodsOrderAct, depending on tourist status, selection mode,
 * goodsTp and the product's stock. Most taps also start UsrActionTraceService and LogShareService
 * with tracking extras. MyApp's cache makes some of these reports once-only and throttles others.
 */
package com.zendavel.qm666888.act.goods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.utils.IntentUtils;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.service.LogShareService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GoodsListView extends RecyclerView.ViewHolder {
    /**
     * Shown only when the product has two or more marquee entries; it scrolls through them after a
     * random delay.
     */
    ScrollTextView marqueeText;

    /**
     * Shows one static marquee line instead of marqueeText: the single entry, or the review text
     * when goodsTp is "R".
     */
    TextView tv_goods_one;

    ImageView iv_sell_out;

    TextView tv_title;
    ValRoundAngleFImageView iv_pic;
    TextView tv_amount;
    ImageView tv_choose;
    FrameLayout ll_goods;
    TextView tv_old_price;
    TextView tv_old;
    ImageView tv_tp;

    TextView tv_goods_1;

    TextView tv_goods_2;

    FrameLayout ll_content;

    /**
     * Overwritten by every fillData call and read later by the click handler, so it always belongs
     * to the row's latest binding.
     */
    private Context context;
    ImageView iv_st;

    /**
     * ButterKnife.bind fills every view field through GoodsListView_ViewBinding, so it must run
     * before fillData touches any of them.
     */
    public GoodsListView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Every view is set or hidden on each call because holders are recycled; a branch that skipped
     * a view would leave the previous row's value showing.
     */
    public void fillData(final Context act, final ProdsModel prodsModel, final int pos, final boolean isChoose, final boolean fromRcm, final String gno, final String goodsTp, final String originGno, final String fromGno, final GoodsViewAdapter.OnItemOnClickListener addOnItemOnClickListener) {
        this.context = act;
        // The thumbnail URL comes from StringUtils.getThumbBmpUrl; the placeholder shows until
        // Glide finishes and is also set directly when there is no picture.
        if (!StringUtils.isEmpty(prodsModel.getProdPic())) {
            Glide.with(context).load(StringUtils.getThumbBmpUrl(prodsModel.getProdPic())).centerCrop().dontAnimate().placeholder(R.drawable.icon_empty).into(iv_pic);
        } else {
            iv_pic.setImageResource(R.drawable.icon_empty);
        }
        // A null name is set to empty text rather than skipped, so a recycled row never keeps an
        // older title.
        if (prodsModel.getNm() != null) {
            tv_title.setText(prodsModel.getNm());
        } else {
            tv_title.setText("");
        }
        if (prodsModel.getoPrice() != null) {
            tv_old_price.setText("￥" + prodsModel.getoPrice());
            // setFlags replaces every paint flag with these two, adding strike-through while
            // keeping anti-aliasing.
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_old_price.setVisibility(View.VISIBLE);
            tv_old.setVisibility(View.VISIBLE);
        } else {
            tv_old_price.setVisibility(View.GONE);
            tv_old.setVisibility(View.GONE);
        }
        // The badge is visible in both branches; only its drawable changes, with "R" using
        // icon_goods_tp and any other type, including null, using icon_goods_tp_exp.
        if ("R".equals(prodsModel.getTp())) {
            tv_tp.setVisibility(View.VISIBLE);
            tv_tp.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_tp));
        } else {
            tv_tp.setVisibility(View.VISIBLE);
            tv_tp.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_tp_exp));
        }

        if ("N".equals(prodsModel.getSt())) {
            iv_st.setVisibility(View.VISIBLE);
        } else {
            iv_st.setVisibility(View.GONE);
        }

        // The selection tick appears only in selection mode, and only for a product in stock (cnt
        // greater than saleCnt) or with status "R". For example, cnt 10 and saleCnt 10 hides it
        // unless the status is "R".
        if (isChoose) {
            if (prodsModel.getCnt() > prodsModel.getSaleCnt()) {
                tv_choose.setVisibility(View.VISIBLE);
                if (prodsModel.isChoose()) {
                    tv_choose.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_goods_c));
                } else {
                    tv_choose.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_goods_u_c));
                }
            } else if ("R".equals(prodsModel.getSt())) {
                tv_choose.setVisibility(View.VISIBLE);
                if (prodsModel.isChoose()) {
                    tv_choose.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_goods_c));
                } else {
                    tv_choose.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_goods_u_c));
                }
            } else {
                tv_choose.setVisibility(View.GONE);
            }
        } else {
            tv_choose.setVisibility(View.GONE);
        }

        tv_amount.setText("" + prodsModel.getPrice());

        List<String> list = new ArrayList<>();
        // The marquee block needs a non-empty marquee list and stock left; sold-out products hide
        // the whole ll_goods area, including both tip lines.
        if (prodsModel.getMaquees() != null && prodsModel.getMaquees().size() > 0 && prodsModel.getCnt() > prodsModel.getSaleCnt()) {
            ll_goods.setVisibility(View.VISIBLE);
            if ("R".equals(goodsTp)) {
                marqueeText.setVisibility(View.GONE);
                tv_goods_one.setVisibility(View.VISIBLE);
                tv_goods_one.setText("内容审核中…");
            } else if (prodsModel.getMaquees().size() == 1) {
                marqueeText.setVisibility(View.GONE);
                tv_goods_one.setVisibility(View.VISIBLE);
                tv_goods_one.setText(StringUtils.decode(prodsModel.getMaquees().get(0)));
            } else {
                marqueeText.setVisibility(View.VISIBLE);
                tv_goods_one.setVisibility(View.GONE);
                list.addAll(prodsModel.getMaquees());
                marqueeText.setList(list);
                // random 0.5s-5s delay so the rows don't all start scrolling together
                int s = (int) (1 + Math.random() * (10 - 1 + 1));
                // The no-argument Handler posts to the looper of the calling thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        marqueeText.startScroll();
                    }
                }, s * 500);
            }

            // A null tip hides its line, but an empty string still shows it.
            if (prodsModel.getProdTips1() != null) {
                tv_goods_1.setText(prodsModel.getProdTips1());
                tv_goods_1.setVisibility(View.VISIBLE);
            } else {
                tv_goods_1.setVisibility(View.GONE);
            }

            if (prodsModel.getProdTips2() != null) {

                tv_goods_2.setText(prodsModel.getProdTips2());
                tv_goods_2.setVisibility(View.VISIBLE);
            } else {
                tv_goods_2.setVisibility(View.GONE);
            }

        } else {
            ll_goods.setVisibility(View.GONE);
        }

        // Status "R" takes priority over sold out, so a sold-out product under review shows the
        // review overlay.
        if ("R".equals(prodsModel.getSt())) {
            iv_sell_out.setVisibility(View.VISIBLE);
            iv_sell_out.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_d_goods_review));
        } else if (prodsModel.getCnt() <= prodsModel.getSaleCnt()) {
            iv_sell_out.setVisibility(View.VISIBLE);
            iv_sell_out.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_goods_sell_out));
        } else {
            iv_sell_out.setVisibility(View.GONE);
        }
        // Each bind replaces the listener, so the captured pos, flags and ids always match the
        // latest fillData call.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tourists only notify the adapter's listener; no selection, dialog, navigation or
                // tracking happens.
                if (IntentUtils.isTourist(context)) {
                    addOnItemOnClickListener.onItemOnClick(pos);
                } else {
                    if (isChoose) {
                        // Unlike the tick display, which also shows for status "R", a tap toggles
                        // selection only when stock remains, and it updates the tick directly
                        // without rebinding.
                        if (prodsModel.getCnt() > prodsModel.getSaleCnt()) {
                            if (prodsModel.isChoose()) {
                                prodsModel.setChoose(false);
                                tv_choose.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_goods_u_c));
                            } else {
                                prodsModel.setChoose(true);
                                tv_choose.setImageDrawable(act.getResources().getDrawable(R.drawable.icon_goods_c));
                            }
                        }
                    } else {
                        // Returning here skips the analytics and tracking calls at the end of the
                        // handler.
                        if ("R".equals(goodsTp)) {
                            DialogUtils.showMessage(context, "审核中，暂不能操作！");
                            return;
                        } else if ("N".equals(prodsModel.getSt())) {
                            // Status "N" asks whether the user wants the product again; each
                            // button dismisses the shared DialogUtils.myDialog and reports its
                            // choice.
                            DialogUtils.showConfirmDialog(context, "该促销品已抢完，下次你还想要吗？", false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.myDialog.dismiss();
                                    // The cache key per product id makes this report happen at
                                    // most once per product. A null id yields a key ending in
                                    // "null", shared by all such products.
                                    if (MyApp.getInstance().getCacheString("want_more_product_" + prodsModel.getProdId()) == null) {
                                        Intent intent = new Intent(context, UsrActionTraceService.class);
                                        intent.putExtra("tp1", "WANT_MORE_PRODUCT");
                                        intent.putExtra("relTp", "PROD");
                                        if (prodsModel.getProdId() != null) {
                                            intent.putExtra("relId", prodsModel.getProdId());
                                        }
                                        if (gno != null) {
                                            intent.putExtra("gno", gno);
                                        }
                                        if (originGno != null) {
                                            intent.putExtra("originGno", originGno);
                                        }

                                        context.startService(intent);

                                        MyApp.getInstance().saveCache("want_more_product_" + prodsModel.getProdId(), String.valueOf(System.currentTimeMillis()));
                                    }
                                }
                            }, new View.OnClickListener() {
                                // Mirrors the first button but records NO_INTERESTED_PRODUCT under
                                // its own cache key, so a user can be recorded once for each
                                // answer.
                                @Override
                                public void onClick(View v) {
                                    DialogUtils.myDialog.dismiss();
                                    if (MyApp.getInstance().getCacheString("no_interest_prod_" + prodsModel.getProdId()) == null) {
                                        Intent intent = new Intent(context, UsrActionTraceService.class);
                                        intent.putExtra("tp1", "NO_INTERESTED_PRODUCT");
                                        intent.putExtra("relTp", "PROD");
                                        if (prodsModel.getProdId() != null) {
                                            intent.putExtra("relId", prodsModel.getProdId());
                                        }
                                        if (gno != null) {
                                            intent.putExtra("gno", gno);
                                        }
                                        if (originGno != null) {
                                            intent.putExtra("originGno", originGno);
                                        }
                                        context.startService(intent);
                                        MyApp.getInstance().saveCache("no_interest_prod_" + prodsModel.getProdId(), String.valueOf(System.currentTimeMillis()));
                                    }
                                }
                            }, "是的，还想要", "不想要");
                        } else if (prodsModel.getCnt() > prodsModel.getSaleCnt() && prodsModel.getMaquees() != null && prodsModel.getMaquees().size() > 0) {
                            // Opens the order screen only for an in-stock product with marquee
                            // entries; the product is passed whole under "prodsModel", and fromRcm
                            // becomes the string "Y".
                            Intent intent = new Intent(context, GoodsOrderAct.class);
                            intent.putExtra("prodsModel", prodsModel);

                            if (fromRcm)
                                intent.putExtra("fromRcm", "Y");

                            if (gno != null)
                                intent.putExtra("gno", gno);
                            if (originGno != null)
                                intent.putExtra("originGno", originGno);
                            if (fromGno != null)
                                intent.putExtra("fromGno", fromGno);

                            context.startActivity(intent);
                            addOnItemOnClickListener.onItemOnClick(pos);
                        }
                        // This runs for every non-tourist tap outside selection mode that did not
                        // return early, including after the dialog opens and when no branch
                        // matched.
                        MobclickAgent.onEvent(context, "adrdp_cxp_item");

                        logShareAction(context, prodsModel.getProdId(), "view_prod");

                        // The cached value is the millisecond time written by clickGoodBarAction.
                        // A click is reported only if more than 10000 ms have passed: with 12000
                        // ms gone it is sent, with 5000 it is not.
                        String openGoodBar = MyApp.getInstance().getCacheString("open_good_item5");
                        if (!StringUtils.isEmpty(openGoodBar)) {
                            if (System.currentTimeMillis() - Long.valueOf(openGoodBar) > 1000 * 10) {
                                clickGoodBarAction(context, prodsModel.getProdId(), gno, originGno);
                            }
                        } else {
                            clickGoodBarAction(context, prodsModel.getProdId(), gno, originGno);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports a CLICK_PROMOTION_ITEM event and stamps the cache time that the click handler's
     * 10-second throttle reads.
     */
    private void clickGoodBarAction(Context context, String prodId, String gno, String originGno) {
        Intent intent = new Intent(context, UsrActionTraceService.class);
        intent.putExtra("tp1", "CLICK_PROMOTION_ITEM");
        intent.putExtra("relTp", "PROD");
        if (prodId != null) {
            intent.putExtra("relId", prodId);
        }
        if (gno != null) {
            intent.putExtra("gno", gno);
        }
        if (originGno != null) {
            intent.putExtra("originGno", originGno);
        }
        context.startService(intent);

        MyApp.getInstance().saveCache("open_good_item5", String.valueOf(System.currentTimeMillis()));
    }

    private void logShareAction(Context context, String prodId, String tp) {
        // An empty or null product id skips the share log entirely.
        if (StringUtils.isEmpty(prodId))
            return;
        Intent intent = new Intent(context, LogShareService.class);
        intent.putExtra("mid", prodId);
        intent.putExtra("tp", tp);

        context.startService(intent);
    }
}
