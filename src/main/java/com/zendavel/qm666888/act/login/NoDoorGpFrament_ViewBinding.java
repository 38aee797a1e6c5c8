/*
 * Looks up three required views in a source view and stores them in a NoDoorGpFrament's fields
 * when constructed, then unbind nulls those fields and drops the fragment reference.
 */
package com.zendavel.qm666888.act.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class NoDoorGpFrament_ViewBinding implements Unbinder {
  private NoDoorGpFrament target;

  public NoDoorGpFrament_ViewBinding(NoDoorGpFrament target, View source) {
    this.target = target;

    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_btn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tv_btn'", TextView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
  }

  @Override
  public void unbind() {
    NoDoorGpFrament target = this.target;
    // The target field is cleared just below, so a second unbind call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_desc = null;
    target.tv_btn = null;
    target.iv_cancel = null;
  }
}
