/*
 * Connects AddressAct's view fields to the views of act_address by id, and clears them again on
 * unbind. Each lookup goes through ButterKnife's findRequiredViewAsType, which fails with the
 * quoted field name when the id is missing or the view has another type.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class AddressAct_ViewBinding implements Unbinder {
  private AddressAct target;

  public AddressAct_ViewBinding(AddressAct target) {
    // Without a source view, the lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AddressAct_ViewBinding(AddressAct target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.lv_addr = Utils.findRequiredViewAsType(source, R.id.lv_addr, "field 'lv_addr'", RecyclerView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_add_address = Utils.findRequiredViewAsType(source, R.id.tv_add_address, "field 'tv_add_address'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressAct target = this.target;
    // unbind works only once: a second call throws because target is already null. After the first
    // call, every bound field of the activity is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.lv_addr = null;
    target.tv_tip = null;
    target.tv_add_address = null;
  }
}
