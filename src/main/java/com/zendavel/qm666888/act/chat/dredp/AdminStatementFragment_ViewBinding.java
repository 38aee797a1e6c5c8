/*
 * Binds AdminStatementFragment's eight package-private view fields to views inside a given root.
 * unbind clears them again. The constructor finds each view by id and casts it to the field's
 * type. ButterKnife's findRequiredViewAsType throws if an id is missing or the type does not
 * match.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;

public class AdminStatementFragment_ViewBinding implements Unbinder {
    private AdminStatementFragment target;

    @UiThread
    public AdminStatementFragment_ViewBinding(AdminStatementFragment target, View source) {
        this.target = target;

        target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ValRoundAngleFImageView.class);
        target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_gp_nm = Utils.findRequiredViewAsType(source, R.id.tv_gp_nm, "field 'tv_gp_nm'", TextView.class);
        target.tv_gp_no = Utils.findRequiredViewAsType(source, R.id.tv_gp_no, "field 'tv_gp_no'", TextView.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.tv_confirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tv_confirm'", TextView.class);
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdminStatementFragment target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_header = null;
        target.tv_nm = null;
        target.tv_phone = null;
        target.tv_gp_nm = null;
        target.tv_gp_no = null;
        target.tv_num = null;
        target.tv_confirm = null;
        target.tv_tip = null;
    }
}
