/*
 * Connects GoodsListView's view fields to the row layout for ButterKnife. The constructor looks up
 * each view in the row by resource id, casts it to the field's type and stores it on the holder.
 * Note that marqueeText comes from R.id.tv_goods. unbind clears the holder reference and every
 * field.
 */
package com.zendavel.qm666888.act.goods;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;

public class GoodsListView_ViewBinding implements Unbinder {
  private GoodsListView target;

  /**
   * findRequiredViewAsType throws if an id is missing or has the wrong type, naming the field in
   * its message. So the layout must hold all fifteen views before any binding is used.
   */
  public GoodsListView_ViewBinding(GoodsListView target, View source) {
    this.target = target;

    target.marqueeText = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'marqueeText'", ScrollTextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ValRoundAngleFImageView.class);
    target.tv_amount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tv_amount'", TextView.class);
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", ImageView.class);
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", FrameLayout.class);
    target.tv_old_price = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'tv_old_price'", TextView.class);
    target.tv_old = Utils.findRequiredViewAsType(source, R.id.tv_old, "field 'tv_old'", TextView.class);
    target.tv_tp = Utils.findRequiredViewAsType(source, R.id.tv_tp, "field 'tv_tp'", ImageView.class);
    target.tv_goods_1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_1, "field 'tv_goods_1'", TextView.class);
    target.tv_goods_2 = Utils.findRequiredViewAsType(source, R.id.tv_goods_2, "field 'tv_goods_2'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", FrameLayout.class);
    target.iv_sell_out = Utils.findRequiredViewAsType(source, R.id.iv_sell_out, "field 'iv_sell_out'", ImageView.class);
    target.tv_goods_one = Utils.findRequiredViewAsType(source, R.id.tv_goods_one, "field 'tv_goods_one'", TextView.class);
    target.iv_st = Utils.findRequiredViewAsType(source, R.id.iv_st, "field 'iv_st'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoodsListView target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.marqueeText = null;
    target.tv_title = null;
    target.iv_pic = null;
    target.tv_amount = null;
    target.tv_choose = null;
    target.ll_goods = null;
    target.tv_old_price = null;
    target.tv_old = null;
    target.tv_tp = null;
    target.tv_goods_1 = null;
    target.tv_goods_2 = null;
    target.ll_content = null;
    target.iv_sell_out = null;
    target.tv_goods_one = null;
    target.iv_st = null;
  }
}
