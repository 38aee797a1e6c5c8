/*
 * Binds 32 views of a MineFmt fragment from its inflated layout into the fragment's fields, and
 * clears them on unbind. The constructor finds each view by resource id with a required,
 * type-checked lookup. unbind nulls the same fields and drops the fragment reference, so a binding
 * can be cleared only once. Several fields take views whose ids differ from the field names.
 */
package com.zendavel.qm666888.act.my;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

/**
 * target is non-null from construction until unbind; a null value marks bindings already cleared.
 */
public class MineFmt_ViewBinding implements Unbinder {
  private MineFmt target;

  /**
   * Each lookup throws, naming the field from its description string, if the id is absent from
   * source or the view is not of the requested class, so a layout change that removes or retypes
   * one of these views fails here at bind time.
   */
  public MineFmt_ViewBinding(MineFmt target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The field iv_m_head is filled from the iv_user_photo view, which must be a
    // RoundAngleFImageView.
    target.iv_m_head = Utils.findRequiredViewAsType(source, R.id.iv_user_photo, "field 'iv_m_head'", RoundAngleFImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_tel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tv_tel'", TextView.class);
    target.rl_mine = Utils.findRequiredViewAsType(source, R.id.rl_mine, "field 'rl_mine'", RelativeLayout.class);
    target.rl_mine_contacts = Utils.findRequiredViewAsType(source, R.id.rl_mine_contacts, "field 'rl_mine_contacts'", RelativeLayout.class);
    target.iv_contacts_new = Utils.findRequiredViewAsType(source, R.id.iv_contacts_new, "field 'iv_contacts_new'", ImageView.class);
    target.rl_mine_msg = Utils.findRequiredViewAsType(source, R.id.rl_mine_msg, "field 'rl_mine_msg'", RelativeLayout.class);
    target.rl_mine_wallet = Utils.findRequiredViewAsType(source, R.id.rl_mine_wallet, "field 'rl_mine_wallet'", RelativeLayout.class);
    target.rl_mine_sh = Utils.findRequiredViewAsType(source, R.id.rl_mine_sh, "field 'rl_mine_sh'", RelativeLayout.class);
    // The fields iv_setting and iv_scan take the ids iv_right1 and iv_right, so renaming those ids
    // in the layout breaks these two bindings.
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_right1, "field 'iv_setting'", ImageView.class);
    target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_scan'", ImageView.class);
    target.tv_ver = Utils.findRequiredViewAsType(source, R.id.tv_ver, "field 'tv_ver'", TextView.class);
    target.app_company_name = Utils.findRequiredViewAsType(source, R.id.app_company_name, "field 'app_company_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_commemnnt = Utils.findRequiredViewAsType(source, R.id.ll_commemnnt, "field 'll_commemnnt'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_comment_msg = Utils.findRequiredViewAsType(source, R.id.tv_comment_msg, "field 'tv_comment_msg'", TextView.class);
    target.iv_action_arrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'iv_action_arrow'", ImageView.class);
    target.rl_mine_order = Utils.findRequiredViewAsType(source, R.id.rl_mine_order, "field 'rl_mine_order'", RelativeLayout.class);
    target.rl_mine_goods = Utils.findRequiredViewAsType(source, R.id.rl_mine_goods, "field 'rl_mine_goods'", RelativeLayout.class);
    target.rl_mine_g_order = Utils.findRequiredViewAsType(source, R.id.rl_mine_g_order, "field 'rl_mine_g_order'", RelativeLayout.class);
    target.ll_mine_g_order = Utils.findRequiredViewAsType(source, R.id.ll_mine_g_order, "field 'll_mine_g_order'", LinearLayout.class);
    target.rl_smark = Utils.findRequiredViewAsType(source, R.id.rl_smark, "field 'rl_smark'", RelativeLayout.class);
    target.ll_mine_goods = Utils.findRequiredViewAsType(source, R.id.ll_mine_goods, "field 'll_mine_goods'", LinearLayout.class);
    target.fl_bg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'fl_bg'", FrameLayout.class);
    target.ll_mine_goods_sh = Utils.findRequiredViewAsType(source, R.id.ll_mine_goods_sh, "field 'll_mine_goods_sh'", LinearLayout.class);
    target.rl_mine_goods_sh = Utils.findRequiredViewAsType(source, R.id.rl_mine_goods_sh, "field 'rl_mine_goods_sh'", RelativeLayout.class);
    target.rl_mine_mg = Utils.findRequiredViewAsType(source, R.id.rl_mine_mg, "field 'rl_mine_mg'", RelativeLayout.class);
    // rl_register is bound from the id rl_mine_register, unlike the other rl_mine_ fields, whose
    // names match their ids.
    target.rl_register = Utils.findRequiredViewAsType(source, R.id.rl_mine_register, "field 'rl_register'", RelativeLayout.class);
    target.iv_order_new = Utils.findRequiredViewAsType(source, R.id.iv_order_new, "field 'iv_order_new'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied into a local first, so the check and the clearing use one reference
    // while the field itself is set to null.
    MineFmt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each of the 32 fields set in the constructor is nulled here, so a view binding added or
    // removed in one method needs the same change in the other.
    target.tv_title = null;
    target.iv_m_head = null;
    target.tv_name = null;
    target.tv_tel = null;
    target.rl_mine = null;
    target.rl_mine_contacts = null;
    target.iv_contacts_new = null;
    target.rl_mine_msg = null;
    target.rl_mine_wallet = null;
    target.rl_mine_sh = null;
    target.iv_setting = null;
    target.iv_scan = null;
    target.tv_ver = null;
    target.app_company_name = null;
    target.tv_desc = null;
    target.ll_bottom = null;
    target.ll_commemnnt = null;
    target.iv_head = null;
    target.tv_comment_msg = null;
    target.iv_action_arrow = null;
    target.rl_mine_order = null;
    target.rl_mine_goods = null;
    target.rl_mine_g_order = null;
    target.ll_mine_g_order = null;
    target.rl_smark = null;
    target.ll_mine_goods = null;
    target.fl_bg = null;
    target.ll_mine_goods_sh = null;
    target.rl_mine_goods_sh = null;
    target.rl_mine_mg = null;
    target.rl_register = null;
    target.iv_order_new = null;
  }
}
