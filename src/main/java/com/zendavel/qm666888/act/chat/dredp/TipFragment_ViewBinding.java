/*
 * Binds the single tv_tip field of TipFragment from the inflated layout, throwing if the view is
 * missing or is not a TextView, and nulls it on unbind; a second unbind throws
 * IllegalStateException because the target is already cleared.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class TipFragment_ViewBinding implements Unbinder {
  private TipFragment target;

  @UiThread
  public TipFragment_ViewBinding(TipFragment target, View source) {
    this.target = target;

    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tip = null;
  }
}
