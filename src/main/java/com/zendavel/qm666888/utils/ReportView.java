package com.zendavel.qm666888.utils;

import android.content.Context;

import com.zendavel.qm666888.act.chat.dview.PManagementView;

/**
 * The bottom sheet of the group fee page; closed, like the other sheets, by setting its dismiss
 * listener.
 */
public class ReportView extends PManagementView {

    public ReportView(Context context, int layoutId) {
        super(context, layoutId);
    }

    public interface OnDismissListener extends com.zendavel.qm666888.utils.OnDismissListener {
    }
}
