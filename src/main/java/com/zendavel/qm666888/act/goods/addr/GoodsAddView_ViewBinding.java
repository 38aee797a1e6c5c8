/*
 * Connects GoodsAddView's four view fields to the row's views by id, and clears them again on
 * unbind. Each lookup fails with the quoted field name when the id is missing or of another type.
 * Only the two-argument constructor exists, which matches the ButterKnife.bind(this, view) call in
 * GoodsAddView.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class GoodsAddView_ViewBinding implements Unbinder {
  private GoodsAddView target;

  public GoodsAddView_ViewBinding(GoodsAddView target, View source) {
    this.target = target;

    target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    target.tv_chooose = Utils.findRequiredViewAsType(source, R.id.tv_chooose, "field 'tv_chooose'", ImageView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoodsAddView target = this.target;
    // A second unbind throws; after the first, all four fields of the holder are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_item = null;
    target.tv_chooose = null;
    target.tv_addr = null;
    target.iv_del = null;
  }
}
