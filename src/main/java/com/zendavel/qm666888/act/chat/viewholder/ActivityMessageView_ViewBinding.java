/*
 * Connects each @BindView field of an ActivityMessageView to its view in the item layout, and
 * later releases them. The constructor looks each view up by id in the source view and casts it to
 * the field's type. unbind drops the holder and nulls the same ten fields. ButterKnife.bind in the
 * holder's constructor creates this object.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

public class ActivityMessageView_ViewBinding implements Unbinder {
  private ActivityMessageView target;

  public ActivityMessageView_ViewBinding(ActivityMessageView target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws, and the quoted
    // field name appears in that error.
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.ll_msg_left = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_msg_left'", LinearLayout.class);
    // The id iv_head_left_offical fills iv_head_left_f, as the holder's annotation asks.
    target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
    target.iv_head_right = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right'", RoundAngleFImageView.class);
    target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
    target.ll_msg_right = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_msg_right'", LinearLayout.class);
    target.iv_pic_left = Utils.findRequiredViewAsType(source, R.id.iv_pic_left, "field 'iv_pic_left'", ImageView.class);
    target.tv_bt_left = Utils.findRequiredViewAsType(source, R.id.tv_bt_left, "field 'tv_bt_left'", TextView.class);
    target.iv_pic_right = Utils.findRequiredViewAsType(source, R.id.iv_pic_right, "field 'iv_pic_right'", ImageView.class);
    target.tv_bt_right = Utils.findRequiredViewAsType(source, R.id.tv_bt_right, "field 'tv_bt_right'", TextView.class);
  }

  @Override
  public void unbind() {
    ActivityMessageView target = this.target;
    // A second unbind finds target null and throws instead of clearing twice. The target is nulled
    // before the fields, so this object holds no reference to the holder afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_date = null;
    target.ll_msg_left = null;
    target.iv_head_left_f = null;
    target.iv_head_right = null;
    target.tv_name_right = null;
    target.ll_msg_right = null;
    target.iv_pic_left = null;
    target.tv_bt_left = null;
    target.iv_pic_right = null;
    target.tv_bt_right = null;
  }
}
