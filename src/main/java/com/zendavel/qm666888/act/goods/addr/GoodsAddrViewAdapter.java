package com.zendavel.qm666888.act.goods.addr;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;

import java.util.List;

/**
 * The recent addresses on the add-address page; selectItem is the row drawn as chosen.
 */
public class GoodsAddrViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private AddAddrAct act;
    public List<String> list;
    public int selectItem = -1;

    public GoodsAddrViewAdapter(AddAddrAct act, List<String> list) {
        this.act = act;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(act).inflate(R.layout.item_goods_recent_addr, parent, false);
        return new GoodsAddView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GoodsAddView) holder).fillData(act, list.get(position), position, selectItem);
    }
}
