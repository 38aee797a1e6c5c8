/*
 * ButterKnife binding for SuplierView. The constructor finds the required tv_nm TextView in the
 * row view and assigns it to the holder, and unbind clears that field again.
 */
package com.zendavel.qm666888.act.goods.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class SuplierView_ViewBinding implements Unbinder {
  private SuplierView target;

  @UiThread
  public SuplierView_ViewBinding(SuplierView target, View source) {
    this.target = target;

    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuplierView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nm = null;
  }
}
