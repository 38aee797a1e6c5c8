package com.zendavel.qm666888.act.chat.mssagefunc.location;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

/**
 * Binds the map and the location form.
 */
public class CreateLocationAct_ViewBinding implements Unbinder {
  private CreateLocationAct target;

  @UiThread
  public CreateLocationAct_ViewBinding(CreateLocationAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateLocationAct_ViewBinding(CreateLocationAct target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.lb_map_position, "field 'iv_right'", ImageView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.lvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address_list, "field 'lvAddress'", ListView.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
  }

  @Override
  public void unbind() {
    CreateLocationAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.ll_bg = null;
    target.iv_left = null;
    target.iv_location = null;
    target.tv_right = null;
    target.iv_right = null;
    target.ll_search = null;
    target.lvAddress = null;
    target.et_content = null;
  }
}
