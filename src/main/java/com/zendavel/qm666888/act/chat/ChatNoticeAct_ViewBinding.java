/*
 * Fills ChatNoticeAct's six @BindView fields by looking up their ids under a root view, and unbind
 * clears them. Each lookup is required, so a missing id or a wrong view type fails during
 * construction.
 */
package com.zendavel.qm666888.act.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class ChatNoticeAct_ViewBinding implements Unbinder {
  private ChatNoticeAct target;

  public ChatNoticeAct_ViewBinding(ChatNoticeAct target) {
    // Uses the window's decor view as the root, so lookups cover the whole inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  public ChatNoticeAct_ViewBinding(ChatNoticeAct target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'listView'", RecyclerView.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatNoticeAct target = this.target;
    // Binding is one-shot: a second unbind throws, because the target reference is nulled just
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.listView = null;
    target.tv_tip = null;
  }
}
