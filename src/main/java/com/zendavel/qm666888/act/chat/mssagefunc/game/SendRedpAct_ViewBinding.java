/*
 * Connects SendRedpAct's view fields to the views in its layout and clears them again. The
 * one-argument constructor searches from the activity window's decor view. The two-argument
 * constructor looks up each id under source and casts it to the field's type, failing with a
 * message that names the field if the view is missing or of another type. unbind clears every
 * field and works once.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.game;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class SendRedpAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private SendRedpAct target;

  public SendRedpAct_ViewBinding(SendRedpAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public SendRedpAct_ViewBinding(SendRedpAct target, View source) {
    this.target = target;

    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.sv_content = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'sv_content'", ScrollView.class);
    target.et_amount_id = Utils.findRequiredViewAsType(source, R.id.et_amount_id, "field 'et_amount_id'", EditText.class);
    target.et_rps_count_id = Utils.findRequiredViewAsType(source, R.id.et_rps_count_id, "field 'et_rps_count_id'", EditText.class);
    target.et_rps_note_id = Utils.findRequiredViewAsType(source, R.id.et_rps_note_id, "field 'et_rps_note_id'", EditText.class);
    target.et_rps_link_nm = Utils.findRequiredViewAsType(source, R.id.et_rps_link_nm, "field 'et_rps_link_nm'", EditText.class);
    target.et_rps_link = Utils.findRequiredViewAsType(source, R.id.et_rps_link, "field 'et_rps_link'", EditText.class);
    target.tv_rps_cnt = Utils.findRequiredViewAsType(source, R.id.tv_rps_cnt, "field 'tv_rps_cnt'", TextView.class);
    target.tv_send_rp = Utils.findRequiredViewAsType(source, R.id.tv_send_rp, "field 'tv_send_rp'", TextView.class);
    target.tv_amt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tv_amt'", TextView.class);
    target.ll_rps_location = Utils.findRequiredViewAsType(source, R.id.ll_rps_location, "field 'll_rps_location'", LinearLayout.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_rps_d = Utils.findRequiredViewAsType(source, R.id.tv_rps_d, "field 'tv_rps_d'", TextView.class);
    target.ll_redp_link = Utils.findRequiredViewAsType(source, R.id.ll_redp_link, "field 'll_redp_link'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SendRedpAct target = this.target;
    // A repeated unbind throws, instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references; any use after this fails.
    target.ll_bg = null;
    target.tv_title = null;
    target.iv_right = null;
    target.iv_left = null;
    target.sv_content = null;
    target.et_amount_id = null;
    target.et_rps_count_id = null;
    target.et_rps_note_id = null;
    target.et_rps_link_nm = null;
    target.et_rps_link = null;
    target.tv_rps_cnt = null;
    target.tv_send_rp = null;
    target.tv_amt = null;
    target.ll_rps_location = null;
    target.tv_location = null;
    target.tv_rps_d = null;
    target.ll_redp_link = null;
  }
}
