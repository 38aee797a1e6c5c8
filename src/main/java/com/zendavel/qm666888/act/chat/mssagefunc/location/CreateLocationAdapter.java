package com.zendavel.qm666888.act.chat.mssagefunc.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.zendavel.qm666888.R;

import java.util.List;

/**
 * Places found around or for a search: name and address per row, the chosen row marked.
 */
public class CreateLocationAdapter extends BaseAdapter {

    private List<PoiItem> list;
    private Context mContext;
    private int selectItem = -1;

    public CreateLocationAdapter(List<PoiItem> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_create_location, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_select = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = list.get(position);
        holder.tv_title.setText(item.getTitle());
        holder.tv_address.setText(item.getSnippet());
        holder.iv_select.setVisibility(position == selectItem ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    static final class ViewHolder {
        TextView tv_title;
        TextView tv_address;
        ImageView iv_select;
    }
}
