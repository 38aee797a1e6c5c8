/*
 * Binds OpeningRedpFragment's three package-private TextView fields by id inside a given root, and
 * nulls them on unbind. A missing id makes findRequiredViewAsType throw during construction.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class OpeningRedpFragment_ViewBinding implements Unbinder {
    private OpeningRedpFragment target;

    @UiThread
    public OpeningRedpFragment_ViewBinding(OpeningRedpFragment target, View source) {
        this.target = target;

        target.tv_opening = Utils.findRequiredViewAsType(source, R.id.tv_opening, "field 'tv_opening'", TextView.class);
        target.tv_loading = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tv_loading'", TextView.class);
        target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpeningRedpFragment target = this.target;
        // A repeated unbind throws because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_opening = null;
        target.tv_loading = null;
        target.tv_title2 = null;
    }
}
