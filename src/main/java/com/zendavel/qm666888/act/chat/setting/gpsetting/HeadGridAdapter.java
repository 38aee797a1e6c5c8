package com.zendavel.qm666888.act.chat.setting.gpsetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * 群成员头像: head and name of each member. A member without oid is the add cell; the screen
 * handles the taps.
 */
public class HeadGridAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<Contact> mems;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;

    public HeadGridAdapter(Context context, List<Contact> mems, DisplayImageOptions options) {
        this.mContext = context;
        this.mems = mems;
        this.options = options;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mems.size();
    }

    @Override
    public Object getItem(int position) {
        return mems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_head_grid, parent, false);
            holder = new ViewHolder();
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_iden = (TextView) convertView.findViewById(R.id.tv_iden);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact mem = mems.get(position);
        holder.tv_iden.setVisibility(View.GONE);
        if (mem == null || StringUtils.isEmpty(mem.getOid())) {
            holder.iv_head.setImageResource(R.drawable.icon_admin_add);
            holder.tv_name.setText(R.string.lb_head_grid_add);
            return convertView;
        }
        String head = !StringUtils.isEmpty(mem.getImg()) ? mem.getImg() : mem.getPic();
        if (!StringUtils.isEmpty(head)) {
            ImageLoader.getInstance().displayImage(head, holder.iv_head, options);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.head_no);
        }
        holder.tv_name.setText(!StringUtils.isEmpty(mem.getNote()) ? mem.getNote() : mem.getNm());
        showIdentity(mem, holder.tv_iden);
        return convertView;
    }

    /**
     * Marks a member's role under the name; the group settings show none.
     */
    protected void showIdentity(Contact mem, TextView tv_iden) {
    }

    static class ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_iden;
    }
}
