/*
 * ButterKnife-style binding that finds an address row's views inside the row's item view and
 * assigns them to AddrItemView's fields. Utils.findRequiredViewAsType fails when an id is missing
 * or has the wrong type, naming the field. unbind nulls every field and works once; a second call
 * throws IllegalStateException.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class AddrItemView_ViewBinding implements Unbinder {
    private AddrItemView target;

    public AddrItemView_ViewBinding(AddrItemView target, View source) {
        this.target = target;

        target.ll_item = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
        target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
        target.ll_btm = Utils.findRequiredViewAsType(source, R.id.ll_btm, "field 'll_btm'", LinearLayout.class);
        target.ll_del = Utils.findRequiredViewAsType(source, R.id.ll_del, "field 'll_del'", LinearLayout.class);
        target.ll_change = Utils.findRequiredViewAsType(source, R.id.ll_change, "field 'll_change'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddrItemView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so a repeated unbind is detected by the check
        // above.
        this.target = null;

        target.ll_item = null;
        target.tv_nm = null;
        target.tv_phone = null;
        target.tv_addr = null;
        target.ll_btm = null;
        target.ll_del = null;
        target.ll_change = null;
    }
}
