/*
 * Connects LockItemView's view fields to the row layout. ButterKnife.bind in LockItemView's
 * constructor reaches this class by its name, and its constructor looks up each id in the source
 * view and assigns the result with a type check. unbind clears the fields again. Any field added
 * to LockItemView that must come from the layout needs a matching line here, and every id must
 * exist in the layout inflated for the row.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.follow.dopen.view.LockTagView;
import com.zendavel.qm666888.act.view.SquareRecmtImageView;
import com.zendavel.qm666888.act.view.ValRoundAngleFImageView;
import com.xcc.horizontalrefresh.HorizontalRefreshView;

public class LockItemView_ViewBinding implements Unbinder {
    /**
     * The holder being bound. unbind sets it to null, so a second unbind can be detected.
     */
    private LockItemView target;

    public LockItemView_ViewBinding(LockItemView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing from the source view or the view has a different type.
        target.tv_nm = Utils.findRequiredViewAsType(source, R.id.tv_nm, "field 'tv_nm'", TextView.class);
        target.tv_cnt = Utils.findRequiredViewAsType(source, R.id.tv_cnt, "field 'tv_cnt'", TextView.class);
        target.tv_last_desc = Utils.findRequiredViewAsType(source, R.id.tv_last_desc, "field 'tv_last_desc'", TextView.class);
        target.iv_new = Utils.findRequiredViewAsType(source, R.id.iv_new, "field 'iv_new'", ImageView.class);
        target.fl_first = Utils.findRequiredViewAsType(source, R.id.fl_first, "field 'fl_first'", FrameLayout.class);
        target.iv_first = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'iv_first'", SquareRecmtImageView.class);
        target.tv_first = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'tv_first'", TextView.class);
        target.fl_second = Utils.findRequiredViewAsType(source, R.id.fl_second, "field 'fl_second'", FrameLayout.class);
        target.iv_second = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'iv_second'", SquareRecmtImageView.class);
        target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
        target.fl_third = Utils.findRequiredViewAsType(source, R.id.fl_third, "field 'fl_third'", FrameLayout.class);
        target.iv_third = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'iv_third'", SquareRecmtImageView.class);
        target.tv_third = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tv_third'", TextView.class);
        target.ll_func = Utils.findRequiredViewAsType(source, R.id.ll_func, "field 'll_func'", LinearLayout.class);
        target.tv_cnt_1 = Utils.findRequiredViewAsType(source, R.id.tv_cnt_1, "field 'tv_cnt_1'", TextView.class);
        target.tv_cnt_2 = Utils.findRequiredViewAsType(source, R.id.tv_cnt_2, "field 'tv_cnt_2'", TextView.class);
        target.tv_cnt_3 = Utils.findRequiredViewAsType(source, R.id.tv_cnt_3, "field 'tv_cnt_3'", TextView.class);
        target.rc_content = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'rc_content'", RecyclerView.class);
        target.ll_sc = Utils.findRequiredViewAsType(source, R.id.ll_sc, "field 'll_sc'", LinearLayout.class);
        target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ValRoundAngleFImageView.class);
        target.tagview = Utils.findRequiredViewAsType(source, R.id.tagview, "field 'tagview'", LockTagView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshView, "field 'refreshView'", HorizontalRefreshView.class);
        target.iv_lock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'iv_lock'", ImageView.class);
    }

    @Override
    public void unbind() {
        LockItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_nm = null;
        target.tv_cnt = null;
        target.tv_last_desc = null;
        target.iv_new = null;
        target.fl_first = null;
        target.iv_first = null;
        target.tv_first = null;
        target.fl_second = null;
        target.iv_second = null;
        target.tv_second = null;
        target.fl_third = null;
        target.iv_third = null;
        target.tv_third = null;
        target.ll_func = null;
        target.tv_cnt_1 = null;
        target.tv_cnt_2 = null;
        target.tv_cnt_3 = null;
        target.rc_content = null;
        target.ll_sc = null;
        target.iv_image = null;
        target.tagview = null;
        target.refreshView = null;
        target.iv_lock = null;
    }
}
