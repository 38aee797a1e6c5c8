/*
 * ButterKnife binding for AuthFragment. The constructor assigns the dialog's seven view fields
 * from the inflated root and fails on a missing id or a wrong view type. unbind nulls those fields
 * and is allowed to run only once.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.video.ijkplayer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class AuthFragment_ViewBinding implements Unbinder {
    private AuthFragment target;

    @UiThread
    public AuthFragment_ViewBinding(AuthFragment target, View source) {
        // target is stored so unbind can later clear the same fragment's fields.
        this.target = target;

        target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
        target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
        target.iv_save = Utils.findRequiredViewAsType(source, R.id.iv_save, "field 'iv_save'", ImageView.class);
        target.ll_bt = Utils.findRequiredViewAsType(source, R.id.ll_bt, "field 'll_bt'", LinearLayout.class);
        target.tv_bt = Utils.findRequiredViewAsType(source, R.id.tv_bt, "field 'tv_bt'", TextView.class);
        target.iv_bt = Utils.findRequiredViewAsType(source, R.id.iv_bt, "field 'iv_bt'", ImageView.class);
        target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AuthFragment target = this.target;
        // A second unbind throws, because target is cleared before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_save = null;
        target.tv_save = null;
        target.iv_save = null;
        target.ll_bt = null;
        target.tv_bt = null;
        target.iv_bt = null;
        target.iv_cancel = null;
    }
}
