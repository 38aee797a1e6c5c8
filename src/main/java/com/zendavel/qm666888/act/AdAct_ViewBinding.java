/*
 * Copies AdAct's ad image and text view from the layout into its fields, and nulls them on unbind.
 * The one-argument constructor binds against the activity's decor view. unbind may run once; a
 * second call throws IllegalStateException.
 */
package com.zendavel.qm666888.act;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class AdAct_ViewBinding implements Unbinder {
  private AdAct target;

  @UiThread
  public AdAct_ViewBinding(AdAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdAct_ViewBinding(AdAct target, View source) {
    this.target = target;

    target.iv_ad_id = Utils.findRequiredViewAsType(source, R.id.iv_ad_id, "field 'iv_ad_id'", ImageView.class);
    target.tv_ad_id = Utils.findRequiredViewAsType(source, R.id.tv_ad_id, "field 'tv_ad_id'", TextView.class);
  }

  @Override
  public void unbind() {
    AdAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_ad_id = null;
    target.tv_ad_id = null;
  }
}
