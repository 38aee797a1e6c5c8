/*
 * Connects MySearchContactAct's four view fields to the views with matching ids under a root view,
 * failing if any view is missing or of the wrong type. unbind nulls those fields again and can be
 * called only once.
 */
package com.zendavel.qm666888.act.share;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class MySearchContactAct_ViewBinding implements Unbinder {
  private MySearchContactAct target;

  @UiThread
  public MySearchContactAct_ViewBinding(MySearchContactAct target) {
    // The activity's window decor view serves as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySearchContactAct_ViewBinding(MySearchContactAct target, View source) {
    this.target = target;

    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.lv_contacts = Utils.findRequiredViewAsType(source, R.id.lv_contacts, "field 'lv_contacts'", ListView.class);
  }

  @Override
  public void unbind() {
    MySearchContactAct target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_search = null;
    target.iv_del = null;
    target.tv_cancel = null;
    target.lv_contacts = null;
  }
}
