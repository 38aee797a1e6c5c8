/*
 * Shows the chosen tag strings as chips, with at most one chip marked for deletion. The index of
 * the marked chip is kept in the public position field and set through setSelectItem. getView
 * compares each row with that index. The marked row gets white text, a delete background and a
 * trailing "x", and every other row is drawn green.
 */
package com.zendavel.qm666888.act.chat.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class TagEditAdapter extends BaseAdapter {
    private List<String> mData = null;
    private Context mContext;
    /**
     * -1 means no chip is marked; a new value appears only once the list is redrawn, since getView
     * reads it at bind time.
     */
    public int position = -1;

    public TagEditAdapter(List<String> mData, Context mContext) {
        this.mData = mData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    @Override
    public Object getItem(int arg0) {
        return mData.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int i, View view, ViewGroup arg2) {
        ViewHolder holder;
        String tag = mData.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_live_room_tag_edit, null);
            holder.tvTag = (TextView) view.findViewById(R.id.tv_tag_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // An empty or null tag string leaves the row's text and styling as the recycled view last
        // had them.
        if (!StringUtils.isEmpty(tag)){
            holder.tvTag.setText(tag);
            if (position == i){
                // Long tags are cut to their first 8 characters before the x is added:
                // "livestream" becomes "livestrex", while "music" becomes "musicx".
                if (tag.length()>8){
                    tag = tag.substring(0,8);
                    holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                    holder.tvTag.setText(tag + "x");
                    holder.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.bd_live_tag_delete_03bc01));
                }else {
                    holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
                }
                holder.tvTag.setText(tag + "x");
                holder.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.bd_live_tag_delete_03bc01));
            }else {
                holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_03bc01));
                holder.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.bd_live_tag_03bc01));
            }

        }
        return view;
    }

    /**
     * Takes a row index, or -1 to clear the mark; it does not redraw the list by itself.
     */
    public void setSelectItem(int selectItem) {
        this.position = selectItem;
    }

    public int getSelectItem() {
        return position;
    }

    class ViewHolder {
        private TextView tvTag;

    }
}
