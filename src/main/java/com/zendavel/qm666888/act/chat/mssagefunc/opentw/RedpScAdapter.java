package com.zendavel.qm666888.act.chat.mssagefunc.opentw;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendavel.qm666888.R;

import java.util.List;

/**
 * The scrolling promotion lines over a post: one line of text a row. The list is the caller's,
 * which appends to it and notifies.
 */
public class RedpScAdapter extends RecyclerView.Adapter<RedpScAdapter.ScViewHolder> {

    private Context mContext;
    private List<String> list;

    public RedpScAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ScViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_redp_sc, parent, false);
        return new ScViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScViewHolder holder, int position) {
        holder.tv_content.setText(list.get(position));
    }

    static class ScViewHolder extends RecyclerView.ViewHolder {
        TextView tv_content;

        ScViewHolder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
