/*
 * Binds the activity's view fields to views in a layout by resource id and clears them again. The
 * one-argument constructor searches the window's decor view. Each findRequiredViewAsType lookup
 * requires the view to exist with the given type, and the quoted field name describes a missing
 * view in the exception it throws. unbind sets every field back to null and detaches the target,
 * so a second call throws IllegalStateException.
 */
package com.zendavel.qm666888.act.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.utils.SideBar;

public class MyContactSelectAct_ViewBinding implements Unbinder {
    private MyContactSelectAct target;

    public MyContactSelectAct_ViewBinding(MyContactSelectAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyContactSelectAct_ViewBinding(MyContactSelectAct target, View source) {
        this.target = target;

        target.ll_bg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'll_bg'", LinearLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.tv_dialog, "field 'tv_dialog'", TextView.class);
        target.sidebar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sidebar'", SideBar.class);
        target.srcListView = Utils.findRequiredViewAsType(source, R.id.prlv_contacts, "field 'srcListView'", ListView.class);
        target.iv_search_id = Utils.findRequiredViewAsType(source, R.id.iv_search_id, "field 'iv_search_id'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyContactSelectAct target = this.target;
        // The target field doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_bg = null;
        target.tv_title = null;
        target.iv_left = null;
        target.tv_dialog = null;
        target.sidebar = null;
        target.srcListView = null;
        target.iv_search_id = null;
    }
}
