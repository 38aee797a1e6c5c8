package com.zendavel.qm666888.act.follow.dopen;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.follow.dopen.view.BetterRecyclerView;

/**
 * Binds the group list page.
 * The fields carry no @BindView, so each is bound from the id of its name.
 */
public class HomeFmt_ViewBinding implements Unbinder {
  private HomeFmt target;

  @UiThread
  public HomeFmt_ViewBinding(HomeFmt target, View source) {
    this.target = target;

    target.fl_bg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'fl_bg'", FrameLayout.class);
    target.lv_group = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lv_group'", BetterRecyclerView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_scan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'iv_scan'", ImageView.class);
    target.iv_smark = Utils.findRequiredViewAsType(source, R.id.iv_smark, "field 'iv_smark'", ImageView.class);
    target.ll_refresh = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'll_refresh'", LinearLayout.class);
    target.ll_commemnnt = Utils.findRequiredViewAsType(source, R.id.ll_commemnnt, "field 'll_commemnnt'", LinearLayout.class);
    target.ll_tg = Utils.findRequiredViewAsType(source, R.id.ll_tg, "field 'll_tg'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_comment_msg = Utils.findRequiredViewAsType(source, R.id.tv_comment_msg, "field 'tv_comment_msg'", TextView.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    target.ll_noti = Utils.findRequiredViewAsType(source, R.id.ll_noti, "field 'll_noti'", FrameLayout.class);
    target.tv_noti_sc = Utils.findRequiredViewAsType(source, R.id.tv_noti_sc, "field 'tv_noti_sc'", FollowNotiScrollTextView.class);
    target.tv_noti = Utils.findRequiredViewAsType(source, R.id.tv_noti, "field 'tv_noti'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeFmt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fl_bg = null;
    target.lv_group = null;
    target.iv_right = null;
    target.iv_head = null;
    target.iv_scan = null;
    target.iv_smark = null;
    target.ll_refresh = null;
    target.ll_commemnnt = null;
    target.ll_tg = null;
    target.tv_title = null;
    target.tv_comment_msg = null;
    target.ll_no_network = null;
    target.ll_noti = null;
    target.tv_noti_sc = null;
    target.tv_noti = null;
  }
}
