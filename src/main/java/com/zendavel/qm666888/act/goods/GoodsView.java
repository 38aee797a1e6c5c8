package com.zendavel.qm666888.act.goods;

import android.content.Context;

import com.zendavel.qm666888.act.chat.dview.PManagementView;

/**
 * The bottom sheet that lists promotion goods; the same sheet as the group management one.
 */
public class GoodsView extends PManagementView {

    public GoodsView(Context context, int layoutId) {
        super(context, layoutId);
    }
}
