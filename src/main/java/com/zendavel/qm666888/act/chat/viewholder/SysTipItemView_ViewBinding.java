/*
 * Wires SysTipItemView's three views from an inflated row and clears them again. The constructor
 * looks up each view by id and casts it, failing if one is missing or of the wrong type; unbind
 * nulls the fields and may run only once.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class SysTipItemView_ViewBinding implements Unbinder {
  private SysTipItemView target;

  @UiThread
  public SysTipItemView_ViewBinding(SysTipItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name in its message if the id is absent
    // or the view is not of the given class.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_notify = Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'tv_notify'", TextView.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysTipItemView target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.tv_notify = null;
    target.ll_main = null;
  }
}
