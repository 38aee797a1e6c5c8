/*
 * Binds each view field of ProdMessageView to its view in the inflated row, and releases those
 * references on unbind. ButterKnife.bind in the holder's constructor creates this object. The
 * constructor runs one required lookup per field. unbind nulls every field and can succeed only
 * once.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

public class ProdMessageView_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it stays non-null until unbind, and null marks the bindings as cleared.
   */
  private ProdMessageView target;

  @UiThread
  public ProdMessageView_ViewBinding(ProdMessageView target, View source) {
    this.target = target;

    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // Layout ids and field names differ here and for the message containers, e.g.
    // iv_head_left_offical feeds iv_head_left_f and ll_msg_left feeds ll_left_msg, so renaming
    // either side must keep this mapping in step.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.ll_left_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_left_msg'", LinearLayout.class);
    target.ll_right_msg = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_right_msg'", LinearLayout.class);
    target.ll_con_l = Utils.findRequiredViewAsType(source, R.id.ll_con_l, "field 'll_con_l'", LinearLayout.class);
    target.ll_con_r = Utils.findRequiredViewAsType(source, R.id.ll_con_r, "field 'll_con_r'", LinearLayout.class);
    target.tv_title_l = Utils.findRequiredViewAsType(source, R.id.tv_title_l, "field 'tv_title_l'", TextView.class);
    target.iv_image_l = Utils.findRequiredViewAsType(source, R.id.iv_image_l, "field 'iv_image_l'", ImageView.class);
    target.tv_title_r = Utils.findRequiredViewAsType(source, R.id.tv_title_r, "field 'tv_title_r'", TextView.class);
    target.iv_image_r = Utils.findRequiredViewAsType(source, R.id.iv_image_r, "field 'iv_image_r'", ImageView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.ll_top_l = Utils.findRequiredViewAsType(source, R.id.ll_top_l, "field 'll_top_l'", LinearLayout.class);
    target.ll_top_r = Utils.findRequiredViewAsType(source, R.id.ll_top_r, "field 'll_top_r'", LinearLayout.class);
    target.iv_top_r = Utils.findRequiredViewAsType(source, R.id.iv_top_r, "field 'iv_top_r'", ImageView.class);
    target.iv_top_l = Utils.findRequiredViewAsType(source, R.id.iv_top_l, "field 'iv_top_l'", ImageView.class);
    target.tv_group_left = Utils.findRequiredViewAsType(source, R.id.tv_group_left, "field 'tv_group_left'", TextView.class);
    target.tv_group_right = Utils.findRequiredViewAsType(source, R.id.tv_group_right, "field 'tv_group_right'", TextView.class);
    target.tv_btm_r = Utils.findRequiredViewAsType(source, R.id.tv_btm_r, "field 'tv_btm_r'", TextView.class);
    target.tv_btm_l = Utils.findRequiredViewAsType(source, R.id.tv_btm_l, "field 'tv_btm_l'", TextView.class);
    target.iv_btm_r = Utils.findRequiredViewAsType(source, R.id.iv_btm_r, "field 'iv_btm_r'", ImageView.class);
    target.iv_btm_l = Utils.findRequiredViewAsType(source, R.id.iv_btm_l, "field 'iv_btm_l'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdMessageView target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call is detected by the check above.
    this.target = null;

    // Dropping every view reference lets the row's views be collected; afterwards any use of these
    // fields in ProdMessageView throws NullPointerException.
    target.tv_date = null;
    target.iv_head_left_f = null;
    target.iv_head_right_f = null;
    target.tv_name_left = null;
    target.tv_name_right = null;
    target.ll_left_msg = null;
    target.ll_right_msg = null;
    target.ll_con_l = null;
    target.ll_con_r = null;
    target.tv_title_l = null;
    target.iv_image_l = null;
    target.tv_title_r = null;
    target.iv_image_r = null;
    target.tv_d_iden_right = null;
    target.tv_d_iden_left = null;
    target.ll_top_l = null;
    target.ll_top_r = null;
    target.iv_top_r = null;
    target.iv_top_l = null;
    target.tv_group_left = null;
    target.tv_group_right = null;
    target.tv_btm_r = null;
    target.tv_btm_l = null;
    target.iv_btm_r = null;
    target.iv_btm_l = null;
  }
}
