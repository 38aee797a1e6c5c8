/*
 * RecyclerView adapter that shows AddressAct's address list, using one row layout,
 * item_goods_addr, held by AddrItemView. It keeps the activity's own List reference, so the
 * activity changes that list and then calls notifyDataSetChanged.
 */
package com.zendavel.qm666888.act.goods.addr;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.address.Address;

import java.util.List;

public class AddrViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private AddressAct context;
    private List<Address> list;
    /**
     * Public so that AddressAct can flip it in place; each rebind passes the current value on to
     * fillData.
     */
    public boolean isManager;

    public AddrViewAdapter(AddressAct context, List<Address> list, boolean isManager) {
        this.context = context;
        this.list = list;
        this.isManager = isManager;
    }

    public int getItemCount() {
        return list.size();
    }

    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only AddrItemView holders.
        AddrItemView itemView = (AddrItemView) holder;
        itemView.fillData(context,list.get(position),isManager);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_addr, parent,false);

        AddrItemView itemView = new AddrItemView(view);

        return itemView;

    }
}
