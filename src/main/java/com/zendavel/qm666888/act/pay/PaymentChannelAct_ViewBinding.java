package com.zendavel.qm666888.act.pay;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

/**
 * Binds the payment channel choices and the pay button.
 */
public class PaymentChannelAct_ViewBinding implements Unbinder {
  private PaymentChannelAct target;

  @UiThread
  public PaymentChannelAct_ViewBinding(PaymentChannelAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PaymentChannelAct_ViewBinding(PaymentChannelAct target, View source) {
    this.target = target;

    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_did_pay_action = Utils.findRequiredViewAsType(source, R.id.tv_did_pay_action, "field 'tv_did_pay_action'", TextView.class);
    target.tv_pay_amount_id = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount_id, "field 'tv_pay_amount_id'", TextView.class);
    target.tv_pay_ord_name = Utils.findRequiredViewAsType(source, R.id.tv_pay_ord_name, "field 'tv_pay_ord_name'", TextView.class);
    target.iv_opt_wall_id = Utils.findRequiredViewAsType(source, R.id.iv_opt_wall_id, "field 'iv_opt_wall_id'", ImageView.class);
    target.iv_opt_wechat_id = Utils.findRequiredViewAsType(source, R.id.iv_opt_wechat_id, "field 'iv_opt_wechat_id'", ImageView.class);
    target.iv_opt_alipay_id = Utils.findRequiredViewAsType(source, R.id.iv_opt_alipay_id, "field 'iv_opt_alipay_id'", ImageView.class);
    target.iv_opt_car_id = Utils.findRequiredViewAsType(source, R.id.iv_opt_car_id, "field 'iv_opt_car_id'", ImageView.class);
    target.ll_opt_unionpay_id = Utils.findRequiredViewAsType(source, R.id.ll_opt_unionpay_id, "field 'll_opt_unionpay_id'", RelativeLayout.class);
    target.ll_opt_wall_id = Utils.findRequiredViewAsType(source, R.id.ll_opt_wall_id, "field 'll_opt_wall_id'", RelativeLayout.class);
    target.ll_opt_car_id = Utils.findRequiredViewAsType(source, R.id.ll_opt_car_id, "field 'll_opt_car_id'", RelativeLayout.class);
    target.ll_opt_wechat_id = Utils.findRequiredViewAsType(source, R.id.ll_opt_wechat_id, "field 'll_opt_wechat_id'", RelativeLayout.class);
    target.tv_wall_left_id = Utils.findRequiredViewAsType(source, R.id.tv_wall_left_id, "field 'tv_wall_left_id'", TextView.class);
    target.tv_car_left_id = Utils.findRequiredViewAsType(source, R.id.tv_car_left_id, "field 'tv_car_left_id'", TextView.class);
    target.ll_opt_alipay_id = Utils.findRequiredViewAsType(source, R.id.ll_opt_alipay_id, "field 'll_opt_alipay_id'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PaymentChannelAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bg = null;
    target.tv_title = null;
    target.iv_left = null;
    target.tv_did_pay_action = null;
    target.tv_pay_amount_id = null;
    target.tv_pay_ord_name = null;
    target.iv_opt_wall_id = null;
    target.iv_opt_wechat_id = null;
    target.iv_opt_alipay_id = null;
    target.iv_opt_car_id = null;
    target.ll_opt_unionpay_id = null;
    target.ll_opt_wall_id = null;
    target.ll_opt_car_id = null;
    target.ll_opt_wechat_id = null;
    target.tv_wall_left_id = null;
    target.tv_car_left_id = null;
    target.ll_opt_alipay_id = null;
  }
}
