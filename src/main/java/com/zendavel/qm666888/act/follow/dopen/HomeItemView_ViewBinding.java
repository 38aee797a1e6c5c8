/*
 * Attaches a HomeItemView's eleven widget fields to the views found under a given root view, and
 * detaches them again. The constructor looks up each id in source and writes the result straight
 * into the target's fields. unbind nulls the same fields and its own target reference, so each
 * binding can be undone only once.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;

public class HomeItemView_ViewBinding implements Unbinder {
  private HomeItemView target;

  @UiThread
  public HomeItemView_ViewBinding(HomeItemView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view is not
    // of the requested class, so a layout missing any of these ids stops construction.
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    // v_line is kept as a plain View, so any widget type under that id is accepted.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ValRoundAngleFImageView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.tv_last_nm = Utils.findRequiredViewAsType(source, R.id.tv_last_nm, "field 'tv_last_nm'", TextView.class);
    target.tv_last_desc = Utils.findRequiredViewAsType(source, R.id.tv_last_desc, "field 'tv_last_desc'", TextView.class);
    target.tv_area = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tv_area'", TextView.class);
    target.iv_new = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'iv_new'", ImageView.class);
    target.tv_tm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tv_tm'", TextView.class);
    target.tv_self = Utils.findRequiredViewAsType(source, R.id.tv_self, "field 'tv_self'", TextView.class);
    target.iv_redp = Utils.findRequiredViewAsType(source, R.id.iv_redp, "field 'iv_redp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeItemView target = this.target;
    // A second unbind call lands here and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_content = null;
    target.v_line = null;
    target.iv_img = null;
    target.tv_nm = null;
    target.tv_last_nm = null;
    target.tv_last_desc = null;
    target.tv_area = null;
    target.iv_new = null;
    target.tv_tm = null;
    target.tv_self = null;
    target.iv_redp = null;
  }
}
