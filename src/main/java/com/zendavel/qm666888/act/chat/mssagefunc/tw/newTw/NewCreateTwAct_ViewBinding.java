/*
 * Fills NewCreateTwAct's view fields from a view tree and clears them again. The one-argument
 * constructor searches the activity's decor view. The two-argument constructor looks up each id
 * and casts it to the field's declared class. unbind nulls the same fields and forgets the target.
 * Any field added to the activity with a binding needs both a lookup here and a matching null in
 * unbind, in the same shape as the others.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.MyGridView;

public class NewCreateTwAct_ViewBinding implements Unbinder {
  private NewCreateTwAct target;

  @UiThread
  public NewCreateTwAct_ViewBinding(NewCreateTwAct target) {
    // The decor view covers the activity's whole window, so setContentView must already have run,
    // or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCreateTwAct_ViewBinding(NewCreateTwAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source tree or the view is not of
    // the given class; the quoted text names the field in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    // gv_photo must be a MyGridView in the layout; a plain GridView with this id would fail the
    // class check.
    target.gv_photo = Utils.findRequiredViewAsType(source, R.id.gv_photo, "field 'gv_photo'", MyGridView.class);
    // The three EditText fields et_coment, et_link_title and et_link_content are all required, so
    // the layout must contain each id.
    target.et_coment = Utils.findRequiredViewAsType(source, R.id.et_coment, "field 'et_coment'", EditText.class);
    target.et_link_title = Utils.findRequiredViewAsType(source, R.id.et_link_title, "field 'et_link_title'", EditText.class);
    target.et_link_content = Utils.findRequiredViewAsType(source, R.id.et_link_content, "field 'et_link_content'", EditText.class);
    // fl_adr is looked up as a FrameLayout and tv_adr as a TextView; each must have that type in
    // the layout.
    target.fl_adr = Utils.findRequiredViewAsType(source, R.id.fl_adr, "field 'fl_adr'", FrameLayout.class);
    target.tv_adr = Utils.findRequiredViewAsType(source, R.id.tv_adr, "field 'tv_adr'", TextView.class);
    // et_amount_id, et_rps_count_id and et_rps_note_id are EditText lookups with the same
    // missing-id and wrong-type failure.
    target.et_amount_id = Utils.findRequiredViewAsType(source, R.id.et_amount_id, "field 'et_amount_id'", EditText.class);
    target.et_rps_count_id = Utils.findRequiredViewAsType(source, R.id.et_rps_count_id, "field 'et_rps_count_id'", EditText.class);
    target.et_rps_note_id = Utils.findRequiredViewAsType(source, R.id.et_rps_note_id, "field 'et_rps_note_id'", EditText.class);
    // Five TextView fields follow; any TextView subclass with the right id also passes the check.
    target.tv_summit = Utils.findRequiredViewAsType(source, R.id.tv_summit, "field 'tv_summit'", TextView.class);
    target.tv_look = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tv_look'", TextView.class);
    target.tv_video_tip = Utils.findRequiredViewAsType(source, R.id.tv_video_tip, "field 'tv_video_tip'", TextView.class);
    target.tv_pic_tip = Utils.findRequiredViewAsType(source, R.id.tv_pic_tip, "field 'tv_pic_tip'", TextView.class);
    target.tv_redp_tip = Utils.findRequiredViewAsType(source, R.id.tv_redp_tip, "field 'tv_redp_tip'", TextView.class);
    // ll_location, ll_red and ll_link are required LinearLayouts; iv_red_tip, iv_arrow and
    // iv_cancel are required ImageViews.
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_red = Utils.findRequiredViewAsType(source, R.id.ll_red, "field 'll_red'", LinearLayout.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.iv_red_tip = Utils.findRequiredViewAsType(source, R.id.iv_red_tip, "field 'iv_red_tip'", ImageView.class);
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.tv_redp_a = Utils.findRequiredViewAsType(source, R.id.tv_redp_a, "field 'tv_redp_a'", TextView.class);
    target.tv_loc_title = Utils.findRequiredViewAsType(source, R.id.tv_loc_title, "field 'tv_loc_title'", TextView.class);
    target.tv_loc_desc = Utils.findRequiredViewAsType(source, R.id.tv_loc_desc, "field 'tv_loc_desc'", TextView.class);
    // ll_goods and ll_goods_item are required LinearLayouts; fl_goods is a FrameLayout and
    // tv_goods_title a TextView.
    target.ll_goods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'll_goods'", LinearLayout.class);
    target.fl_goods = Utils.findRequiredViewAsType(source, R.id.fl_goods, "field 'fl_goods'", FrameLayout.class);
    target.ll_goods_item = Utils.findRequiredViewAsType(source, R.id.ll_goods_item, "field 'll_goods_item'", LinearLayout.class);
    target.tv_goods_title = Utils.findRequiredViewAsType(source, R.id.tv_goods_title, "field 'tv_goods_title'", TextView.class);
    // The last lookups: one LinearLayout, one ImageView and three TextViews; the fields are filled
    // in this order and each is set once.
    target.ll_check_video = Utils.findRequiredViewAsType(source, R.id.ll_check_video, "field 'll_check_video'", LinearLayout.class);
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
    target.tv_check_to_video = Utils.findRequiredViewAsType(source, R.id.tv_check_to_video, "field 'tv_check_to_video'", TextView.class);
    target.tv_quan_tip = Utils.findRequiredViewAsType(source, R.id.tv_quan_tip, "field 'tv_quan_tip'", TextView.class);
    target.tv_pic_title = Utils.findRequiredViewAsType(source, R.id.tv_pic_title, "field 'tv_pic_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCreateTwAct target = this.target;
    // target is nulled right after, so a second unbind throws here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields assigned in the constructor, so the activity holds no view
    // references after unbinding.
    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.gv_photo = null;
    target.et_coment = null;
    target.et_link_title = null;
    target.et_link_content = null;
    target.fl_adr = null;
    target.tv_adr = null;
    target.et_amount_id = null;
    target.et_rps_count_id = null;
    target.et_rps_note_id = null;
    target.tv_summit = null;
    target.tv_look = null;
    target.tv_video_tip = null;
    target.tv_pic_tip = null;
    target.tv_redp_tip = null;
    target.ll_location = null;
    target.ll_red = null;
    target.ll_link = null;
    target.iv_red_tip = null;
    target.iv_arrow = null;
    target.iv_cancel = null;
    target.tv_redp_a = null;
    target.tv_loc_title = null;
    target.tv_loc_desc = null;
    target.ll_goods = null;
    target.fl_goods = null;
    target.ll_goods_item = null;
    target.tv_goods_title = null;
    target.ll_check_video = null;
    target.iv_check = null;
    target.tv_check_to_video = null;
    target.tv_quan_tip = null;
    target.tv_pic_title = null;
  }
}
