package com.zendavel.qm666888.act.chat.tadgoods;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.goods.SyGoods;
import com.zendavel.qm666888.model.group.SyLR;
import com.zendavel.qm666888.model.login.LoginUser;
import com.zendavel.qm666888.model.picwall.PicWall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The goods of a live room in ProdFragment, one ProdsView each. pics and picIdexMap are filled by
 * the fragment from the same list; taps go to the listener.
 */
public class ProdsAdapter extends RecyclerView.Adapter<ProdsView> {

    public List<PicWall> pics = new ArrayList<>();
    public Map<String, Integer> picIdexMap = new HashMap<>();
    private List<SyGoods> list;
    private Context mContext;
    private IClickGoodsListListener listener;
    private LoginUser loginUser;

    public interface IClickGoodsListListener {
        void onItemClick(int position, String action);
    }

    public ProdsAdapter(List<SyGoods> list, ProdFragment fragment, Context context, IClickGoodsListListener listener, LoginUser loginUser, SyLR gp) {
        this.list = list;
        this.mContext = context;
        this.listener = listener;
        this.loginUser = loginUser;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ProdsView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_prods, parent, false);
        return new ProdsView(view);
    }

    @Override
    public void onBindViewHolder(ProdsView holder, int position) {
        holder.position = position;
        holder.fillData(mContext, list.get(position), listener, null, pics, picIdexMap, loginUser, position);
    }
}
