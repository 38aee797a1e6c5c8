/*
 * Binds CreateDoorPwAct's seven package-private view fields and clears them again on unbind. The
 * one-argument constructor searches the activity window's decor view, so it only works after
 * setContentView. The two-argument form looks up each id under the given root and casts it to the
 * field type. A missing id or a wrong type makes findRequiredViewAsType throw.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class CreateDoorPwAct_ViewBinding implements Unbinder {
    private CreateDoorPwAct target;

    @UiThread
    public CreateDoorPwAct_ViewBinding(CreateDoorPwAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateDoorPwAct_ViewBinding(CreateDoorPwAct target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
        target.et_pw = Utils.findRequiredViewAsType(source, R.id.et_pw, "field 'et_pw'", TextView.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.iv_contact = Utils.findRequiredViewAsType(source, R.id.iv_contact, "field 'iv_contact'", ImageView.class);
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateDoorPwAct target = this.target;
        // target is cleared first, so a second unbind call throws before touching any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.iv_left = null;
        target.tv_nm = null;
        target.et_pw = null;
        target.et_phone = null;
        target.iv_contact = null;
        target.tv_send = null;
    }
}
