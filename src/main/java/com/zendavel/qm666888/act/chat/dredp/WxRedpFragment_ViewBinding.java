/*
 * Wires six views of a WxRedpFragment to views looked up by id in a source view, and clears them
 * again on unbind. The constructor must run on a view tree that holds every id, and unbind may run
 * only once per binding.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class WxRedpFragment_ViewBinding implements Unbinder {
  private WxRedpFragment target;

  /**
   * Each lookup goes through Butter Knife's required-view helpers, so a missing id or a view of
   * the wrong type throws at bind time rather than leaving a null field.
   */
  public WxRedpFragment_ViewBinding(WxRedpFragment target, View source) {
    this.target = target;

    target.tv_cnt = Utils.findRequiredViewAsType(source, R.id.tv_cnt, "field 'tv_cnt'", TextView.class);
    target.tv_tm1 = Utils.findRequiredViewAsType(source, R.id.tv_tm1, "field 'tv_tm1'", TextView.class);
    target.tv_tm2 = Utils.findRequiredViewAsType(source, R.id.tv_tm2, "field 'tv_tm2'", TextView.class);
    target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_detail'", TextView.class);
    // v_line is bound as a plain View, so any view type with that id is accepted.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
  }

  @Override
  public void unbind() {
    WxRedpFragment target = this.target;
    // The null target marks a binding that was already cleared, so a second unbind fails instead
    // of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cnt = null;
    target.tv_tm1 = null;
    target.tv_tm2 = null;
    target.iv_cancel = null;
    target.tv_detail = null;
    target.v_line = null;
  }
}
