/*
 * Wires the views of LockScrollAdAdapterView to their fields by resource id and releases them
 * again on unbind.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class LockScrollAdAdapterView_ViewBinding implements Unbinder {
  private LockScrollAdAdapterView target;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException, naming the field, when
   * its id is absent from source or the view has the wrong type.
   */
  @UiThread
  public LockScrollAdAdapterView_ViewBinding(LockScrollAdAdapterView target, View source) {
    this.target = target;

    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
    target.iv_exp = Utils.findRequiredViewAsType(source, R.id.iv_exp, "field 'iv_exp'", ImageView.class);
    target.iv_stop = Utils.findRequiredViewAsType(source, R.id.iv_stop, "field 'iv_stop'", ImageView.class);
    // v_gag is a plain View, so it is looked up without a type check.
    target.v_gag = Utils.findRequiredView(source, R.id.v_gag, "field 'v_gag'");
  }

  /**
   * Works once: it clears the target first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    LockScrollAdAdapterView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_nm = null;
    target.iv_exp = null;
    target.iv_stop = null;
    target.v_gag = null;
  }
}
