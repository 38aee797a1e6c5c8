package com.zendavel.qm666888.act.follow;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

/**
 * Binds the two views of the follow card.
 */
public class FollowCardFragment_ViewBinding implements Unbinder {
  private FollowCardFragment target;

  @UiThread
  public FollowCardFragment_ViewBinding(FollowCardFragment target, View source) {
    this.target = target;

    target.ll_top_create_lr = Utils.findRequiredViewAsType(source, R.id.ll_top_create_lr, "field 'll_top_create_lr'", LinearLayout.class);
    target.lv_group = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lv_group'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FollowCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_top_create_lr = null;
    target.lv_group = null;
  }
}
