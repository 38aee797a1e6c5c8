/*
 * Shows a list of game entries in a RecyclerView, each entry a string map that GameItemView turns
 * into one icon. onCreateViewHolder inflates item_game into a GameItemView, and onBindViewHolder
 * hands it the map at that position. It then wires click and long-click to the listener given
 * through setOnItemClickListener. The list is kept by reference, so its size and content are read
 * again at each count and bind.
 */
package com.zendavel.qm666888.act.chat.utils.gamelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;

import java.util.List;
import java.util.Map;

public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Map<String, String>> funcExt;
    private OnItemOnClickListener addOnItemOnClickListener;


    public GameAdapter(Context mContext, List<Map<String, String>> funcExt) {
        this.mContext = mContext;
        this.funcExt = funcExt;
    }

    /**
     * Every row has the same type, so one holder class serves all rows and the cast in
     * onBindViewHolder always holds.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return funcExt.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        GameItemView holder = (GameItemView) viewHolder;
        holder.fillData(mContext,funcExt.get(position), position);
        // Listeners are attached only if a listener is set when the row is bound; rows bound
        // before setOnItemClickListener get them at their next bind.
        if (addOnItemOnClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on is the one captured when this row was bound.
                    addOnItemOnClickListener.onItemOnClick(holder.itemView, position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    addOnItemOnClickListener.onItemLongOnClick(holder.itemView, position);
                    // Returning false leaves the long press unconsumed, so the view may still
                    // deliver the ordinary click after it.
                    return false;
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_game, parent, false);
        return new GameItemView(view);
    }


    public void setOnItemClickListener(OnItemOnClickListener addOnItemOnClickListener) {
        this.addOnItemOnClickListener = addOnItemOnClickListener;
    }

    public interface OnItemOnClickListener {


        void onItemOnClick(View view, int postion);

        void onItemLongOnClick(View view, int postion);

    }
}
