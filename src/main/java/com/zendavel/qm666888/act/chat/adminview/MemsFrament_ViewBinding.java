package com.zendavel.qm666888.act.chat.adminview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

/**
 * ButterKnife binding for the dialog. The constructor finds the list and the cancel icon in the
 * inflated view and assigns them to the fragment, and fails if either id is missing or has another
 * type.
 */
public class MemsFrament_ViewBinding implements Unbinder {
  private MemsFrament target;

  public MemsFrament_ViewBinding(MemsFrament target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lv_list'", RecyclerView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    MemsFrament target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_list = null;
    target.iv_cancel = null;
  }
}
