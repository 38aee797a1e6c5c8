/*
 * Fills the holder's three view fields by id from the row layout, and unbind later clears them
 * again. findRequiredViewAsType throws if a view is missing or has the wrong type, so a bad row
 * layout fails when the holder is built.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class SearchTagItemView_ViewBinding implements Unbinder {
  private SearchTagItemView target;

  public SearchTagItemView_ViewBinding(SearchTagItemView target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchTagItemView target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes the repeat check above hold even while the fields are being
    // cleared.
    this.target = null;

    target.tv_name = null;
    target.ll_content = null;
    target.iv_choose = null;
  }
}
