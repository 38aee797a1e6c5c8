/*
 * ButterKnife-style binding that finds AddAddrAct's views by id, assigns them to its
 * package-visible fields, and clears them on unbind. Utils.findRequiredViewAsType fails when an id
 * is missing or has the wrong view type, and its message names the field. unbind works once; a
 * second call throws IllegalStateException because the target has already been cleared.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class AddAddrAct_ViewBinding implements Unbinder {
    private AddAddrAct target;

    public AddAddrAct_ViewBinding(AddAddrAct target) {
        // With only the activity given, the view lookup searches its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public AddAddrAct_ViewBinding(AddAddrAct target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
        target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_nm = Utils.findRequiredViewAsType(source, R.id.et_nm, "field 'et_nm'", EditText.class);
        target.et_addr = Utils.findRequiredViewAsType(source, R.id.et_addr, "field 'et_addr'", EditText.class);
        target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
        target.lv_addr = Utils.findRequiredViewAsType(source, R.id.lv_addr, "field 'lv_addr'", RecyclerView.class);
        target.lv_title = Utils.findRequiredViewAsType(source, R.id.lv_title, "field 'lv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        AddAddrAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled, so a second unbind hits the check above.
        this.target = null;

        target.tv_title = null;
        target.iv_left = null;
        target.iv_right = null;
        target.tv_right = null;
        target.et_phone = null;
        target.et_nm = null;
        target.et_addr = null;
        target.tv_commit = null;
        target.lv_addr = null;
        target.lv_title = null;
    }
}
