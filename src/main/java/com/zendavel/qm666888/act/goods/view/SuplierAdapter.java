/*
 * Binds a list of supplier models to a RecyclerView. onCreateViewHolder inflates one row layout
 * and wraps it in SuplierView. onBindViewHolder fills that row from the model at its position and
 * forwards taps to the listener given through setOnItemClickListener.
 */
package com.zendavel.qm666888.act.goods.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.follow.dopen.HomeAdapter;
import com.zendavel.qm666888.act.goods.model.SuplierModel;

import java.util.List;

public class SuplierAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Set through setOnItemClickListener; it must be set before any row is tapped, because the row
     * click handler calls it directly.
     */
    private HomeAdapter.OnItemOnClickListener addOnItemOnClickListener;

    private Context mContext;

    private List<SuplierModel> list = null;

    public SuplierAdapter(Context context, List<SuplierModel> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        SuplierModel model = list.get(position);
        // The cast holds because getItemViewType returns 0 for every row and onCreateViewHolder
        // only ever creates SuplierView holders.
        SuplierView suplierView = (SuplierView) holder;
        suplierView.fillData(mContext, model);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position that was captured when this row was bound.
                addOnItemOnClickListener.onItemOnClick(holder.itemView, position);
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_supliser_view, parent, false);
        return new SuplierView(view);
    }


    public void setOnItemClickListener(HomeAdapter.OnItemOnClickListener listener) {
        this.addOnItemOnClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The list index serves as the id, so ids follow position rather than the model.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public interface OnItemOnClickListener {
        void onItemOnClick(View view, int position);

        void onItemLongOnClick(View view, int position);
    }


}
