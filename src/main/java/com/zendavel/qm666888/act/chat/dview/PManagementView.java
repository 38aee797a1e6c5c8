package com.zendavel.qm666888.act.chat.dview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.zendavel.qm666888.utils.OnDismissListener;

/**
 * Sheet that shows a layout at the bottom of the screen, full width. Its callers close it through
 * setOnDismissListener, which keeps the listener, closes the sheet and calls the listener.
 */
public class PManagementView extends Dialog {

    private com.zendavel.qm666888.utils.OnDismissListener onDismissListener;

    public PManagementView(Context context, int layoutId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(null);
                }
            }
        });
    }

    public void setOnDismissListener(com.zendavel.qm666888.utils.OnDismissListener listener) {
        this.onDismissListener = listener;
        dismiss();
    }
}
