/*
 * Renders each PhoneContact of the owner's list in an item_new_friend row and forwards row actions
 * to the listener set by the activity. The list is kept by reference, so the owner changes it in
 * place and calls notifyDataSetChanged.
 */
package com.zendavel.qm666888.act.contact.newfriend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.phonecontacts.PhoneContact;

import java.util.List;

public class NewFriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PhoneContact> list = null;
    private Context mContext;
    private MyApp mApp;
    private INewFriendListener newFriendListener;

    public NewFriendAdapter(MyApp mApp, Context mContext, List<PhoneContact> list) {
        this.mContext = mContext;
        this.list = list;
        this.mApp = mApp;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_friend, parent,
                false);
        return new NewFriView(view);
    }

    /**
     * Each bind passes the listener held at that moment, so it should be set before the first
     * layout.
     */
    public void setOnItemClickListener(INewFriendListener listener) {
        this.newFriendListener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewFriView viewHolder = (NewFriView) holder;
        // The position is handed to the row so it can report it back through onItemClick, where
        // the activity looks the row up in its own list.
        viewHolder.fillData(mContext, list.get(position), position, newFriendListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows before it are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Single row type, so every position uses the same layout.
        return 0;
    }

    public interface INewFriendListener {
        /**
         * The activity handles ADD, ACCEPT, INFO, REJECT and CHAT, and other actions do nothing.
         * request is forwarded only for INFO.
         */
        void onItemClick(int position, String action, String request);
    }

}
