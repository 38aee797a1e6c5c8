/*
 * Connects each widget field of TwRedpView to its view in the row layout and later clears those
 * references. The constructor looks up every id in the given source view with
 * findRequiredViewAsType, which fails with a message naming the field when an id is absent or has
 * the wrong type. unbind nulls the stored target and then every field, and it may run only once
 * per binding.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

public class TwRedpView_ViewBinding implements Unbinder {
    /**
     * Held until unbind and null afterwards, which is how a repeated unbind is detected.
     */
    private TwRedpView target;

    public TwRedpView_ViewBinding(TwRedpView target, View source) {
        this.target = target;

        target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
        target.ll_msg_left = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_msg_left'", LinearLayout.class);
        target.ll_msg_right = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_msg_right'", LinearLayout.class);
        // Field names and layout ids differ for the avatars: iv_head_left_f is filled from
        // iv_head_left_offical, and iv_head_right_f from iv_head_right_offical below, so renaming
        // either side must keep the pairing.
        target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
        target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
        target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
        target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
        target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
        target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
        // The red-packet icon, amount container and amount text come in matching right and left
        // groups, which showData receives as one side's set.
        target.iv_red_right = Utils.findRequiredViewAsType(source, R.id.iv_red_right, "field 'iv_red_right'", ImageView.class);
        target.ll_amt_right = Utils.findRequiredViewAsType(source, R.id.ll_amt_right, "field 'll_amt_right'", LinearLayout.class);
        target.tv_amt_right = Utils.findRequiredViewAsType(source, R.id.tv_amt_right, "field 'tv_amt_right'", TextView.class);
        target.iv_red_left = Utils.findRequiredViewAsType(source, R.id.iv_red_left, "field 'iv_red_left'", ImageView.class);
        target.ll_amt_left = Utils.findRequiredViewAsType(source, R.id.ll_amt_left, "field 'll_amt_left'", LinearLayout.class);
        target.tv_amt_left = Utils.findRequiredViewAsType(source, R.id.tv_amt_left, "field 'tv_amt_left'", TextView.class);
        target.ll_cmt_left = Utils.findRequiredViewAsType(source, R.id.ll_cmt_left, "field 'll_cmt_left'", FrameLayout.class);
        target.ll_cmt_right = Utils.findRequiredViewAsType(source, R.id.ll_cmt_right, "field 'll_cmt_right'", FrameLayout.class);
        target.tv_desc_left = Utils.findRequiredViewAsType(source, R.id.tv_desc_left, "field 'tv_desc_left'", TextView.class);
        target.tv_desc_right = Utils.findRequiredViewAsType(source, R.id.tv_desc_right, "field 'tv_desc_right'", TextView.class);
    }

    @Override
    public void unbind() {
        TwRedpView target = this.target;
        // A second call throws instead of doing nothing, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a call made while this one runs also sees the
        // cleared state and throws.
        this.target = null;

        // Nulling each field drops the holder's references to the row's views, so any later use of
        // them fails with a null reference.
        target.tv_date = null;
        target.ll_msg_left = null;
        target.ll_msg_right = null;
        target.iv_head_left_f = null;
        target.tv_name_left = null;
        target.iv_head_right_f = null;
        target.tv_name_right = null;
        target.tv_d_iden_left = null;
        target.tv_d_iden_right = null;
        target.iv_red_right = null;
        target.ll_amt_right = null;
        target.tv_amt_right = null;
        target.iv_red_left = null;
        target.ll_amt_left = null;
        target.tv_amt_left = null;
        target.ll_cmt_left = null;
        target.ll_cmt_right = null;
        target.tv_desc_left = null;
        target.tv_desc_right = null;
    }
}
