package com.zendavel.qm666888.act.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.FlowLayout;

/**
 * A flow layout showing an adapter's views; a null adapter empties it.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
    }
}
