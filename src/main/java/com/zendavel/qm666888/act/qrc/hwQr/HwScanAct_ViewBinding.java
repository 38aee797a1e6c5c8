/*
 * Binds HwScanAct's view fields. The constructor finds each required view by id under source (the
 * window's decor view by default) and assigns it to the activity's package-visible field; unbind
 * clears those fields and may run only once.
 */
package com.zendavel.qm666888.act.qrc.hwQr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class HwScanAct_ViewBinding implements Unbinder {
  private HwScanAct target;

  @UiThread
  public HwScanAct_ViewBinding(HwScanAct target) {
    // Defaults the search root to the decor view, so every bound id must be in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HwScanAct_ViewBinding(HwScanAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // name appears in that error.
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.tv_right_scan = Utils.findRequiredViewAsType(source, R.id.tv_right_scan, "field 'tv_right_scan'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_result = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'iv_result'", ImageView.class);
    target.fl_result = Utils.findRequiredViewAsType(source, R.id.fl_result, "field 'fl_result'", FrameLayout.class);
    target.fl_arrow = Utils.findRequiredViewAsType(source, R.id.fl_arrow, "field 'fl_arrow'", FrameLayout.class);
    target.tv_show_message = Utils.findRequiredViewAsType(source, R.id.tv_show_message, "field 'tv_show_message'", TextView.class);
    target.ll_show_my_code = Utils.findRequiredViewAsType(source, R.id.ll_show_my_code, "field 'll_show_my_code'", LinearLayout.class);
    target.tv_show_my_code = Utils.findRequiredViewAsType(source, R.id.tv_show_my_code, "field 'tv_show_my_code'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HwScanAct target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.tv_title = null;
    target.tv_right = null;
    target.tv_right_scan = null;
    target.iv_right = null;
    target.iv_result = null;
    target.fl_result = null;
    target.fl_arrow = null;
    target.tv_show_message = null;
    target.ll_show_my_code = null;
    target.tv_show_my_code = null;
  }
}
