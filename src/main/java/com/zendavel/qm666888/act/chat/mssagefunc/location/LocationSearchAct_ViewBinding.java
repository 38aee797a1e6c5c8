/*
 * Binds the views of LocationSearchAct's layout to its fields and releases them again. The
 * constructor looks each view up by id and casts it to the field's type, and unbind nulls the same
 * fields.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.location;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class LocationSearchAct_ViewBinding implements Unbinder {
  private LocationSearchAct target;

  /**
   * Uses the window's decor view as the lookup root, so it must run after the activity's content
   * view is set; otherwise the required lookups below fail.
   */
  public LocationSearchAct_ViewBinding(LocationSearchAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public LocationSearchAct_ViewBinding(LocationSearchAct target, View source) {
    this.target = target;

    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.list_location = Utils.findRequiredViewAsType(source, R.id.list_location, "field 'list_location'", ListView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.et_rps_d = Utils.findRequiredViewAsType(source, R.id.et_rps_d, "field 'et_rps_d'", EditText.class);
    // rl_rps_count is bound as a LinearLayout, so the layout's view with that id must be one or
    // the cast fails.
    target.rl_rps_count = Utils.findRequiredViewAsType(source, R.id.rl_rps_count, "field 'rl_rps_count'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LocationSearchAct target = this.target;
    // A second unbind, or one after the target was cleared, fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bg = null;
    target.tv_title = null;
    target.iv_left = null;
    target.tv_right = null;
    target.iv_right = null;
    target.list_location = null;
    target.ll_search = null;
    target.et_rps_d = null;
    target.rl_rps_count = null;
  }
}
