package com.zendavel.qm666888.act.goods;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.ProdsModel;

import java.util.List;

/**
 * Rows of the promotion goods sheet, one GoodsListView each. With showCheckbox a tap toggles the
 * item's choice; otherwise it opens the order page and reports the position.
 */
public class GoodsViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    public List<ProdsModel> list;
    private boolean showCheckbox;
    private OnItemOnClickListener onItemOnClickListener;

    public GoodsViewAdapter(Context context, List<ProdsModel> list, boolean showHead, boolean showCheckbox, String prodId, String shareOpenId, String categoryId, String brand) {
        this.mContext = context;
        this.list = list;
        this.showCheckbox = showCheckbox;
    }

    public void setOnItemClickListener(OnItemOnClickListener listener) {
        this.onItemOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list, parent, false);
        return new GoodsListView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsListView) holder).fillData(mContext, list.get(position), position, showCheckbox, false, null, null, null, null, onItemOnClickListener);
    }

    public interface OnItemOnClickListener {
        void onItemOnClick(int position);
    }
}
