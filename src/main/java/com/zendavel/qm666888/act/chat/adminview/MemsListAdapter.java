/*
 * Feeds the admin contacts into a RecyclerView, one MemsListView row per contact, with every row
 * using the same layout. Each bound row gets a click handler that reports the contact's oid
 * through OnItemOnClickListener. The list reference passed in is stored as it is, and nothing here
 * copies it.
 */
package com.zendavel.qm666888.act.chat.adminview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.contacts.Contact;

import java.util.List;

public class MemsListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<Contact> list;
    private Context mContext;
    private String adminId;

    public MemsListAdapter(Context context, List<Contact> list, String adminId) {
        this.mContext = context;
        this.list = list;
        this.adminId = adminId;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder arg0, final int position) {
        final MemsListView holder = (MemsListView) arg0;
        holder.fillData(mContext, list.get(position), this.adminId);
        // A row that is bound while no listener is set gets no click handler.
        if (addOnItemOnClickListener != null) {
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler uses the position captured at bind time, so the reported oid is
                    // whatever contact sits at that index when the row is clicked.
                    addOnItemOnClickListener.onItemOnClick(holder.itemView,list.get(position).getOid());
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.item_chat_amdin_view, viewgroup, false);
        return new MemsListView(convertView);
    }
    private OnItemOnClickListener addOnItemOnClickListener;

    public void setOnItemClickListener(OnItemOnClickListener addOnItemOnClickListener) {
        this.addOnItemOnClickListener = addOnItemOnClickListener;
    }
    public interface OnItemOnClickListener {
        void onItemOnClick(View view,String oid);
    }
}
