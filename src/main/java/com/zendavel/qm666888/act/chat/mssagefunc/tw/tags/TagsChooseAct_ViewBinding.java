package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

/**
 * Binds the tag list and the search bar.
 */
public class TagsChooseAct_ViewBinding implements Unbinder {
  private TagsChooseAct target;

  @UiThread
  public TagsChooseAct_ViewBinding(TagsChooseAct target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TagsChooseAct_ViewBinding(TagsChooseAct target, View source) {
    this.target = target;

    target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rc_tags = Utils.findRequiredViewAsType(source, R.id.rc_tags, "field 'rc_tags'", RecyclerView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.iv_search_id = Utils.findRequiredViewAsType(source, R.id.iv_search_id, "field 'iv_search_id'", LinearLayout.class);
    target.tv_tag_title = Utils.findRequiredViewAsType(source, R.id.tv_tag_title, "field 'tv_tag_title'", TextView.class);
  }

  @Override
  public void unbind() {
    TagsChooseAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_bg = null;
    target.tv_title = null;
    target.rc_tags = null;
    target.iv_left = null;
    target.iv_right = null;
    target.tv_right = null;
    target.iv_search_id = null;
    target.tv_tag_title = null;
  }
}
