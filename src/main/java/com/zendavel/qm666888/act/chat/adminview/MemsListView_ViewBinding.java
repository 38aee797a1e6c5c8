package com.zendavel.qm666888.act.chat.adminview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

/**
 * ButterKnife binding for the admin row. The constructor assigns the avatar, role and name views
 * from the row view and fails when an id is absent or has another type. unbind sets all three back
 * to null.
 */
public class MemsListView_ViewBinding implements Unbinder {
  private MemsListView target;

  public MemsListView_ViewBinding(MemsListView target, View source) {
    this.target = target;

    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", RoundAngleFImageView.class);
    target.tv_tp = Utils.findRequiredViewAsType(source, R.id.tv_tp, "field 'tv_tp'", TextView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
  }

  @Override
  public void unbind() {
    MemsListView target = this.target;
    // Unbinding twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_head = null;
    target.tv_tp = null;
    target.tv_nm = null;
  }
}
