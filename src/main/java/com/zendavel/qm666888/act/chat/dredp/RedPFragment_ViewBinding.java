/*
 * Copies the five views that RedPFragment marks with @BindView from the inflated layout into its
 * package-visible fields, and clears them again on unbind. Each lookup throws if the id is missing
 * or the view has the wrong type. unbind may run once per binding, because a second call throws
 * IllegalStateException.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.circle.CircleImageView;

public class RedPFragment_ViewBinding implements Unbinder {
  private RedPFragment target;

  @UiThread
  public RedPFragment_ViewBinding(RedPFragment target, View source) {
    this.target = target;

    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.ll_rep = Utils.findRequiredViewAsType(source, R.id.ll_rep, "field 'll_rep'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes the guard above trip on any later call.
    this.target = null;

    target.iv_header = null;
    target.tv_name = null;
    target.tv_desc = null;
    target.iv_cancel = null;
    target.ll_rep = null;
  }
}
