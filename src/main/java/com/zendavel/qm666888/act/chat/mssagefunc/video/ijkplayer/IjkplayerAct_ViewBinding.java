/*
 * Looks up each view of the IjkplayerAct screen by its resource id, casts it to the declared type
 * and stores it in the matching activity field, then clears those fields again on unbind. All
 * binding happens in the constructor, and unbind may be called at most once afterwards. The
 * constructor and unbind touch the same 82 fields in the same order. A view added to one list must
 * also be added to the other, or its field stays bound after unbind.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.goods.RcmScrollTextView;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.act.view.RoundnessProgressBar;
import com.zendavel.qm666888.act.view.circle.CircleImage;

/**
 * Implements the Butter Knife Unbinder contract, so a caller holding only the Unbinder can release
 * the views without knowing the activity type.
 */
public class IjkplayerAct_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind tells that the
   * bindings were already released.
   */
  private IjkplayerAct target;

  /**
   * Uses the window's decor view as the search root, so every id is searched across the whole
   * window hierarchy. The activity's content layout must already be set, because any view that
   * cannot be found makes the binding throw.
   */
  public IjkplayerAct_ViewBinding(IjkplayerAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. Each lookup throws instead of returning null when the id is
   * absent under source or the view found is not of the requested class. The quoted field name
   * only identifies the field in that error message. So once this constructor returns, every field
   * below is non-null.
   */
  public IjkplayerAct_ViewBinding(IjkplayerAct target, View source) {
    this.target = target;

    // The layout must use StandardVideoPlayer, or a subclass, for this id; a plain GSY player view
    // there would fail the type check.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardVideoPlayer.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", FrameLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    target.ll_reopen_lock = Utils.findRequiredViewAsType(source, R.id.ll_reopen_lock, "field 'll_reopen_lock'", LinearLayout.class);
    // CircleImage here, and RoundAngleFImageView, RcmScrollTextView and RoundnessProgressBar
    // below, are project view classes; the views behind these ids must be instances of those
    // classes or their subclasses.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImage.class);
    target.ll_tw_red = Utils.findRequiredViewAsType(source, R.id.ll_tw_red, "field 'll_tw_red'", LinearLayout.class);
    target.iv_red_cancel = Utils.findRequiredViewAsType(source, R.id.iv_red_cancel, "field 'iv_red_cancel'", ImageView.class);
    target.tv_redp_desc = Utils.findRequiredViewAsType(source, R.id.tv_redp_desc, "field 'tv_redp_desc'", TextView.class);
    target.iv_red_open = Utils.findRequiredViewAsType(source, R.id.iv_red_open, "field 'iv_red_open'", ImageView.class);
    target.tv_red_addr = Utils.findRequiredViewAsType(source, R.id.tv_red_addr, "field 'tv_red_addr'", TextView.class);
    target.ll_adr = Utils.findRequiredViewAsType(source, R.id.ll_adr, "field 'll_adr'", LinearLayout.class);
    target.ll_red_handle = Utils.findRequiredViewAsType(source, R.id.ll_red_handle, "field 'll_red_handle'", LinearLayout.class);
    target.fl_cnt_down = Utils.findRequiredViewAsType(source, R.id.fl_cnt_down, "field 'fl_cnt_down'", FrameLayout.class);
    target.tv_cnt = Utils.findRequiredViewAsType(source, R.id.tv_cnt, "field 'tv_cnt'", TextView.class);
    target.tv_acount = Utils.findRequiredViewAsType(source, R.id.tv_acount, "field 'tv_acount'", TextView.class);
    target.ll_tw_link = Utils.findRequiredViewAsType(source, R.id.ll_tw_link, "field 'll_tw_link'", LinearLayout.class);
    target.ll_link_cent = Utils.findRequiredViewAsType(source, R.id.ll_link_cent, "field 'll_link_cent'", LinearLayout.class);
    target.iv_link = Utils.findRequiredViewAsType(source, R.id.iv_link, "field 'iv_link'", ImageView.class);
    target.tv_link_desc = Utils.findRequiredViewAsType(source, R.id.tv_link_desc, "field 'tv_link_desc'", TextView.class);
    target.iv_link_open = Utils.findRequiredViewAsType(source, R.id.iv_link_open, "field 'iv_link_open'", ImageView.class);
    target.iv_adr = Utils.findRequiredViewAsType(source, R.id.iv_adr, "field 'iv_adr'", ImageView.class);
    target.ll_link = Utils.findRequiredViewAsType(source, R.id.ll_link, "field 'll_link'", LinearLayout.class);
    target.tv_red_title = Utils.findRequiredViewAsType(source, R.id.tv_red_title, "field 'tv_red_title'", TextView.class);
    target.iv_d_activity = Utils.findRequiredViewAsType(source, R.id.iv_d_activity, "field 'iv_d_activity'", RoundAngleFImageView.class);
    target.iv_activity_cancel = Utils.findRequiredViewAsType(source, R.id.iv_activity_cancel, "field 'iv_activity_cancel'", ImageView.class);
    target.ll_tw_activity = Utils.findRequiredViewAsType(source, R.id.ll_tw_activity, "field 'll_tw_activity'", LinearLayout.class);
    target.ll_activity = Utils.findRequiredViewAsType(source, R.id.ll_activity, "field 'll_activity'", LinearLayout.class);
    target.ll_redp_link = Utils.findRequiredViewAsType(source, R.id.ll_redp_link, "field 'll_redp_link'", LinearLayout.class);
    target.tv_red_link = Utils.findRequiredViewAsType(source, R.id.tv_red_link, "field 'tv_red_link'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.ll_desc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'll_desc'", LinearLayout.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.tv_gp_cnt = Utils.findRequiredViewAsType(source, R.id.tv_gp_cnt, "field 'tv_gp_cnt'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.ll_red_addr = Utils.findRequiredViewAsType(source, R.id.ll_red_addr, "field 'll_red_addr'", LinearLayout.class);
    target.tv_red_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_red_addr_detail, "field 'tv_red_addr_detail'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.ll_right = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'll_right'", LinearLayout.class);
    target.tv_open_tip = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'tv_open_tip'", TextView.class);
    target.fl_goods = Utils.findRequiredViewAsType(source, R.id.fl_goods, "field 'fl_goods'", FrameLayout.class);
    target.tv_goods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'tv_goods'", RcmScrollTextView.class);
    target.tv_goods_1 = Utils.findRequiredViewAsType(source, R.id.tv_goods_1, "field 'tv_goods_1'", TextView.class);
    target.tv_goods_2 = Utils.findRequiredViewAsType(source, R.id.tv_goods_2, "field 'tv_goods_2'", TextView.class);
    target.tv_goods_one = Utils.findRequiredViewAsType(source, R.id.tv_goods_one, "field 'tv_goods_one'", TextView.class);
    target.tv_usr = Utils.findRequiredViewAsType(source, R.id.tv_usr, "field 'tv_usr'", TextView.class);
    target.iv_gp_new = Utils.findRequiredViewAsType(source, R.id.iv_gp_new, "field 'iv_gp_new'", ImageView.class);
    target.iv_gp = Utils.findRequiredViewAsType(source, R.id.iv_gp, "field 'iv_gp'", ImageView.class);
    // Bound as a support-library RecyclerView, so the layout must use that same class for the cast
    // to succeed.
    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", RecyclerView.class);
    target.iv_redp_bg = Utils.findRequiredViewAsType(source, R.id.iv_redp_bg, "field 'iv_redp_bg'", ImageView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.fl_new_down = Utils.findRequiredViewAsType(source, R.id.fl_new_down, "field 'fl_new_down'", FrameLayout.class);
    target.tv_rp_cnt = Utils.findRequiredViewAsType(source, R.id.tv_rp_cnt, "field 'tv_rp_cnt'", TextView.class);
    target.iv_redp_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open, "field 'iv_redp_open'", ImageView.class);
    target.ll_pro = Utils.findRequiredViewAsType(source, R.id.ll_pro, "field 'll_pro'", LinearLayout.class);
    target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
    target.tv_pro_nm = Utils.findRequiredViewAsType(source, R.id.tv_pro_nm, "field 'tv_pro_nm'", TextView.class);
    target.tv_pro_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_pri, "field 'tv_pro_pri'", TextView.class);
    target.tv_pro_old_pri = Utils.findRequiredViewAsType(source, R.id.tv_pro_old_pri, "field 'tv_pro_old_pri'", TextView.class);
    target.circleProgressbar = Utils.findRequiredViewAsType(source, R.id.circleProgressbar, "field 'circleProgressbar'", RoundnessProgressBar.class);
    target.iv_redp_open_open = Utils.findRequiredViewAsType(source, R.id.iv_redp_open_open, "field 'iv_redp_open_open'", ImageView.class);
    target.ll_new_rp = Utils.findRequiredViewAsType(source, R.id.ll_new_rp, "field 'll_new_rp'", LinearLayout.class);
    target.fl_new_rp = Utils.findRequiredViewAsType(source, R.id.fl_new_rp, "field 'fl_new_rp'", FrameLayout.class);
    target.tv_rp_geting = Utils.findRequiredViewAsType(source, R.id.tv_rp_geting, "field 'tv_rp_geting'", TextView.class);
    target.ll_open_noti = Utils.findRequiredViewAsType(source, R.id.ll_open_noti, "field 'll_open_noti'", LinearLayout.class);
    target.ll_follow = Utils.findRequiredViewAsType(source, R.id.ll_follow, "field 'll_follow'", LinearLayout.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.tv_unfollow = Utils.findRequiredViewAsType(source, R.id.tv_unfollow, "field 'tv_unfollow'", TextView.class);
    target.tv_reopen = Utils.findRequiredViewAsType(source, R.id.tv_reopen, "field 'tv_reopen'", TextView.class);
    target.tv_skip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tv_skip'", TextView.class);
    target.ad_tip = Utils.findRequiredViewAsType(source, R.id.ad_tip, "field 'ad_tip'", TextView.class);
    target.fl_rp = Utils.findRequiredViewAsType(source, R.id.fl_rp, "field 'fl_rp'", FrameLayout.class);
    target.ll_report = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
    target.iv_rp_new = Utils.findRequiredViewAsType(source, R.id.iv_rp_new, "field 'iv_rp_new'", ImageView.class);
    target.ll_vote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
    target.iv_vote = Utils.findRequiredViewAsType(source, R.id.iv_vote, "field 'iv_vote'", ImageView.class);
    target.tv_vote_nm = Utils.findRequiredViewAsType(source, R.id.tv_vote_nm, "field 'tv_vote_nm'", TextView.class);
    // Last binding. Any new view field on the activity needs a lookup line here and a matching
    // null assignment at the end of unbind.
    target.tv_vote_tag = Utils.findRequiredViewAsType(source, R.id.tv_vote_tag, "field 'tv_vote_tag'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local before the field is cleared, so the nulling below still has a
    // reference to work on.
    IjkplayerAct target = this.target;
    // A second unbind call throws IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binder drops its own reference to the activity,
    // and any later unbind call hits the check above.
    this.target = null;

    // Nulling each field removes the activity's references to the views. Code in the activity that
    // reads these fields after unbind gets null and will fail with a NullPointerException if it
    // dereferences them.
    target.videoPlayer = null;
    target.ll_top = null;
    target.iv_left = null;
    target.ll_back = null;
    target.ll_reopen_lock = null;
    target.iv_head = null;
    target.ll_tw_red = null;
    target.iv_red_cancel = null;
    target.tv_redp_desc = null;
    target.iv_red_open = null;
    target.tv_red_addr = null;
    target.ll_adr = null;
    target.ll_red_handle = null;
    target.fl_cnt_down = null;
    target.tv_cnt = null;
    target.tv_acount = null;
    target.ll_tw_link = null;
    target.ll_link_cent = null;
    target.iv_link = null;
    target.tv_link_desc = null;
    target.iv_link_open = null;
    target.iv_adr = null;
    target.ll_link = null;
    target.tv_red_title = null;
    target.iv_d_activity = null;
    target.iv_activity_cancel = null;
    target.ll_tw_activity = null;
    target.ll_activity = null;
    target.ll_redp_link = null;
    target.tv_red_link = null;
    target.tv_desc = null;
    target.ll_desc = null;
    target.ll_group = null;
    target.ll_like = null;
    target.tv_gp_cnt = null;
    target.iv_like = null;
    target.tv_like = null;
    target.ll_share = null;
    target.ll_empty = null;
    target.ll_red_addr = null;
    target.tv_red_addr_detail = null;
    target.iv_bg = null;
    target.ll_right = null;
    target.tv_open_tip = null;
    target.fl_goods = null;
    target.tv_goods = null;
    target.tv_goods_1 = null;
    target.tv_goods_2 = null;
    target.tv_goods_one = null;
    target.tv_usr = null;
    target.iv_gp_new = null;
    target.iv_gp = null;
    target.lv_list = null;
    target.iv_redp_bg = null;
    target.tv_money = null;
    target.fl_new_down = null;
    target.tv_rp_cnt = null;
    target.iv_redp_open = null;
    target.ll_pro = null;
    target.iv_pro = null;
    target.tv_pro_nm = null;
    target.tv_pro_pri = null;
    target.tv_pro_old_pri = null;
    target.circleProgressbar = null;
    target.iv_redp_open_open = null;
    target.ll_new_rp = null;
    target.fl_new_rp = null;
    target.tv_rp_geting = null;
    target.ll_open_noti = null;
    target.ll_follow = null;
    target.tv_follow = null;
    target.tv_unfollow = null;
    target.tv_reopen = null;
    target.tv_skip = null;
    target.ad_tip = null;
    target.fl_rp = null;
    target.ll_report = null;
    target.iv_rp_new = null;
    target.ll_vote = null;
    target.iv_vote = null;
    target.tv_vote_nm = null;
    // Last reset; it mirrors the final binding in the constructor, keeping the two lists the same
    // length and order.
    target.tv_vote_tag = null;
  }
}
