/*
 * Looks up the title TextView and the divider View of a HomeSecView under a root view and stores
 * them on it; unbind nulls both fields and the target reference.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class HomeSecView_ViewBinding implements Unbinder {
  private HomeSecView target;

  @UiThread
  public HomeSecView_ViewBinding(HomeSecView target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSecView target = this.target;
    // Throws on repeat calls, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.v_line = null;
  }
}
