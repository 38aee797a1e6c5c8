/*
 * Looks up thirteen views in MainAct's layout by id and stores each in its matching field: linear
 * layouts, image views and text views. unbind nulls them all again. Binding must happen before
 * MainAct uses these fields, and unbind may run only once.
 */
package com.zendavel.qm666888.act;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class MainAct_ViewBinding implements Unbinder {
  private MainAct target;

  /**
   * Binds against the window's decor view, so the content view must already be set.
   */
  @UiThread
  public MainAct_ViewBinding(MainAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: ButterKnife throws IllegalStateException if an id is missing from
   * source or its view has a different type. The layout must therefore hold all thirteen views.
   */
  @UiThread
  public MainAct_ViewBinding(MainAct target, View source) {
    this.target = target;

    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_sy = Utils.findRequiredViewAsType(source, R.id.ll_sy, "field 'll_sy'", LinearLayout.class);
    target.iv_sy = Utils.findRequiredViewAsType(source, R.id.iv_sy, "field 'iv_sy'", ImageView.class);
    target.tv_sy = Utils.findRequiredViewAsType(source, R.id.tv_sy, "field 'tv_sy'", TextView.class);
    target.ll_mine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'll_mine'", LinearLayout.class);
    target.iv_mine = Utils.findRequiredViewAsType(source, R.id.iv_mine, "field 'iv_mine'", ImageView.class);
    target.tv_mine = Utils.findRequiredViewAsType(source, R.id.tv_mine, "field 'tv_mine'", TextView.class);
    target.iv_sy_new = Utils.findRequiredViewAsType(source, R.id.iv_sy_new, "field 'iv_sy_new'", ImageView.class);
    target.iv_mine_new = Utils.findRequiredViewAsType(source, R.id.iv_mine_new, "field 'iv_mine_new'", ImageView.class);
    target.ll_commemnnt = Utils.findRequiredViewAsType(source, R.id.ll_commemnnt, "field 'll_commemnnt'", LinearLayout.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.iv_action_arrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow, "field 'iv_action_arrow'", ImageView.class);
    target.tv_comment_msg = Utils.findRequiredViewAsType(source, R.id.tv_comment_msg, "field 'tv_comment_msg'", TextView.class);
  }

  /**
   * The target reference is cleared first, so a second call throws. Every bound field is then
   * nulled, so the activity keeps no references to the layout's views.
   */
  @Override
  public void unbind() {
    MainAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bottom = null;
    target.ll_sy = null;
    target.iv_sy = null;
    target.tv_sy = null;
    target.ll_mine = null;
    target.iv_mine = null;
    target.tv_mine = null;
    target.iv_sy_new = null;
    target.iv_mine_new = null;
    target.ll_commemnnt = null;
    target.iv_head = null;
    target.iv_action_arrow = null;
    target.tv_comment_msg = null;
  }
}
