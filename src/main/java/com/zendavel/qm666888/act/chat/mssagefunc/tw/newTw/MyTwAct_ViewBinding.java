/*
 * Fills MyTwAct's six view fields from a view tree and clears them again. The one-argument
 * constructor uses the activity's decor view as the source. unbind nulls every field and drops the
 * target, so a second call throws.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.newTw;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class MyTwAct_ViewBinding implements Unbinder {
  private MyTwAct target;

  @UiThread
  public MyTwAct_ViewBinding(MyTwAct target) {
    // Uses the whole window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTwAct_ViewBinding(MyTwAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // name appears in that error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.wv = Utils.findRequiredViewAsType(source, R.id.wv, "field 'wv'", WebView.class);
    target.ll_add = Utils.findRequiredViewAsType(source, R.id.ll_add, "field 'll_add'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyTwAct target = this.target;
    // target is nulled below, so a repeated unbind hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.wv = null;
    target.ll_add = null;
  }
}
