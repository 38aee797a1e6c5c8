/*
 * Connects each view field of NewVoteMessageView to the view with the matching resource id inside
 * the item view, and later releases those references. The constructor looks up every id through
 * Utils.findRequiredViewAsType, which fails if a view is missing or has the wrong type. The quoted
 * field name only labels that failure. unbind clears the stored target first and then sets every
 * field back to null.
 */
package com.zendavel.qm666888.act.chat.viewholder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;

public class NewVoteMessageView_ViewBinding implements Unbinder {
	private NewVoteMessageView target;

	/**
	 * Must run on the UI thread with the holder's item view as source; after it returns, every
	 * annotated field in the holder is non-null.
	 */
	@UiThread
	public NewVoteMessageView_ViewBinding(NewVoteMessageView target, View source) {
		this.target = target;

		target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
		target.iv_head_left_f = Utils.findRequiredViewAsType(source, R.id.iv_head_left_offical, "field 'iv_head_left_f'", RoundAngleFImageView.class);
		target.tv_name_left = Utils.findRequiredViewAsType(source, R.id.tv_name_left, "field 'tv_name_left'", TextView.class);
		target.tv_d_iden_left = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_left, "field 'tv_d_iden_left'", TextView.class);
		target.ll_msg_left = Utils.findRequiredViewAsType(source, R.id.ll_msg_left, "field 'll_msg_left'", LinearLayout.class);
		target.iv_head_right_f = Utils.findRequiredViewAsType(source, R.id.iv_head_right_offical, "field 'iv_head_right_f'", RoundAngleFImageView.class);
		target.tv_name_right = Utils.findRequiredViewAsType(source, R.id.tv_name_right, "field 'tv_name_right'", TextView.class);
		target.tv_d_iden_right = Utils.findRequiredViewAsType(source, R.id.tv_d_iden_right, "field 'tv_d_iden_right'", TextView.class);
		target.ll_msg_right = Utils.findRequiredViewAsType(source, R.id.ll_msg_right, "field 'll_msg_right'", LinearLayout.class);

		// The vote content views follow the same pattern, so a new @BindView field needs a
		// matching line here and in unbind.
		target.ll_con_l = Utils.findRequiredViewAsType(source, R.id.ll_con_l, "field 'll_con_l'", LinearLayout.class);
		target.tv_title_l = Utils.findRequiredViewAsType(source, R.id.tv_title_l, "field 'tv_title_l'", TextView.class);
		target.iv_image_l = Utils.findRequiredViewAsType(source, R.id.iv_image_l, "field 'iv_image_l'", ImageView.class);
		target.ll_con_r = Utils.findRequiredViewAsType(source, R.id.ll_con_r, "field 'll_con_r'", LinearLayout.class);
		target.tv_title_r = Utils.findRequiredViewAsType(source, R.id.tv_title_r, "field 'tv_title_r'", TextView.class);
		target.iv_image_r = Utils.findRequiredViewAsType(source, R.id.iv_image_r, "field 'iv_image_r'", ImageView.class);
	}

	/**
	 * Can be called only once per binding: the target reference is cleared first, so a second call
	 * throws IllegalStateException.
	 */
	@Override
	public void unbind() {
		NewVoteMessageView target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field drops the holder's references to the views, so a holder that outlives
		// its item view no longer keeps those views in memory.
		target.tv_date = null;
		target.iv_head_left_f = null;
		target.tv_name_left = null;
		target.tv_d_iden_left = null;
		target.ll_msg_left = null;
		target.iv_head_right_f = null;
		target.tv_name_right = null;
		target.tv_d_iden_right = null;
		target.ll_msg_right = null;

		target.ll_con_l = null;
		target.tv_title_l = null;
		target.iv_image_l = null;
		target.ll_con_r = null;
		target.tv_title_r = null;
		target.iv_image_r = null;
	}
}
