/*
 * Binds eighteen views from an inflated layout into the matching fields of a TwShareFrament and
 * clears them again later. The constructor looks up each view by resource id and assigns it to the
 * target, failing if a required view is missing or has the wrong type. unbind drops the target and
 * sets those fields back to null. The fields are usable only after construction, and each binding
 * can be unbound once.
 */
package com.zendavel.qm666888.act.chat.dredp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class TwShareFrament_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; null afterwards marks the binding as cleared.
     */
    private TwShareFrament target;

    public TwShareFrament_ViewBinding(TwShareFrament target, View source) {
        this.target = target;

        // Each lookup passes a description naming the field, which goes into the error message if
        // the id is missing from source or the view's class does not match.
        target.iv_pic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'iv_pic'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
        target.iv_qr = Utils.findRequiredViewAsType(source, R.id.iv_qr, "field 'iv_qr'", ImageView.class);
        target.ll_wx = Utils.findRequiredViewAsType(source, R.id.ll_wx, "field 'll_wx'", LinearLayout.class);
        target.ll_pyq = Utils.findRequiredViewAsType(source, R.id.ll_pyq, "field 'll_pyq'", LinearLayout.class);
        target.ll_qq = Utils.findRequiredViewAsType(source, R.id.ll_qq, "field 'll_qq'", LinearLayout.class);
        target.ll_zone = Utils.findRequiredViewAsType(source, R.id.ll_zone, "field 'll_zone'", LinearLayout.class);
        target.ll_report = Utils.findRequiredViewAsType(source, R.id.ll_report, "field 'll_report'", LinearLayout.class);
        target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
        target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
        target.tv_gno = Utils.findRequiredViewAsType(source, R.id.tv_gno, "field 'tv_gno'", TextView.class);
        target.iv_pro = Utils.findRequiredViewAsType(source, R.id.iv_pro, "field 'iv_pro'", ImageView.class);
        target.fl_pro = Utils.findRequiredViewAsType(source, R.id.fl_pro, "field 'fl_pro'", FrameLayout.class);
        target.iv_qr_pro = Utils.findRequiredViewAsType(source, R.id.iv_qr_pro, "field 'iv_qr_pro'", ImageView.class);
        target.iv_red_right = Utils.findRequiredViewAsType(source, R.id.iv_red_right, "field 'iv_red_right'", ImageView.class);
    }

    @Override
    public void unbind() {
        // Copied to a local first so the field can be set to null before the target's views are
        // cleared.
        TwShareFrament target = this.target;
        // A second unbind call ends here, because the first call left this.target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the references means the target no longer holds on to views from a layout it
        // may outlive.
        target.iv_pic = null;
        target.tv_name = null;
        target.tv_desc = null;
        target.iv_qr = null;
        target.ll_wx = null;
        target.ll_pyq = null;
        target.ll_qq = null;
        target.ll_zone = null;
        target.ll_report = null;
        target.ll_save = null;
        target.tv_cancel = null;
        target.ll_content = null;
        target.iv_play = null;
        target.tv_gno = null;
        target.iv_pro = null;
        target.fl_pro = null;
        target.iv_qr_pro = null;
        target.iv_red_right = null;
    }
}
