/*
 * Looks up the setting screen's views by resource id, stores each in a field of a
 * LiveRoomSettingAct, and releases them again on request. The constructor does every lookup in one
 * pass over the given root view, so an id missing from the layout, or present with an incompatible
 * type, fails at construction rather than later when the field is used. unbind() reverses the work
 * by nulling the same fields. The stored target reference doubles as the bound/unbound flag, so
 * unbind may be called only once per instance.
 */
package com.zendavel.qm666888.act.chat.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.act.view.MyRcmtGridView;

/**
 * Implements butterknife's Unbinder so the owning activity can keep this as a plain Unbinder and
 * call unbind() once its views should be let go.
 */
public class LiveRoomSettingAct_ViewBinding implements Unbinder {
  /**
   * Activity whose fields receive the views. It is non-null from construction until unbind(), and
   * null afterwards marks this binding as already cleared.
   */
  private LiveRoomSettingAct target;

  public LiveRoomSettingAct_ViewBinding(LiveRoomSettingAct target) {
    // Uses the window's decor view as the search root, so the lookups cover the whole window. The
    // activity's content layout must already be set before this runs, or the required lookups find
    // nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Works against any root view, so callers can bind to a view other than the window's. Every
   * lookup below is required and none is optional, so the layout must contain all of these ids.
   */
  public LiveRoomSettingAct_ViewBinding(LiveRoomSettingAct target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts it to the given class. A missing
    // view, or a view of another type, makes it throw IllegalStateException, and the message
    // includes the quoted field description so the failing field can be identified.
    target.ll_group_wxservice = Utils.findRequiredViewAsType(source, R.id.ll_group_wxservice, "field 'll_group_wxservice'", LinearLayout.class);
    target.tv_group_wxservice = Utils.findRequiredViewAsType(source, R.id.tv_group_wxservice, "field 'tv_group_wxservice'", TextView.class);
    target.tv_wxservice_content = Utils.findRequiredViewAsType(source, R.id.tv_wxservice_content, "field 'tv_wxservice_content'", TextView.class);
    // findRequiredView returns a plain View with no cast, so the layout may declare any widget
    // type for this id.
    target.v_wx_service_1 = Utils.findRequiredView(source, R.id.v_wx_service_1, "field 'v_wx_service_1'");
    target.v_wx_service_2 = Utils.findRequiredView(source, R.id.v_wx_service_2, "field 'v_wx_service_2'");
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.ll_gp_name = Utils.findRequiredViewAsType(source, R.id.ll_gp_name, "field 'll_gp_name'", LinearLayout.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_gp_name = Utils.findRequiredViewAsType(source, R.id.tv_gp_name, "field 'tv_gp_name'", TextView.class);
    // Bound as MyGridView, so the layout element for gv_head must be a MyGridView or a subclass of
    // it. A plain GridView would fail the type check.
    target.gv_head = Utils.findRequiredViewAsType(source, R.id.gv_head, "field 'gv_head'", MyGridView.class);
    target.ll_all_mem = Utils.findRequiredViewAsType(source, R.id.ll_all_mem, "field 'll_all_mem'", LinearLayout.class);
    target.tv_all_mem = Utils.findRequiredViewAsType(source, R.id.tv_all_mem, "field 'tv_all_mem'", TextView.class);
    target.ll_gp_qc = Utils.findRequiredViewAsType(source, R.id.ll_gp_qc, "field 'll_gp_qc'", LinearLayout.class);
    target.ll_gp_nick = Utils.findRequiredViewAsType(source, R.id.ll_gp_nick, "field 'll_gp_nick'", LinearLayout.class);
    target.tv_gp_nick = Utils.findRequiredViewAsType(source, R.id.tv_gp_nick, "field 'tv_gp_nick'", TextView.class);
    target.ll_report = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
    target.tv_del_exit_gp = Utils.findRequiredViewAsType(source, R.id.tv_del_exit_gp, "field 'tv_del_exit_gp'", TextView.class);
    target.ll_admin = Utils.findRequiredViewAsType(source, R.id.ll_admin, "field 'll_admin'", LinearLayout.class);
    target.tv_admin = Utils.findRequiredViewAsType(source, R.id.tv_admin, "field 'tv_admin'", TextView.class);
    target.gv_admin = Utils.findRequiredViewAsType(source, R.id.gv_admin, "field 'gv_admin'", MyGridView.class);
    target.v_allow_add_friend = Utils.findRequiredView(source, R.id.v_allow_add_friend, "field 'v_allow_add_friend'");
    target.ll_allow_add_friend = Utils.findRequiredViewAsType(source, R.id.ll_allow_add_friend, "field 'll_allow_add_friend'", LinearLayout.class);
    // Toggle rows are bound as ToggleButton, so their layout widgets must be ToggleButton or a
    // subclass. This binding attaches no listeners; the activity handles their checked state.
    target.tgl_allow_add_friend_btn = Utils.findRequiredViewAsType(source, R.id.tgl_allow_add_friend_btn, "field 'tgl_allow_add_friend_btn'", ToggleButton.class);
    target.tgl_msg_message_top = Utils.findRequiredViewAsType(source, R.id.tgl_msg_message_top, "field 'tgl_msg_message_top'", ToggleButton.class);
    target.tv_gp_num = Utils.findRequiredViewAsType(source, R.id.tv_gp_num, "field 'tv_gp_num'", TextView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    target.view_top = Utils.findRequiredView(source, R.id.view_top, "field 'view_top'");
    target.ll_gp_num = Utils.findRequiredViewAsType(source, R.id.ll_gp_num, "field 'll_gp_num'", LinearLayout.class);
    target.ll_group_inform = Utils.findRequiredViewAsType(source, R.id.ll_group_inform, "field 'll_group_inform'", LinearLayout.class);
    target.ll_chat_bg = Utils.findRequiredViewAsType(source, R.id.ll_chat_bg, "field 'll_chat_bg'", LinearLayout.class);
    target.tv_inform_content = Utils.findRequiredViewAsType(source, R.id.tv_inform_content, "field 'tv_inform_content'", TextView.class);
    target.tv_un_setting = Utils.findRequiredViewAsType(source, R.id.tv_un_setting, "field 'tv_un_setting'", TextView.class);
    target.iv_hite_inform = Utils.findRequiredViewAsType(source, R.id.iv_hite_inform, "field 'iv_hite_inform'", ImageView.class);
    target.iv_gp_num_qr = Utils.findRequiredViewAsType(source, R.id.iv_gp_num_qr, "field 'iv_gp_num_qr'", ImageView.class);
    target.v_qr_line = Utils.findRequiredView(source, R.id.v_qr_line, "field 'v_qr_line'");
    target.ll_choose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'll_choose'", LinearLayout.class);
    target.ll_choose_all = Utils.findRequiredViewAsType(source, R.id.ll_choose_all, "field 'll_choose_all'", LinearLayout.class);
    target.tv_choose = Utils.findRequiredViewAsType(source, R.id.tv_choose, "field 'tv_choose'", TextView.class);
    target.view_chooose = Utils.findRequiredView(source, R.id.view_chooose, "field 'view_chooose'");
    // These four link containers are fetched as plain View, while ll_gp_link1 and ll_gp_link2
    // below are cast to LinearLayout. Changing a layout element's type therefore matters only for
    // the cast ones.
    target.ll_gp_link_view = Utils.findRequiredView(source, R.id.ll_gp_link_view, "field 'll_gp_link_view'");
    target.ll_gp_link_view1 = Utils.findRequiredView(source, R.id.ll_gp_link_view1, "field 'll_gp_link_view1'");
    target.ll_gp_link_view2 = Utils.findRequiredView(source, R.id.ll_gp_link_view2, "field 'll_gp_link_view2'");
    target.ll_gp_link_view3 = Utils.findRequiredView(source, R.id.ll_gp_link_view3, "field 'll_gp_link_view3'");
    target.ll_gp_link1 = Utils.findRequiredViewAsType(source, R.id.ll_gp_link1, "field 'll_gp_link1'", LinearLayout.class);
    target.ll_gp_link2 = Utils.findRequiredViewAsType(source, R.id.ll_gp_link2, "field 'll_gp_link2'", LinearLayout.class);
    // Despite its ll_ prefix this field is bound as a TextView, so the layout element for this id
    // must be a TextView or a subclass.
    target.ll_gp_link1_title = Utils.findRequiredViewAsType(source, R.id.ll_gp_link1_title, "field 'll_gp_link1_title'", TextView.class);
    target.tv_gp_link2_title = Utils.findRequiredViewAsType(source, R.id.tv_gp_link2_title, "field 'tv_gp_link2_title'", TextView.class);
    // Uses MyRcmtGridView, a different type from the one used for gv_head and gv_admin, so the two
    // grid kinds cannot be swapped in the layout.
    target.gv_intr_pics = Utils.findRequiredViewAsType(source, R.id.gv_intr_pics, "field 'gv_intr_pics'", MyRcmtGridView.class);
    target.ll_share_to = Utils.findRequiredViewAsType(source, R.id.ll_share_to, "field 'll_share_to'", LinearLayout.class);
    target.tgl_msg_rec_btn = Utils.findRequiredViewAsType(source, R.id.tgl_msg_rec_btn, "field 'tgl_msg_rec_btn'", ToggleButton.class);
    target.tv_live_room_intro = Utils.findRequiredViewAsType(source, R.id.tv_live_room_intro, "field 'tv_live_room_intro'", TextView.class);
    target.view_line_gvhead = Utils.findRequiredView(source, R.id.view_line_gvhead, "field 'view_line_gvhead'");
    target.ll_pic = Utils.findRequiredViewAsType(source, R.id.ll_pic, "field 'll_pic'", LinearLayout.class);
    // Last required lookup. If construction gets past this line, every field above is non-null.
    target.ll_cal = Utils.findRequiredViewAsType(source, R.id.ll_cal, "field 'll_cal'", LinearLayout.class);
  }

  /**
   * Clears every view field set in the constructor. The activity calls it once its views are no
   * longer needed, so that it stops holding references to them.
   */
  @Override
  public void unbind() {
    LiveRoomSettingAct target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is dropped before the fields are cleared; the local copy is
    // still used to reach the activity below, and the instance already counts as cleared.
    this.target = null;

    // Each field assigned in the constructor is nulled here. A field added to the constructor must
    // also be added to this list, or the activity keeps that view alive after unbind.
    target.ll_group_wxservice = null;
    target.tv_group_wxservice = null;
    target.tv_wxservice_content = null;
    target.v_wx_service_1 = null;
    target.v_wx_service_2 = null;
    target.iv_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.ll_gp_name = null;
    target.ll_bg = null;
    target.tv_gp_name = null;
    target.gv_head = null;
    target.ll_all_mem = null;
    target.tv_all_mem = null;
    target.ll_gp_qc = null;
    target.ll_gp_nick = null;
    target.tv_gp_nick = null;
    target.ll_report = null;
    target.tv_del_exit_gp = null;
    target.ll_admin = null;
    target.tv_admin = null;
    target.gv_admin = null;
    target.v_allow_add_friend = null;
    target.ll_allow_add_friend = null;
    target.tgl_allow_add_friend_btn = null;
    target.tgl_msg_message_top = null;
    target.tv_gp_num = null;
    target.ll_top = null;
    target.view_bottom = null;
    target.view_top = null;
    target.ll_gp_num = null;
    target.ll_group_inform = null;
    target.ll_chat_bg = null;
    target.tv_inform_content = null;
    target.tv_un_setting = null;
    target.iv_hite_inform = null;
    target.iv_gp_num_qr = null;
    target.v_qr_line = null;
    target.ll_choose = null;
    target.ll_choose_all = null;
    target.tv_choose = null;
    target.view_chooose = null;
    target.ll_gp_link_view = null;
    target.ll_gp_link_view1 = null;
    target.ll_gp_link_view2 = null;
    target.ll_gp_link_view3 = null;
    target.ll_gp_link1 = null;
    target.ll_gp_link2 = null;
    target.ll_gp_link1_title = null;
    target.tv_gp_link2_title = null;
    target.gv_intr_pics = null;
    target.ll_share_to = null;
    target.tgl_msg_rec_btn = null;
    target.tv_live_room_intro = null;
    target.view_line_gvhead = null;
    target.ll_pic = null;
    // After this last assignment the activity holds no view from this binding, so code that runs
    // later must not dereference these fields.
    target.ll_cal = null;
  }
}
