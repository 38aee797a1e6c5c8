/*
 * Turns the search screen's msgs list into SearchTagItemView rows, each inflated from
 * layout_tags_item with a single view type. It keeps the list object it is given, so the
 * activity's in-place clears and additions show after notifyDataSetChanged. Each row's tap is
 * routed back to the SearchTagsAct passed in.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.tags.TagModel;

import java.util.List;

public class SearchTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<TagModel> msgs;
    MyApp mApp;
    SearchTagsAct act;

    public SearchTagsAdapter(MyApp mApp, SearchTagsAct act, List<TagModel> msgs) {
        this.mApp = mApp;
        this.msgs = msgs;
        this.act = act;
    }

    @Override
    public int getItemCount() {
        return msgs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against binding while the list is momentarily empty.
        if (msgs == null || msgs.size() == 0) {
            return;
        }
        TagModel model = msgs.get(position);
        SearchTagItemView itemView = (SearchTagItemView) holder;
        itemView.fillData(act, model);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with false gives the row its layout params without attaching it;
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(act).inflate(R.layout.layout_tags_item, parent, false);
        return new SearchTagItemView(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow a tag when the list is refilled.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }


}
