/*
 * Binder that ButterKnife.bind locates for RemoveMemView. The constructor looks up each row view
 * by id in the inflated item and assigns it to the holder's package-private fields; unbind clears
 * those fields again. Every lookup is required, so a layout that lacks one of these ids fails at
 * binding time rather than later in fillData.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class RemoveMemView_ViewBinding implements Unbinder {
	private RemoveMemView target;

	@UiThread
	public RemoveMemView_ViewBinding(RemoveMemView target, View source) {
		this.target = target;

		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
		target.ll_contact_info=Utils.findRequiredViewAsType(source, R.id.ll_contact_info, "field 'll_contact_info'", LinearLayout.class);
		target.iv_mark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'iv_mark'", ImageView.class);
		
		// view_line is only shown or hidden, so it is fetched as a plain View with no type check.
		target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
		target.tv_admin = Utils.findRequiredViewAsType(source, R.id.tv_admin, "field 'tv_admin'", TextView.class);
		
		target.tv_tag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tv_tag1'", TextView.class);
		target.tv_tag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tv_tag2'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		RemoveMemView target = this.target;
		// target is nulled first, so a second unbind throws instead of clearing the fields twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tv_name = null;
		target.iv_head = null;
		target.ll_contact_info=null;
		target.iv_mark = null;
		
		target.view_line = null;
		target.tv_admin = null;
		target.tv_tag1 = null;
		target.tv_tag2 = null;
		
	}
}
