/*
 * Binds the views of a layout to fields of a CreateGoodsAct instance and later clears them. The
 * one-argument constructor passes the window's decor view to the two-argument one. That
 * constructor looks up each view by resource id and assigns it to the matching field. Unbind then
 * nulls the same fields and drops the target reference. A binding is meant to be unbound once
 * after construction, and a second unbind throws.
 */
package com.zendavel.qm666888.act.goods;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

/**
 * Implements Unbinder so the caller can keep the returned object and call unbind when the
 * activity's views are no longer needed.
 */
public class CreateGoodsAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a repeated unbind
   * is detected.
   */
  private CreateGoodsAct target;

  public CreateGoodsAct_ViewBinding(CreateGoodsAct target) {
    // Searches from the decor view, so lookups cover the whole window; the content view must
    // already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Taking the root view as a parameter lets the same lookups run against any view tree that
   * contains these ids.
   */
  public CreateGoodsAct_ViewBinding(CreateGoodsAct target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from source, or the view cannot be cast to the
    // given class, Butter Knife throws with the quoted field description in its message, so a
    // layout change that drops one of these ids breaks construction.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.ll_express = Utils.findRequiredViewAsType(source, R.id.ll_express, "field 'll_express'", LinearLayout.class);
    target.ll_un_express = Utils.findRequiredViewAsType(source, R.id.ll_un_express, "field 'll_un_express'", LinearLayout.class);
    target.iv_express = Utils.findRequiredViewAsType(source, R.id.iv_express, "field 'iv_express'", ImageView.class);
    target.iv_un_express = Utils.findRequiredViewAsType(source, R.id.iv_un_express, "field 'iv_un_express'", ImageView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.et_nm = Utils.findRequiredViewAsType(source, R.id.et_nm, "field 'et_nm'", EditText.class);
    target.et_count_id = Utils.findRequiredViewAsType(source, R.id.et_count_id, "field 'et_count_id'", EditText.class);
    target.et_amount_id = Utils.findRequiredViewAsType(source, R.id.et_amount_id, "field 'et_amount_id'", EditText.class);
    target.et_o_id = Utils.findRequiredViewAsType(source, R.id.et_o_id, "field 'et_o_id'", EditText.class);
    target.tv_amt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tv_amt'", TextView.class);
    // The class argument, not the field prefix, decides the cast: this et_ field is looked up as a
    // TextView, as is et_suplier_id below.
    target.et_type_id = Utils.findRequiredViewAsType(source, R.id.et_type_id, "field 'et_type_id'", TextView.class);
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    target.ll_type_list = Utils.findRequiredViewAsType(source, R.id.ll_type_list, "field 'll_type_list'", LinearLayout.class);
    target.tv_summit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tv_summit'", TextView.class);
    target.fl_type = Utils.findRequiredViewAsType(source, R.id.fl_type, "field 'fl_type'", FrameLayout.class);
    target.ll_rule = Utils.findRequiredViewAsType(source, R.id.ll_rule, "field 'll_rule'", LinearLayout.class);
    target.tv_rule_title = Utils.findRequiredViewAsType(source, R.id.tv_rule_title, "field 'tv_rule_title'", TextView.class);
    target.et_rule = Utils.findRequiredViewAsType(source, R.id.et_rule, "field 'et_rule'", EditText.class);
    target.et_max = Utils.findRequiredViewAsType(source, R.id.et_max, "field 'et_max'", EditText.class);
    target.et_change = Utils.findRequiredViewAsType(source, R.id.et_change, "field 'et_change'", EditText.class);
    target.tv_cnt_sign_c = Utils.findRequiredViewAsType(source, R.id.tv_cnt_sign_c, "field 'tv_cnt_sign_c'", TextView.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
    // ll_check is cast to RelativeLayout, unlike the LinearLayout ll_ fields, and tv_rule_red on
    // the next line is cast to ImageView.
    target.ll_check = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'll_check'", RelativeLayout.class);
    target.tv_rule_red = Utils.findRequiredViewAsType(source, R.id.tv_rule_red, "field 'tv_rule_red'", ImageView.class);
    target.et_first = Utils.findRequiredViewAsType(source, R.id.et_first, "field 'et_first'", EditText.class);
    target.fl_suplier = Utils.findRequiredViewAsType(source, R.id.fl_suplier, "field 'fl_suplier'", FrameLayout.class);
    target.ll_suplier = Utils.findRequiredViewAsType(source, R.id.ll_suplier, "field 'll_suplier'", LinearLayout.class);
    target.ll_first = Utils.findRequiredViewAsType(source, R.id.ll_first, "field 'll_first'", LinearLayout.class);
    target.et_suplier_id = Utils.findRequiredViewAsType(source, R.id.et_suplier_id, "field 'et_suplier_id'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateGoodsAct target = this.target;
    // The local copy keeps the activity reachable while its fields are cleared, and the null check
    // makes a repeated call fail instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor assigned so the activity stops holding its views; this
    // list must match the constructor's assignments one for one.
    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.ll_express = null;
    target.ll_un_express = null;
    target.iv_express = null;
    target.iv_un_express = null;
    target.iv_img = null;
    target.et_nm = null;
    target.et_count_id = null;
    target.et_amount_id = null;
    target.et_o_id = null;
    target.tv_amt = null;
    target.et_type_id = null;
    target.ll_type = null;
    target.ll_type_list = null;
    target.tv_summit = null;
    target.fl_type = null;
    target.ll_rule = null;
    target.tv_rule_title = null;
    target.et_rule = null;
    target.et_max = null;
    target.et_change = null;
    target.tv_cnt_sign_c = null;
    target.iv_check = null;
    target.ll_check = null;
    target.tv_rule_red = null;
    target.et_first = null;
    target.fl_suplier = null;
    target.ll_suplier = null;
    target.ll_first = null;
    target.et_suplier_id = null;
  }
}
