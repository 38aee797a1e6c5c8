/*
 * A minimal RecyclerView holder: it binds through ButterKnife and fillData only stores the given
 * context, filling no views.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class LockRightScAdapterView extends RecyclerView.ViewHolder {
    private Context act;


    public LockRightScAdapterView(View convertView) {
        super(convertView);
        ButterKnife.bind(this, convertView);
    }


    public void fillData(Context act) {
        this.act = act;
    }

}
