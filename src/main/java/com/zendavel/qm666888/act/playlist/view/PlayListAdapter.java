/*
 * Feeds a list of DoorBpAdModel items to a RecyclerView, one item_plays_video page per entry. Each
 * row's holder is a PlayVideoView. Binding hands it the context, the owning PlayListAct, the item
 * and its position so the holder fills itself in.
 */
package com.zendavel.qm666888.act.playlist.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.playlist.PlayListAct;
import com.zendavel.qm666888.model.DoorBpAdModel;

import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list show up once the
     * adapter is notified.
     */
    private List<DoorBpAdModel> list = null;
    private PlayListAct act;

    public PlayListAdapter(Context context, PlayListAct act, List<DoorBpAdModel> list) {
        this.act = act;
        this.mContext = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_plays_video, parent, false);
        return new PlayVideoView(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final DoorBpAdModel adModel = list.get(position);
        // The cast holds because onCreateViewHolder only returns PlayVideoView holders.
        PlayVideoView videoView = (PlayVideoView) holder;
        videoView.fillData(mContext, act, adModel, position);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an item's id shifts when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

}
