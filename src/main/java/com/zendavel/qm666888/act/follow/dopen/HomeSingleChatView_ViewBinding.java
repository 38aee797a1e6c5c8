/*
 * Attaches a HomeSingleChatView's nine widget fields to the views found under a given root view,
 * and unbind detaches them. The constructor stores each lookup directly on the target, so the
 * fields are usable as soon as it returns. unbind must be called at most once, because it clears
 * the stored target before nulling the fields.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;

public class HomeSingleChatView_ViewBinding implements Unbinder {
  private HomeSingleChatView target;

  @UiThread
  public HomeSingleChatView_ViewBinding(HomeSingleChatView target, View source) {
    this.target = target;

    // iv_img must be a ValRoundAngleFImageView, not just any ImageView; a plain ImageView under
    // this id makes the lookup fail.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ValRoundAngleFImageView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_head = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tv_head'", TextView.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.iv_new = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'iv_new'", ImageView.class);
    target.tv_tm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tv_tm'", TextView.class);
    target.tv_lbl = Utils.findRequiredViewAsType(source, R.id.tv_lbl, "field 'tv_lbl'", TextView.class);
    target.iv_redp = Utils.findRequiredViewAsType(source, R.id.iv_redp, "field 'iv_redp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSingleChatView target = this.target;
    // Reading the target into a local first lets the field be cleared before the widget fields are
    // nulled, so a repeat call sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_nm = null;
    target.tv_desc = null;
    target.tv_head = null;
    target.v_line = null;
    target.iv_new = null;
    target.tv_tm = null;
    target.tv_lbl = null;
    target.iv_redp = null;
  }
}
