/*
 * Finds the crop screen's clip view and its cancel and OK labels by id under a root view, which is
 * the window's decor view unless one is given, and assigns them to the activity's fields.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type. unbind nulls
 * those fields and works only once.
 */
package com.zendavel.qm666888.act.clip;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.githang.clipimage.ClipImageView;
import com.zendavel.qm666888.R;

public class HeaderCropImageAct_ViewBinding implements Unbinder {
  private HeaderCropImageAct target;

  public HeaderCropImageAct_ViewBinding(HeaderCropImageAct target) {
    // With no root given, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HeaderCropImageAct_ViewBinding(HeaderCropImageAct target, View source) {
    this.target = target;

    target.mClipImageView = Utils.findRequiredViewAsType(source, R.id.clip_image_view, "field 'mClipImageView'", ClipImageView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", TextView.class);
  }

  @Override
  public void unbind() {
    HeaderCropImageAct target = this.target;
    // A second unbind finds target already cleared and throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClipImageView = null;
    target.tv_cancel = null;
    target.tv_ok = null;
  }
}
