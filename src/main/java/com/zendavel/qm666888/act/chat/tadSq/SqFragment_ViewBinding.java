package com.zendavel.qm666888.act.chat.tadSq;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavel.qm666888.R;

public class SqFragment_ViewBinding implements Unbinder {
    private SqFragment target;

    public SqFragment_ViewBinding(SqFragment target, View source) {
        this.target = target;

        target.listView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'listView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SqFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
    }
}
