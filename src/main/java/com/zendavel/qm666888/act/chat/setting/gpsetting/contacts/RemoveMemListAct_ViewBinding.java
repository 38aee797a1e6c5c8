/*
 * ButterKnife view binding for RemoveMemListAct: it looks up each of the activity's eight view
 * fields by id in a root view, and Utils.findRequiredViewAsType fails with the quoted field name
 * if a view is missing or of the wrong type. unbind clears all those fields and drops the target,
 * so a second call throws.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class RemoveMemListAct_ViewBinding implements Unbinder {
  private RemoveMemListAct target;

  public RemoveMemListAct_ViewBinding(RemoveMemListAct target) {
    // Uses the window's decor view as the root, so setContentView must already have run for the
    // lookups to succeed.
    this(target, target.getWindow().getDecorView());
  }

  public RemoveMemListAct_ViewBinding(RemoveMemListAct target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  public void unbind() {
    RemoveMemListAct target = this.target;
    // A second unbind throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_right = null;
    target.iv_left = null;
    target.tv_right = null;
    target.ll_bg = null;
    target.ll_search = null;
    target.lv = null;
    target.refreshLayout = null;
  }
}
