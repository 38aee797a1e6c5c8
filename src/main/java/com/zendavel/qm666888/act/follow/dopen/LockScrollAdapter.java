/*
 * Feeds a list of ad records to a RecyclerView with two holder types chosen by each record's tp. A
 * tp of "222" inflates `layout_right_headerview` into a `LockRightScAdapterView`; every other tp
 * gets the `layout_lock_sc_view` card bound by `LockScAdapterView`. The list is kept by reference,
 * so the caller's changes show once the adapter is notified.
 */
package com.zendavel.qm666888.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.DoorBpAdModel;

import java.util.List;

public class LockScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<DoorBpAdModel> list = null;

    public LockScrollAdapter(Context mContext, List<DoorBpAdModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A record with tp "222" gives type 1, and any other tp, including null, gives 0.
        if("222".equals(list.get(position).getTp())) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // This repeats the tp test from `getItemViewType`; the two must agree, or the casts below
        // fail.
        if ("222".equals(list.get(position).getTp())) {
            LockRightScAdapterView actionView = (LockRightScAdapterView) holder;
            // This holder receives only the context, not the record.
            actionView.fillData(mContext);
        } else {
            ((LockScAdapterView) holder).fillData(mContext, list.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_right_headerview,
                    parent, false);
            return new LockRightScAdapterView(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_lock_sc_view,
                    parent, false);
            return new LockScAdapterView(view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when items move.
        return position;
    }
}
