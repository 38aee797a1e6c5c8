/*
 * Shows a product checkout screen built from the ProdsModel passed in the launching intent, and
 * lets the user choose a variant, quantity, remark and shipping address. Address choice goes out
 * to AddAddrAct and comes back as a local broadcast that LocalReceiver stores in the address
 * field. Submitting checks the address, variant and buy permission, sends usage trace services,
 * and creates the order through GoodsUtils. The returned Payment drives PaymentChannelAct for a
 * result, and onActivityResult confirms payment through OrderUtils before showing a success dialog
 * and broadcasting a navigation action. The payment is kept across recreation through the saved
 * instance state, so the result handler can still use it.
 */
package com.zendavel.qm666888.act.goods;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.BaseAct;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.Tag;
import com.zendavel.qm666888.act.goods.addr.AddAddrAct;
import com.zendavel.qm666888.act.goods.addr.AddrUtils;
import com.zendavel.qm666888.act.goods.tag.ProdTagView;
import com.zendavel.qm666888.act.goods.tag.TagItemView;
import com.zendavel.qm666888.act.goods.utils.GoodsUtils;
import com.zendavel.qm666888.act.pay.PaymentChannelAct;
import com.zendavel.qm666888.act.publicfunc.listener.ActionCallbackListener;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.ProdsModel;
import com.zendavel.qm666888.model.address.Address;
import com.zendavel.qm666888.model.address.AddressResponse;
import com.zendavel.qm666888.model.pay.Payment;
import com.zendavel.qm666888.service.ClickActionTraceService;
import com.zendavel.qm666888.service.UsrActionTraceService;
import com.zendavel.qm666888.utils.DialogUtils;
import com.zendavel.qm666888.utils.StringUtils;
import com.zendavel.qm666888.utils.orderutils.OrderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Single checkout activity; every tappable control routes through onClick, and the receiver
 * registered in initView is released in onDestroy.
 */
public class GoodsOrderAct extends BaseAct implements View.OnClickListener {

    public static final String TAG = "GoodsOrderAct";

    /**
     * Request code used to launch PaymentChannelAct; onActivityResult handles only results
     * carrying this code.
     */
    public static final int PayForGoods = 20002;

    ImageView iv_left;
    TextView tv_title;
    TextView tv_right;

    FrameLayout fl_addr;
    LinearLayout ll_addr_detail;
    TextView tv_addr;
    TextView tv_addr_nm;
    TextView tv_addr_phone;
    TextView tv_addr_addr;

    FrameLayout ll_goods;
    ValRoundAngleFImageView iv_pic;
    TextView tv_old_price;
    TextView tv_old;
    ImageView tv_tp;
    TextView tv_nm;
    TextView tv_goods_1;
    TextView tv_goods_2;
    TextView tv_amount;
    TextView tv_amount_desc;

    LinearLayout ll_rule;
    TextView tv_rule;
    TextView tv_rule_title;
    TextView tv_gnm;

    LinearLayout ll_type;
    ProdTagView tagview;

    EditText tv_remark;

    FrameLayout fl_cnt;
    TextView tv_num;

    TextView tv_cnt_b;
    TextView tv_amount_b;

    ImageView iv_m;
    ImageView iv_a;

    TextView tv_commit;

    /**
     * Track the currently checked tag and its view so a new tap can uncheck the previous one,
     * giving single selection.
     */
    private Tag tempTag;
    private TagItemView tempTagView;

    /**
     * Built from prodsModel.getTypes(), one Tag per entry, with the entry's list index as its id.
     */
    private List<Tag> tags;

    private ProdsModel prodsModel;
    private Address address;
    /**
     * Set when the order is created and read in onActivityResult; it is written to and restored
     * from the instance state so it survives recreation while the payment screen is open.
     */
    private Payment payment;

    /**
     * Title of the chosen variant; it stays null until a tag is tapped, and saveOrder refuses to
     * submit while it is null and variants exist.
     */
    private String types;
    private String remark;
    /**
     * These four intent extras are forwarded unchanged to GoodsUtils.saveOrder; originGno is also
     * added to trace intents when present.
     */
    private String gno;
    private String originGno;
    private String fromGno;
    private String shareOpenId;
    private String fromRcm;
    /**
     * Quantity ordered, reset to 1 in initView and changed only through the quantity dialog.
     */
    private int num;

    private LocalReceiver localReceiver;
    OrderScrollTextView marqueeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_goods_order);
        ButterKnife.bind(this, this);
        // Restores the payment before initView, so a result delivered after recreation still finds
        // it.
        if (savedInstanceState != null) {
            payment = (Payment) savedInstanceState.getSerializable("payment");
        }
        // Runs after the layout is set and bind has run, because initView reads and configures the
        // view fields.
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "payment" key.
        outState.putSerializable("payment", payment);
    }

    @Override
    protected void onDestroy() {
        // Null only if initView never reached registration; unregistering stops broadcasts
        // reaching a destroyed activity.
        if (localReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(localReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reads the product and routing extras, fills every section of the form from prodsModel, wires
     * the click handlers, and registers the address receiver; prodsModel must be present in the
     * intent, since it is dereferenced without a check.
     */
    public void initView() {
        // Passes the screen title and the title and back views to the base class setup.
        super.initView("提交订单", tv_title, iv_left, null, this, null);

        prodsModel = (ProdsModel)getIntent().getSerializableExtra("prodsModel");
        fromRcm = getIntent().getStringExtra("fromRcm");
        gno = getIntent().getStringExtra("gno");

        originGno = getIntent().getStringExtra("originGno");
        fromGno = getIntent().getStringExtra("fromGno");
        shareOpenId = getIntent().getStringExtra("shareOpenId");

        if (fromGno != null) {
            Log.d(TAG, "=====fromGno" + fromGno);
        }


        num = 1;
        remark = "";

        List<String> list = new ArrayList<>();


        // Uses the product's marquee lines when it has any; otherwise a single placeholder line is
        // shown, so the marquee never gets an empty list.
        if (prodsModel.getMaquees() != null && prodsModel.getMaquees().size() > 0) {
            list.addAll(prodsModel.getMaquees());
        } else {
            list.add("正在去购买");
        }

        marqueeText.setList(list);
        // Math.random()*10+1 lies in [1, 11), so the cast gives 1 to 10; for example 0.37 gives
        // 4.7, then 4, so scrolling starts after 4*500 = 2000 ms, and the delay always falls
        // between 500 and 5000 ms.
        int ransInt =   (int)( Math.random()*10+1);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                marqueeText.startScroll();
            }
        }, ransInt*500);


        if (!StringUtils.isEmpty(prodsModel.getProdPic())) {
            // Loads a thumbnail URL derived from the picture path; the placeholder covers loading,
            // and the else branch covers products with no picture.
            Glide.with(mContext).load(StringUtils.getThumbBmpUrl(prodsModel.getProdPic())).centerCrop()
                    .dontAnimate().placeholder(R.drawable.icon_empty).into(iv_pic);
        } else {
            iv_pic.setImageResource(R.drawable.icon_empty);
        }
        if (prodsModel.getNm() != null) {
            tv_nm.setText(prodsModel.getNm());
        } else {
            tv_nm.setText("");
        }


        if (!StringUtils.isEmpty(prodsModel.getRedeemRule())) {
            ll_rule.setVisibility(View.VISIBLE);
            tv_rule.setText(prodsModel.getRedeemRule());
        } else {
            ll_rule.setVisibility(View.GONE);
        }

        // The original price is struck through with anti-aliasing, and its label is hidden
        // together with it when there is no original price.
        if (prodsModel.getoPrice() != null) {
            tv_old_price.setText("￥" + prodsModel.getoPrice());
            tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_old_price.setVisibility(View.VISIBLE);
            tv_old.setVisibility(View.VISIBLE);
        } else {
            tv_old_price.setVisibility(View.GONE);
            tv_old.setVisibility(View.GONE);
        }

        // The type icon differs between products whose getTp() is "R" and all others.
        if ("R".equals(prodsModel.getTp())) {
            tv_tp.setVisibility(View.VISIBLE);
            tv_tp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_goods_tp));
        } else {
            tv_tp.setVisibility(View.VISIBLE);
            tv_tp.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_goods_tp_exp));
        }


        // Fills the unit price and the initial bottom total; with num at 1 the total equals the
        // unit price until the quantity dialog recomputes it.
        if (prodsModel.getPrice() != null) {
            tv_amount.setText("" +prodsModel.getPrice());
            tv_amount_desc.setText("￥" + prodsModel.getPrice());
            tv_amount_b.setText("￥" + prodsModel.getPrice());

        }


        // The variant row appears only when the product lists at least one type, which is also the
        // condition saveOrder uses to demand a selection.
        if (prodsModel.getTypes() != null && prodsModel.getTypes().size() > 0) {

            tags = new ArrayList<>();

            for (int i=0;i<prodsModel.getTypes().size();i++) {
                Tag tag = new Tag();
                tag.setId(i);
                tag.setTitle(prodsModel.getTypes().get(i));
                tags.add(tag);
            }

            tagview.setTags(tags);
            tagview.setVisibility(View.VISIBLE);
            tagview.setOnTagClickListener(new ProdTagView.OnTagClickListener() {
                @Override
                public void onTagClick(TagItemView tv, Tag tag) {
                    if (tempTagView != null) {
                        tempTagView.setChecked(false);
                    }

                    tempTag = tag;
                    tempTagView = tv;

                    tempTagView.setChecked(true);

                    types = tag.getTitle();
                }
            });
            ll_type.setVisibility(View.VISIBLE);
        } else {
            ll_type.setVisibility(View.GONE);
        }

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
        // For "R" products the address section is hidden and the rule heading uses the redeem-rule
        // wording; other products keep the address section.
        if ("R".equals(prodsModel.getTp())) {
            fl_addr.setVisibility(View.GONE);
            tv_rule_title.setText("兑换规则");
        } else {
            tv_rule_title.setText("介绍");
        }

        // The description line prefers the sale content, then the group name with its number when
        // known, and finally a fixed fallback label.
        if (!StringUtils.isEmpty(prodsModel.getSaleCont())) {
            tv_gnm.setText(prodsModel.getSaleCont());
        } else if (prodsModel.getGnm() != null) {
            if (prodsModel.getGno() != null) {
                tv_gnm.setText("社群：" + prodsModel.getGnm() + "\n" + "（群号：" + prodsModel.getGno() + ")");
            } else {
                tv_gnm.setText("社群：" + prodsModel.getGnm());
            }
        } else {
            tv_gnm.setText("促销品");
        }

        iv_left.setOnClickListener(this);
        fl_addr.setOnClickListener(this);
        iv_m.setOnClickListener(this);
        iv_a.setOnClickListener(this);
        tv_remark.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        fl_cnt.setOnClickListener(this);

        // Listens for the address chosen in AddAddrAct; the receiver is registered here and
        // removed in onDestroy.
        localReceiver = new LocalReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CHANGE_ADDRESS_CHOOSE");
        filter.setPriority(Integer.MAX_VALUE);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(localReceiver, filter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.fl_cnt:
                // The dialog's limit falls back to "1" when the product has no maximum; the same
                // value appears in the prompt and is passed as the limit.
                DialogUtils.showProdCntDialog(mContext,"本产品一次最多可以购买" + (prodsModel.getMaxLimit() != null ? prodsModel.getMaxLimit() : "1") + "份" ,
                        prodsModel.getMaxLimit() != null ? prodsModel.getMaxLimit() : "1", new ActionCallbackListener<String>() {
                            @Override
                            public void onSuccess(String data) {
                                // An empty entry resets the quantity to 1; otherwise the entered
                                // text is parsed as the new quantity.
                                if (data.length() > 0) {
                                    tv_num.setText(data);
                                    num = Integer.parseInt(data);
                                }else {
                                    tv_num.setText("1");
                                    num = 1;
                                }

                                tv_cnt_b.setText("共" + num + "件，共计");
                                if (prodsModel.getPrice() != null) {
                                    // The bottom total is the unit price times the quantity; for
                                    // example a price of 2.5 with num 2 shows "￥5.0".
                                    tv_amount_b.setText("￥" + Double.valueOf(prodsModel.getPrice()) * num);
                                }
                            }

                            @Override
                            public void onFailure(String errorEvent, String message) {

                            }
                        });
                break;
            case R.id.tv_commit:
                saveOrder();
                break;
            case R.id.tv_remark:
                // Pre-fills the dialog with the current remark text; only a successful entry
                // replaces both the field and the stored remark.
                GoodsUtils.showInputDialog(mContext,"请输入备注",tv_remark.getText().toString(),new ActionCallbackListener<String>() {
                    @Override
                    public void onSuccess(String data) {
                        remark = data;
                        tv_remark.setText(remark);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {

                    }
                });

                break;
            case R.id.fl_addr:
                // Fetches the saved addresses first so the address screen can open pre-filled.
                gAddrData();
                break;

        }

    }


    /**
     * Validates in order — address for "S" products, then variant choice, then buy permission —
     * and returns at the first failure with a message, so no order request is made unless all
     * pass.
     */
    private void saveOrder() {

        if (address == null && "S".equals(prodsModel.getTp())) {
           DialogUtils.showMessage(mContext,"请填写收货地址");
            return;
        }


        if (prodsModel.getTypes()!=null && prodsModel.getTypes().size() >0 && types == null) {
            DialogUtils.showMessage(mContext,"请选择促销品分类");
            return;
        }

        // trace events are reported at most once every 10 seconds
        if ("N".equals(prodsModel.getCanBuy())) {
            String cache = MyApp.getInstance().getCacheString("open_good_order_no");
            if (!StringUtils.isEmpty(cache)) {
                // The cache holds the last send time in milliseconds as text; for example, if it
                // was stored 4000 ms ago the trace is skipped, while after 12000 ms it is sent and
                // the time refreshed.
                if (System.currentTimeMillis() - Long.valueOf(cache) > 10*1000 ) {
                    clickGoodOrderNoAction(mContext,prodsModel.getProdId());
                }
            }else {
                clickGoodOrderNoAction(mContext,prodsModel.getProdId());
            }

            if (prodsModel.getCantBuyTips()!=null) {
                DialogUtils.showMessage(mContext,prodsModel.getCantBuyTips());
            }

           return;
        }
        // Buyable products use a separate cache key, so the throttle for the cannot-buy trace and
        // the order trace run independently.
        String cache = MyApp.getInstance().getCacheString("open_good_order");
        if (!StringUtils.isEmpty(cache)) {
            if (System.currentTimeMillis() - Long.valueOf(cache) > 10*1000 ) {
                clickGoodOrderAction(mContext,prodsModel.getProdId());
            }
        }else {
            clickGoodOrderAction(mContext,prodsModel.getProdId());
        }

        // Quantity is sent as text, and the address id is null when no address was chosen, which
        // only "R" products can reach.
        GoodsUtils.saveOrder(mContext, prodsModel.getProdId(),
                num + "", types, address != null ? address.getAddrId() : null, remark,  gno,originGno,fromGno,shareOpenId,new ActionCallbackListener<Payment>() {
            @Override
            public void onSuccess(Payment data) {
                // Keeps the payment for onActivityResult, then opens the payment screen for a
                // result and starts a click trace tagged with the product id.
                payment = data;

                Intent intent = new Intent(mContext, PaymentChannelAct.class);
                intent.putExtra("payData", payment);
                intent.putExtra("payGoods", "Y");
                startActivityForResult(intent,PayForGoods);
                Intent intent1 = new Intent(mContext, ClickActionTraceService.class);
                intent1.putExtra("act", "C_PD_ORD");
                intent1.putExtra("ext", prodsModel.getProdId());
                mContext.startService(intent1);


            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });
    }

    /**
     * Starts the trace service for a promotion order click, adding product id, group number and
     * origin group only when each is non-null, then records the send time that saveOrder's
     * throttle compares against.
     */
    private void clickGoodOrderAction(Context context,String producId) {

        Intent traceIntent = new Intent(context, UsrActionTraceService.class);
        traceIntent.putExtra("tp1", "CLICK_PROMOTION_ORDER");
        traceIntent.putExtra("relTp", "PROD");
        if (producId !=null) {
            traceIntent.putExtra("relId", producId);
        }
        if (prodsModel!=null && prodsModel.getGno() != null) {
            traceIntent.putExtra("gno", prodsModel.getGno());
        }

        if (originGno != null) {
            traceIntent.putExtra("originGno", originGno);
        }

        context.startService(traceIntent );

        MyApp.getInstance().saveCache("open_good_order", String.valueOf(System.currentTimeMillis()));

    }


    /**
     * Same as clickGoodOrderAction but with a different event type and its own cache key, used
     * when the product cannot be bought.
     */
    private void clickGoodOrderNoAction(Context context,String producId) {

        Intent traceIntent = new Intent(context, UsrActionTraceService.class);
        traceIntent.putExtra("tp1", "CAN_NO_PAY_PRODUCT");
        traceIntent.putExtra("relTp", "PROD");
        if (producId !=null) {
            traceIntent.putExtra("relId", producId);
        }
        if (prodsModel!=null && prodsModel.getGno() != null) {
            traceIntent.putExtra("gno", prodsModel.getGno());
        }

        if (originGno != null) {
            traceIntent.putExtra("originGno", originGno);
        }

        context.startService(traceIntent );
        MyApp.getInstance().saveCache("open_good_order_no", String.valueOf(System.currentTimeMillis()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on the payment request code with a returned intent; a result without data is
        // ignored and the order screen stays open.
        if (requestCode == PayForGoods) {
            if (data != null) {
                // Reports payment completion using the stored payment's getOc() value, which is
                // why the payment must survive recreation.
                OrderUtils.didPayFinish(mContext,payment.getOc(),new ActionCallbackListener<EntityData>() {
                        @Override
                        public void onSuccess(EntityData data) {
                            // Waits 300 ms before showing the success dialog; its wording depends
                            // on whether the product's getTp() is "R".
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    String msg;
                                    if ("R".equals(prodsModel.getTp())) {
                                        msg = "亲，抢购成功，请在有效期内尽快去兑换。";
                                    }else {
                                        msg = "亲，你抢购成功，请耐心等待收货！";
                                    }

                                    DialogUtils.showConfirmDialog(mContext, msg, true, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Closes the dialog and this screen, then broadcasts
                                            // which order list to show: the "RCM" action when the
                                            // screen was opened with fromRcm "Y", else the plain
                                            // one.
                                            DialogUtils.myDialog.dismiss();
                                finish();

                                            if ("Y".equals(fromRcm) ){
                                                Intent intent = new Intent("ACTION_TO_ORDER_RCM");
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                            } else {
                                                Intent intent = new Intent("ACTION_TO_ORDER");
                                                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                                            }
                                                }
                                    }, null);
                                }
                            }, 300);                }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            // On a failed completion report only the progress indicator tagged
                            // with TAG is closed; the screen stays open.
                            DialogUtils.disProgress(TAG);
                        }
                    });
            }
        }

    }

    /**
     * Opens AddAddrAct with the first saved address when the user has any, otherwise empty for a
     * new entry; a failed fetch opens nothing.
     */
    private void gAddrData() {
        AddrUtils.getAddr(mContext,new ActionCallbackListener<AddressResponse>() {
            @Override
            public void onSuccess(AddressResponse data) {
                if (data.getAddrs() != null && data.getAddrs().size() > 0) {

                    Intent addIntent = new Intent(mContext, AddAddrAct.class);
                    addIntent.putExtra("address", data.getAddrs().get(0));
                    startActivity(addIntent);
                } else {
                    Intent addIntent = new Intent(mContext, AddAddrAct.class);
                    startActivity(addIntent);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        });

    }

    /**
     * Inner class so it can write the activity's address field and views directly.
     */
    public class LocalReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CHANGE_ADDRESS_CHOOSE".equals(intent.getAction())) {
                // Stores the chosen address for saveOrder, then swaps the placeholder text for the
                // detail block showing name, phone and address.
                address = (Address) intent.getSerializableExtra("address");

                tv_addr.setVisibility(View.GONE);
                ll_addr_detail.setVisibility(View.VISIBLE);

                tv_addr_nm.setText(address.getNm());
                tv_addr_phone.setText(address.getMobile());
                tv_addr_addr.setText(address.getAddr());
            }
        }
    }

}
