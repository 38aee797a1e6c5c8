/*
 * Wires the group chat screen's views into fields of a GroupChatAct using Butter Knife. The
 * constructor looks up each view by resource id inside a source view and stores it, cast to its
 * type, in the matching field. unbind clears every one of those fields again. Binding must happen
 * after the activity's layout is in place, and each binding object may be unbound only once.
 */
package com.zendavel.qm666888.act.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.utils.AutoHorizontalScrollTextView;

/**
 * Holds the bound activity until unbind; a null target means the bindings have already been
 * released.
 */
public class GroupChatAct_ViewBinding implements Unbinder {
  private GroupChatAct target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set or the
   * required lookups below fail.
   */
  public GroupChatAct_ViewBinding(GroupChatAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: Utils.findRequiredViewAsType throws an IllegalStateException naming
   * the field if the id is missing from source or the view is not of the given class.
   */
  public GroupChatAct_ViewBinding(GroupChatAct target, View source) {
    this.target = target;

    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    // The title is bound as AutoHorizontalScrollTextView, so the layout must use that class for
    // tv_title, not a plain TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", AutoHorizontalScrollTextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.ll_commemnnt = Utils.findRequiredViewAsType(source, R.id.ll_commemnnt, "field 'll_commemnnt'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_comment_msg = Utils.findRequiredViewAsType(source, R.id.tv_comment_msg, "field 'tv_comment_msg'", TextView.class);
    target.iv_action_arrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'iv_action_arrow'", ImageView.class);
    target.fl_main = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'fl_main'", FrameLayout.class);
    // The field name differs from its id: listView is filled from lv_group.
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'listView'", RecyclerView.class);
    target.ll_group_seal = Utils.findRequiredViewAsType(source, R.id.ll_group_seal, "field 'll_group_seal'", LinearLayout.class);
    target.ll_group_seal_back = Utils.findRequiredViewAsType(source, R.id.ll_group_seal_back, "field 'll_group_seal_back'", LinearLayout.class);
    target.ll_group_seal_out = Utils.findRequiredViewAsType(source, R.id.ll_group_seal_out, "field 'll_group_seal_out'", LinearLayout.class);
    target.tv_seal_title = Utils.findRequiredViewAsType(source, R.id.tv_seal_title, "field 'tv_seal_title'", TextView.class);
    target.et_content_b = Utils.findRequiredViewAsType(source, R.id.et_content_b, "field 'et_content_b'", EditText.class);
    target.ll_text = Utils.findRequiredViewAsType(source, R.id.ll_text, "field 'll_text'", LinearLayout.class);
    target.tv_audio_id = Utils.findRequiredViewAsType(source, R.id.tv_audio_id, "field 'tv_audio_id'", TextView.class);
    target.ll_redp = Utils.findRequiredViewAsType(source, R.id.ll_redp, "field 'll_redp'", LinearLayout.class);
    target.ll_location = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'll_location'", LinearLayout.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.ll_tw = Utils.findRequiredViewAsType(source, R.id.ll_tw, "field 'll_tw'", LinearLayout.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", LinearLayout.class);
    target.ll_record = Utils.findRequiredViewAsType(source, R.id.ll_record, "field 'll_record'", LinearLayout.class);
    target.ll_sq_func = Utils.findRequiredViewAsType(source, R.id.ll_sq_func, "field 'll_sq_func'", LinearLayout.class);
    target.iv_audio = Utils.findRequiredViewAsType(source, R.id.iv_audio, "field 'iv_audio'", ImageView.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.ll_fk = Utils.findRequiredViewAsType(source, R.id.ll_fk, "field 'll_fk'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupChatAct target = this.target;
    // A second unbind throws instead of passing quietly, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so the guard above trips on any repeated call; the
    // nulling that follows drops the activity's references to its views.
    this.target = null;

    target.iv_left = null;
    target.tv_title = null;
    target.iv_right = null;
    target.ll_commemnnt = null;
    target.iv_head = null;
    target.tv_comment_msg = null;
    target.iv_action_arrow = null;
    target.fl_main = null;
    target.listView = null;
    target.ll_group_seal = null;
    target.ll_group_seal_back = null;
    target.ll_group_seal_out = null;
    target.tv_seal_title = null;
    target.et_content_b = null;
    target.ll_text = null;
    target.tv_audio_id = null;
    target.ll_redp = null;
    target.ll_location = null;
    target.ll_link = null;
    target.ll_tw = null;
    target.ll_video = null;
    target.ll_record = null;
    target.ll_sq_func = null;
    target.iv_audio = null;
    target.tv_send = null;
    target.ll_fk = null;
  }
}
