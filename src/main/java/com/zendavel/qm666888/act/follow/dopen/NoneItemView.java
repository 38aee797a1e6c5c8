/*
 * Holds a list item view without binding any data: `fillData` accepts its four arguments and
 * leaves the view unchanged.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;

public class NoneItemView extends RecyclerView.ViewHolder {

    public NoneItemView(View itemView) {
        super(itemView);
    }

    public void fillData(Context mContext, SyLR lr, int position, LoginUser loginUser) {

    }
}
