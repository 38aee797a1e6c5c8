/*
 * Connects the views of the play-list screen's layout to fields of PlayListAct, and later
 * disconnects them. Construction looks up each required id under a root view and stores the typed
 * view on the target. unbind then sets every one of those fields back to null and forgets the
 * target. It may run only once, since a second call finds no target and throws
 * IllegalStateException.
 */
package com.zendavel.qm666888.act.playlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class PlayListAct_ViewBinding implements Unbinder {
    private PlayListAct target;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must already
     * be set or the lookups below fail.
     */
    public PlayListAct_ViewBinding(PlayListAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public PlayListAct_ViewBinding(PlayListAct target, View source) {
        this.target = target;

        // Each lookup throws when the id is missing under source or the view is not of the given
        // class, and the quoted field name appears in that error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", FrameLayout.class);
        target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
        target.ll_back = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        target.ll_reopen_lock = Utils.findRequiredViewAsType(source, R.id.ll_reopen_lock, "field 'll_reopen_lock'", LinearLayout.class);
        target.tv_open_tip = Utils.findRequiredViewAsType(source, R.id.tv_open_tip, "field 'tv_open_tip'", TextView.class);
        target.tv_reopen = Utils.findRequiredViewAsType(source, R.id.tv_reopen, "field 'tv_reopen'", TextView.class);
        target.ll_open_noti = Utils.findRequiredViewAsType(source, R.id.ll_open_noti, "field 'll_open_noti'", LinearLayout.class);
        target.ll_hd_tip = Utils.findRequiredViewAsType(source, R.id.ll_hd_tip, "field 'll_hd_tip'", LinearLayout.class);
        target.iv_hd_ani = Utils.findRequiredViewAsType(source, R.id.iv_hd_ani, "field 'iv_hd_ani'", ImageView.class);
    }

    @Override
    public void unbind() {
        PlayListAct target = this.target;
        // Reading the field into a local and clearing it first is what makes a repeated unbind
        // throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.ll_top = null;
        target.iv_left = null;
        target.ll_back = null;
        target.ll_reopen_lock = null;
        target.tv_open_tip = null;
        target.tv_reopen = null;
        target.ll_open_noti = null;
        target.ll_hd_tip = null;
        target.iv_hd_ani = null;
    }
}
