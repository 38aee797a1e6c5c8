package com.zendavel.qm666888.act.contact.friendinfo;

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
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

/**
 * Binds the friend page.
 * The fields carry no @BindView, so each is bound from the id of its name.
 */
public class FriendInfoAct_ViewBinding implements Unbinder {
  private FriendInfoAct target;

  @UiThread
  public FriendInfoAct_ViewBinding(FriendInfoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendInfoAct_ViewBinding(FriendInfoAct target, View source) {
    this.target = target;

    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.ll_video = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'll_video'", FrameLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundAngleFImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_number = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'tv_user_number'", TextView.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.gv_friend_img = Utils.findRequiredViewAsType(source, R.id.gv_friend_img, "field 'gv_friend_img'", MyGridView.class);
    target.tv_self_introduction_content = Utils.findRequiredViewAsType(source, R.id.tv_self_introduction_content, "field 'tv_self_introduction_content'", TextView.class);
    target.tv_chat_to_friend = Utils.findRequiredViewAsType(source, R.id.tv_chat_to_friend, "field 'tv_chat_to_friend'", TextView.class);
    target.tv_invite_add_friend = Utils.findRequiredViewAsType(source, R.id.tv_invite_add_friend, "field 'tv_invite_add_friend'", TextView.class);
    target.ll_nm = Utils.findRequiredViewAsType(source, R.id.ll_nm, "field 'll_nm'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_setting_nick = Utils.findRequiredViewAsType(source, R.id.ll_setting_nick, "field 'll_setting_nick'", LinearLayout.class);
    target.ll_add_f_request = Utils.findRequiredViewAsType(source, R.id.ll_add_f_request, "field 'll_add_f_request'", LinearLayout.class);
    target.ll_req_remark = Utils.findRequiredViewAsType(source, R.id.ll_req_remark, "field 'll_req_remark'", LinearLayout.class);
    target.ll_req_r_remark = Utils.findRequiredViewAsType(source, R.id.ll_req_r_remark, "field 'll_req_r_remark'", LinearLayout.class);
    target.tv_add_reject = Utils.findRequiredViewAsType(source, R.id.tv_add_reject, "field 'tv_add_reject'", TextView.class);
    target.tv_add_pass = Utils.findRequiredViewAsType(source, R.id.tv_add_pass, "field 'tv_add_pass'", TextView.class);
    target.tv_self_message = Utils.findRequiredViewAsType(source, R.id.tv_self_message, "field 'tv_self_message'", TextView.class);
    target.tv_text_length = Utils.findRequiredViewAsType(source, R.id.tv_text_length, "field 'tv_text_length'", TextView.class);
    target.tv_mark = Utils.findRequiredViewAsType(source, R.id.tv_mark, "field 'tv_mark'", TextView.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendInfoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_remark = null;
    target.ll_video = null;
    target.iv_head = null;
    target.tv_user_name = null;
    target.tv_user_number = null;
    target.tv_nick = null;
    target.gv_friend_img = null;
    target.tv_self_introduction_content = null;
    target.tv_chat_to_friend = null;
    target.tv_invite_add_friend = null;
    target.ll_nm = null;
    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.iv_play = null;
    target.iv_img = null;
    target.ll_bottom = null;
    target.ll_setting_nick = null;
    target.ll_add_f_request = null;
    target.ll_req_remark = null;
    target.ll_req_r_remark = null;
    target.tv_add_reject = null;
    target.tv_add_pass = null;
    target.tv_self_message = null;
    target.tv_text_length = null;
    target.tv_mark = null;
    target.iv_del = null;
  }
}
