/*
 * Fills the eight view fields of MyChatListAct by looking up their ids, either in a given root
 * view or in the activity's decor view, and sets them back to null on unbind; a second unbind
 * throws IllegalStateException.
 */
package com.zendavel.qm666888.act.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class MyChatListAct_ViewBinding implements Unbinder {
  private MyChatListAct target;

  @UiThread
  public MyChatListAct_ViewBinding(MyChatListAct target) {
    // Searches the activity's whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChatListAct_ViewBinding(MyChatListAct target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has another type; the quoted field name goes into
    // that error text.
    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.lv_my_chat = Utils.findRequiredViewAsType(source, R.id.lv_my_chat, "field 'lv_my_chat'", ListView.class);
    target.iv_search_id = Utils.findRequiredViewAsType(source, R.id.iv_search_id, "field 'iv_search_id'", LinearLayout.class);
    target.rl_share_to_pro = Utils.findRequiredViewAsType(source, R.id.rl_share_to_pro, "field 'rl_share_to_pro'", RelativeLayout.class);
    target.rl_mine_setting = Utils.findRequiredViewAsType(source, R.id.rl_mine_setting, "field 'rl_mine_setting'", RelativeLayout.class);
    // Kept as a plain View, so no type check is made.
    target.v_share_to_pro_line = Utils.findRequiredView(source, R.id.v_share_to_pro_line, "field 'v_share_to_pro_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChatListAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call hits the throw above.
    this.target = null;

    target.ll_bg = null;
    target.tv_title = null;
    target.iv_left = null;
    target.lv_my_chat = null;
    target.iv_search_id = null;
    target.rl_share_to_pro = null;
    target.rl_mine_setting = null;
    target.v_share_to_pro_line = null;
  }
}
