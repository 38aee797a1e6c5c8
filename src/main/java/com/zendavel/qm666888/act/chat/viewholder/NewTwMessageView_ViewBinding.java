/*
 * Binds the views of NewTwMessageView from a source view by resource id, then releases them. Apart
 * from tv_date, every left-side view has a right-side twin with the same type and the same suffix.
 * Each lookup goes through Utils.findRequiredViewAsType, which fails when the id is missing or the
 * view is not of the given class. The result is assigned straight to the matching field of target.
 * unbind nulls all of those fields, and works once per binding.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.MyGridView;
import com.zendavel.qm666888.act.view.RectImageView;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

public class NewTwMessageView_ViewBinding implements Unbinder {
  private NewTwMessageView target;

  /**
   * Must run on the UI thread. Each lookup finds the id under source, checks the view against the
   * given class and assigns it to target. A missing id or a wrong type throws
   * IllegalStateException with the quoted field description, so the layout must contain every id
   * listed here.
   */
  @UiThread
  public NewTwMessageView_ViewBinding(NewTwMessageView target, View source) {
    this.target = target;

    // tv_date is the only view without a left or right counterpart.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    // The field is iv_head_left_f, but the id is iv_head_left_offical. Renaming either means
    // editing this line, and the same holds for the right-side head at iv_head_right_offical.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
    // The left-side message views follow. The right side repeats them from iv_head_right_f onward,
    // with the same types in the same order.
    target.ll_msg_left = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_msg_left'", LinearLayout.class);
    // gv_photo_left is typed MyGridView, and the single-picture and video-picture views are typed
    // RectImageView, so the layout must use those classes at these ids.
    target.gv_photo_left = Utils.findRequiredViewAsType(source, R.id.gv_photo_left, "field 'gv_photo_left'", MyGridView.class);
    target.iv_left_single_pic = Utils.findRequiredViewAsType(source, R.id.iv_left_single_pic, "field 'iv_left_single_pic'", RectImageView.class);
    // rl_left_video is cast to FrameLayout, so the view at this id must be a FrameLayout or a
    // subclass of it.
    target.rl_left_video = Utils.findRequiredViewAsType(source, R.id.rl_left_video, "field 'rl_left_video'", FrameLayout.class);
    target.iv_left_video_pic = Utils.findRequiredViewAsType(source, R.id.iv_left_video_pic, "field 'iv_left_video_pic'", RectImageView.class);
    target.iv_left_play = Utils.findRequiredViewAsType(source, R.id.iv_left_play, "field 'iv_left_play'", ImageView.class);
    // Bottom button row of the left side; its fv group, count text, fv icon, share group and more
    // icon are bound next.
    target.ll_btm_btn_left = Utils.findRequiredViewAsType(source, R.id.ll_btm_btn_left, "field 'll_btm_btn_left'", LinearLayout.class);
    target.ll_fv_left = Utils.findRequiredViewAsType(source, R.id.ll_fv_left, "field 'll_fv_left'", LinearLayout.class);
    target.tv_fv_cnt_left = Utils.findRequiredViewAsType(source, R.id.tv_fv_cnt_left, "field 'tv_fv_cnt_left'", TextView.class);
    target.iv_fv_left = Utils.findRequiredViewAsType(source, R.id.iv_fv_left, "field 'iv_fv_left'", ImageView.class);
    target.ll_share_left = Utils.findRequiredViewAsType(source, R.id.ll_share_left, "field 'll_share_left'", LinearLayout.class);
    target.iv_more_left = Utils.findRequiredViewAsType(source, R.id.iv_more_left, "field 'iv_more_left'", ImageView.class);
    // Same naming split as on the left: the field ends in _f and the id ends in _offical.
    target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.ll_msg_right = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_msg_right'", LinearLayout.class);
    target.gv_photo_right = Utils.findRequiredViewAsType(source, R.id.gv_photo_right, "field 'gv_photo_right'", MyGridView.class);
    target.iv_right_single_pic = Utils.findRequiredViewAsType(source, R.id.iv_right_single_pic, "field 'iv_right_single_pic'", RectImageView.class);
    // Like its left twin, the view at rl_right_video must be a FrameLayout.
    target.rl_right_video = Utils.findRequiredViewAsType(source, R.id.rl_right_video, "field 'rl_right_video'", FrameLayout.class);
    target.iv_right_video_pic = Utils.findRequiredViewAsType(source, R.id.iv_right_video_pic, "field 'iv_right_video_pic'", RectImageView.class);
    target.iv_right_play = Utils.findRequiredViewAsType(source, R.id.iv_right_play, "field 'iv_right_play'", ImageView.class);
    target.ll_btm_btn_right = Utils.findRequiredViewAsType(source, R.id.ll_btm_btn_right, "field 'll_btm_btn_right'", LinearLayout.class);
    target.ll_fv_right = Utils.findRequiredViewAsType(source, R.id.ll_fv_right, "field 'll_fv_right'", LinearLayout.class);
    target.tv_fv_cnt_right = Utils.findRequiredViewAsType(source, R.id.tv_fv_cnt_right, "field 'tv_fv_cnt_right'", TextView.class);
    target.iv_fv_right = Utils.findRequiredViewAsType(source, R.id.iv_fv_right, "field 'iv_fv_right'", ImageView.class);
    target.ll_share_right = Utils.findRequiredViewAsType(source, R.id.ll_share_right, "field 'll_share_right'", LinearLayout.class);
    target.iv_more_right = Utils.findRequiredViewAsType(source, R.id.iv_more_right, "field 'iv_more_right'", ImageView.class);
    // The template views are bound after both message sides, left first, then right.
    target.ll_left_template = Utils.findRequiredViewAsType(source, R.id.ll_left_template, "field 'll_left_template'", LinearLayout.class);
    target.iv_left_t_noti = Utils.findRequiredViewAsType(source, R.id.iv_left_t_noti, "field 'iv_left_t_noti'", ImageView.class);
    target.iv_left_t_red = Utils.findRequiredViewAsType(source, R.id.iv_left_t_red, "field 'iv_left_t_red'", ImageView.class);
    target.ll_right_template = Utils.findRequiredViewAsType(source, R.id.ll_right_template, "field 'll_right_template'", LinearLayout.class);
    target.iv_right_t_noti = Utils.findRequiredViewAsType(source, R.id.iv_right_t_noti, "field 'iv_right_t_noti'", ImageView.class);
    target.iv_right_t_red = Utils.findRequiredViewAsType(source, R.id.iv_right_t_red, "field 'iv_right_t_red'", ImageView.class);
    // tv_d_iden_left and tv_d_iden_right are TextViews; the ll_cmt containers that follow are
    // LinearLayouts.
    target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
    target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
    target.ll_cmt_left = Utils.findRequiredViewAsType(source, R.id.ll_cmt_left, "field 'll_cmt_left'", LinearLayout.class);
    target.ll_cmt_right = Utils.findRequiredViewAsType(source, R.id.ll_cmt_right, "field 'll_cmt_right'", LinearLayout.class);
  }

  /**
   * target is read and cleared first, so a second call throws IllegalStateException before any
   * field is touched.
   */
  @Override
  public void unbind() {
    NewTwMessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here in the same order, so the holder drops its
    // references to the views. A field added to the constructor must be added here too.
    target.tv_date = null;
    target.iv_head_left_f = null;
    target.tv_name_left = null;
    target.ll_msg_left = null;
    target.gv_photo_left = null;
    target.iv_left_single_pic = null;
    target.rl_left_video = null;
    target.iv_left_video_pic = null;
    target.iv_left_play = null;
    target.ll_btm_btn_left = null;
    target.ll_fv_left = null;
    target.tv_fv_cnt_left = null;
    target.iv_fv_left = null;
    target.ll_share_left = null;
    target.iv_more_left = null;
    target.iv_head_right_f = null;
    target.tv_name_right = null;
    target.ll_msg_right = null;
    target.gv_photo_right = null;
    target.iv_right_single_pic = null;
    target.rl_right_video = null;
    target.iv_right_video_pic = null;
    target.iv_right_play = null;
    target.ll_btm_btn_right = null;
    target.ll_fv_right = null;
    target.tv_fv_cnt_right = null;
    target.iv_fv_right = null;
    target.ll_share_right = null;
    target.iv_more_right = null;
    target.ll_left_template = null;
    target.iv_left_t_noti = null;
    target.iv_left_t_red = null;
    target.ll_right_template = null;
    target.iv_right_t_noti = null;
    target.iv_right_t_red = null;
    target.tv_d_iden_left = null;
    target.tv_d_iden_right = null;
    target.ll_cmt_left = null;
    target.ll_cmt_right = null;
  }
}
