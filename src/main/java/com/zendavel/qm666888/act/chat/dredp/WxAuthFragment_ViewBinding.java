/*
 * Binds the ten views of the WeChat authorization dialog into WxAuthFragment's fields, looking
 * each up by resource id and failing if one is missing or has the wrong type. unbind clears them
 * again. WxAuthFragment relies on these fields being set by ButterKnife.bind before updateBtn and
 * its click listeners run.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class WxAuthFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private WxAuthFragment target;

    public WxAuthFragment_ViewBinding(WxAuthFragment target, View source) {
        this.target = target;

        target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
        target.tv_wx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tv_wx'", TextView.class);
        target.iv_wx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
        target.ll_noti = Utils.findRequiredViewAsType(source, R.id.ll_noti, "field 'll_noti'", LinearLayout.class);
        target.tv_noti = Utils.findRequiredViewAsType(source, R.id.tv_noti, "field 'tv_noti'", TextView.class);
        target.iv_noti = Utils.findRequiredViewAsType(source, R.id.iv_noti, "field 'iv_noti'", ImageView.class);
        target.ll_loc = Utils.findRequiredViewAsType(source, R.id.ll_loc, "field 'll_loc'", LinearLayout.class);
        target.tv_loc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tv_loc'", TextView.class);
        target.iv_loc = Utils.findRequiredViewAsType(source, R.id.iv_loc, "field 'iv_loc'", ImageView.class);
        target.iv_cancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'iv_cancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        WxAuthFragment target = this.target;
        // Calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the fragment's references to views from its destroyed layout.
        target.ll_wx = null;
        target.tv_wx = null;
        target.iv_wx = null;
        target.ll_noti = null;
        target.tv_noti = null;
        target.iv_noti = null;
        target.ll_loc = null;
        target.tv_loc = null;
        target.iv_loc = null;
        target.iv_cancel = null;
    }
}
