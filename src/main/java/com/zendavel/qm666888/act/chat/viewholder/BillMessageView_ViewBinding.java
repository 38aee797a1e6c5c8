/*
 * Binds the BillMessageView view fields to views found by resource id in the row layout, and
 * clears them again on unbind. The constructor looks up each field with ButterKnife's
 * findRequiredViewAsType, which fails with the quoted field name in its message when a view is
 * missing or has the wrong type. unbind nulls the same fields and can run only once per binding.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

public class BillMessageView_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, after which null marks the bindings as cleared.
   */
  private BillMessageView target;

  /**
   * ButterKnife.bind in BillMessageView's constructor creates this object, giving it the holder
   * and the root view to search.
   */
  public BillMessageView_ViewBinding(BillMessageView target, View source) {
    this.target = target;

    // Each lookup searches source, so every id, for both the left and the right half, must exist
    // in the inflated row layout.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_left_msg, "field 'll_left_msg'", LinearLayout.class);
    target.fl_left = Utils.findRequiredViewAsType(source, R.id.fl_left, "field 'fl_left'", FrameLayout.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    // The avatar ids end in _offical rather than matching the field name, so renaming the layout
    // id means updating both the id and this description string.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.tv_left_title = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'tv_left_title'", TextView.class);
    target.tv_left_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_left_subtitle, "field 'tv_left_subtitle'", TextView.class);
    target.tv_left_tip = Utils.findRequiredViewAsType(source, R.id.tv_left_tip, "field 'tv_left_tip'", TextView.class);
    target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_right_msg, "field 'll_right_msg'", LinearLayout.class);
    target.fl_right = Utils.findRequiredViewAsType(source, R.id.fl_right, "field 'fl_right'", FrameLayout.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.tv_right_title = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tv_right_title'", TextView.class);
    target.tv_right_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_right_subtitle, "field 'tv_right_subtitle'", TextView.class);
    target.tv_right_tip = Utils.findRequiredViewAsType(source, R.id.tv_right_tip, "field 'tv_right_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    BillMessageView target = this.target;
    // A second unbind throws instead of doing nothing, because the first unbind has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views.
    target.tv_date = null;
    target.ll_left_msg = null;
    target.fl_left = null;
    target.tv_name_left = null;
    target.iv_head_left_f = null;
    target.tv_d_iden_left = null;
    target.tv_left_title = null;
    target.tv_left_subtitle = null;
    target.tv_left_tip = null;
    target.ll_right_msg = null;
    target.fl_right = null;
    target.tv_name_right = null;
    target.iv_head_right_f = null;
    target.tv_d_iden_right = null;
    target.tv_right_title = null;
    target.tv_right_subtitle = null;
    target.tv_right_tip = null;
  }
}
