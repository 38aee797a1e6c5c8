/*
 * Feeds a list of TanMu entries to a RecyclerView through GroupTanMuView rows. onCreateViewHolder
 * inflates the single row layout. onBindViewHolder passes the entry at each position to the
 * holder's fillData, along with the stored context and the shared ImageLoader instance.
 */
package com.zendavel.qm666888.act.chat.tanmu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.tanmu.TanMu;

import java.util.List;

public class GroupTanmuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private List<TanMu> list=null;
    private ImageLoader mLoader;
    private DisplayImageOptions head_options;
    public GroupTanmuAdapter(MyApp myApp, Context context, List<TanMu> doorTms) {
        this.mContext = context;
        // The caller's list is kept by reference, not copied. Callers that change it must notify
        // the adapter themselves.
        this.list = doorTms;
        mLoader = ImageLoader.getInstance();
    }
    @Override
    public int getItemCount() {
        // Requires a non-null list; a null list would throw here on the first layout pass.
        return list.size();
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 0, so onCreateViewHolder always builds a GroupTanMuView
        // and the cast in onBindViewHolder always matches.
        return 0;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myHolder, int position) {
        TanMu item=list.get(position);
        GroupTanMuView holder=(GroupTanMuView) myHolder;
        holder.fillData(mContext, mLoader, item, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params, while leaving the attaching to RecyclerView.
        View view= LayoutInflater.from(mContext).inflate(R.layout.act_chat_tanmu_ani, viewGroup,false);
        return new GroupTanMuView(view);
    }

}
