/*
 * Wires the eight views of a `LockScAdapterView` by id and clears them again. The constructor
 * looks up each id in the source view and assigns it to the matching field, with the type checked.
 * `unbind` nulls the same fields.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

public class LockScAdapterView_ViewBinding implements Unbinder {
  private LockScAdapterView target;

  public LockScAdapterView_ViewBinding(LockScAdapterView target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type throws here, at construction, rather than later
    // in `fillData`.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", RoundAngleFImageView.class);
    target.ll_con = Utils.findRequiredViewAsType(source, R.id.ll_con, "field 'll_con'", LinearLayout.class);
    target.ll_pro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'll_pro'", LinearLayout.class);
    target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
    target.tv_pro_nm = Utils.findRequiredViewAsType(source, R.id.tv_pro_nm, "field 'tv_pro_nm'", TextView.class);
    target.tv_pro_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_pri, "field 'tv_pro_pri'", TextView.class);
    target.tv_pro_old_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_old_pri, "field 'tv_pro_old_pri'", TextView.class);
    target.fl_rp = Utils.findRequiredViewAsType(source, R.id.fl_rp, "field 'fl_rp'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LockScAdapterView target = this.target;
    // `unbind` may run only once; a second call finds `target` already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing `target` before the fields marks this binding as used.
    this.target = null;

    target.iv_img = null;
    target.ll_con = null;
    target.ll_pro = null;
    target.iv_pro = null;
    target.tv_pro_nm = null;
    target.tv_pro_pri = null;
    target.tv_pro_old_pri = null;
    target.fl_rp = null;
  }
}
