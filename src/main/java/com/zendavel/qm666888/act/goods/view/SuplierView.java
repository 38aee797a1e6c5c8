/*
 * Row holder for a supplier: ButterKnife binds tv_nm from the row view at construction, and
 * fillData writes the model's supplier name into it.
 */
package com.zendavel.qm666888.act.goods.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zendavel.qm666888.act.goods.model.SuplierModel;

public class SuplierView extends RecyclerView.ViewHolder {

    public SuplierView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    // bound by SuplierView_ViewBinding
    TextView tv_nm;

    public void fillData(Context context, SuplierModel model) {
       tv_nm.setText(model.getSupplierName());
    }
}
