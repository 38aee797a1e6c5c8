package com.zendavel.qm666888.act.chat.mssagefunc.tw;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.TagListView;
import com.zendavel.qm666888.act.view.SquareImageView;

/**
 * Binds the video post form.
 */
public class CreateTwVideoAct_ViewBinding implements Unbinder {
  private CreateTwVideoAct target;

  @UiThread
  public CreateTwVideoAct_ViewBinding(CreateTwVideoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateTwVideoAct_ViewBinding(CreateTwVideoAct target, View source) {
    this.target = target;

    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.et_coment = Utils.findRequiredViewAsType(source, R.id.et_coment, "field 'et_coment'", EditText.class);
    target.ll_video_shot = Utils.findRequiredViewAsType(source, R.id.ll_video_shot, "field 'll_video_shot'", LinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.sv_shot_pic = Utils.findRequiredViewAsType(source, R.id.sv_shot_pic, "field 'sv_shot_pic'", ImageView.class);
    target.rl_video_cover = Utils.findRequiredViewAsType(source, R.id.rl_video_cover, "field 'rl_video_cover'", RelativeLayout.class);
    target.rl_video_pic = Utils.findRequiredViewAsType(source, R.id.rl_video_pic, "field 'rl_video_pic'", RelativeLayout.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.rl_tag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'rl_tag'", RelativeLayout.class);
    target.tagview = Utils.findRequiredViewAsType(source, R.id.tagview, "field 'tagview'", TagListView.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_tm = Utils.findRequiredViewAsType(source, R.id.tv_tm, "field 'tv_tm'", TextView.class);
    target.tv_template_choose = Utils.findRequiredViewAsType(source, R.id.tv_template_choose, "field 'tv_template_choose'", TextView.class);
    target.rl_template = Utils.findRequiredViewAsType(source, R.id.rl_template, "field 'rl_template'", RelativeLayout.class);
    target.ll_link_cont = Utils.findRequiredViewAsType(source, R.id.ll_link_cont, "field 'll_link_cont'", LinearLayout.class);
    target.tv_link = Utils.findRequiredViewAsType(source, R.id.tv_link, "field 'tv_link'", TextView.class);
    target.iv_link_img = Utils.findRequiredViewAsType(source, R.id.iv_link_img, "field 'iv_link_img'", SquareImageView.class);
    target.tv_noti_desc = Utils.findRequiredViewAsType(source, R.id.tv_noti_desc, "field 'tv_noti_desc'", TextView.class);
    target.tgl_noti = Utils.findRequiredViewAsType(source, R.id.tgl_noti, "field 'tgl_noti'", ToggleButton.class);
    target.rl_noti = Utils.findRequiredViewAsType(source, R.id.rl_noti, "field 'rl_noti'", RelativeLayout.class);
    target.tv_redp_desc = Utils.findRequiredViewAsType(source, R.id.tv_redp_desc, "field 'tv_redp_desc'", TextView.class);
    target.tv_amt = Utils.findRequiredViewAsType(source, R.id.tv_amt, "field 'tv_amt'", TextView.class);
    target.ll_amt = Utils.findRequiredViewAsType(source, R.id.ll_amt, "field 'll_amt'", LinearLayout.class);
    target.rl_location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", RelativeLayout.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.iv_location_minus = Utils.findRequiredViewAsType(source, R.id.iv_location_minus, "field 'iv_location_minus'", ImageView.class);
    target.tv_time_tip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'tv_time_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateTwVideoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bg = null;
    target.et_coment = null;
    target.ll_video_shot = null;
    target.iv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.iv_right = null;
    target.sv_shot_pic = null;
    target.rl_video_cover = null;
    target.rl_video_pic = null;
    target.iv_del = null;
    target.rl_tag = null;
    target.tagview = null;
    target.tv_size = null;
    target.tv_tm = null;
    target.tv_template_choose = null;
    target.rl_template = null;
    target.ll_link_cont = null;
    target.tv_link = null;
    target.iv_link_img = null;
    target.tv_noti_desc = null;
    target.tgl_noti = null;
    target.rl_noti = null;
    target.tv_redp_desc = null;
    target.tv_amt = null;
    target.ll_amt = null;
    target.rl_location = null;
    target.tv_location = null;
    target.iv_location_minus = null;
    target.tv_time_tip = null;
  }
}
