/*
 * Binds a list of Contact rows into a selectable contact list for adding group members: each row
 * shows a letter header on the first row of its sort-letter group, the name, an avatar and a
 * checkbox image. The adapter keeps no selection of its own. The checkbox state is read from the
 * owning AddMemListAct's imgMap, keyed by contact oid, and a tap on the contact area hands the
 * Contact to act.changeFriend. Sections are the first character of getSortLetters, with '#' when
 * the letters are missing. getPositionForSection finds a section's first row by a linear scan.
 * updateListView swaps the backing list and redraws.
 */
package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.contact.searchcontact.SearchContactAct;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * 添加群成员的适配器
 */

public class AddMenAdapter extends BaseAdapter implements SectionIndexer {

    private Context mContext;
    /**
     * Backing list; getCount dereferences it directly, so it must be non-null whenever the
     * ListView asks for rows.
     */
    private List<Contact> list = null;
    Intent intent;
    private ImageLoader mLoader;
    DisplayImageOptions head_options;
    private AddMemListAct act;

    public AddMenAdapter(MyApp mApp, AddMemListAct act, List<Contact> list) {
        this.act = act;
        // The activity serves both as the inflation context and as the source of selection state
        // and click handling.
        this.mContext = act;
        this.list = list;
        this.mLoader = ImageLoader.getInstance();
        this.head_options = ImageUtil.getHeadFOptionsInstance();
        intent = new Intent(mContext, SearchContactAct.class);
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateListView(List<Contact> list) {
        // Keeps the caller's list reference rather than a copy, so later changes the caller makes
        // to that list appear on the next redraw.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a contact when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final Contact bean = list.get(position);
        // Inflate and look up the views only for a new row; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_contacts_select, null);
            viewHolder.tv_first_char = convertView.findViewById(R.id.tv_first_char);
            viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            viewHolder.iv_head = convertView.findViewById(R.id.iv_head);
            viewHolder.ll_contact_info = convertView.findViewById(R.id.ll_contact_info);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            viewHolder.iv_selected = convertView.findViewById(R.id.iv_selected);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section) && !StringUtils.isEmpty(bean.getSortLetters())) {
            viewHolder.tv_first_char.setVisibility(View.VISIBLE);
            viewHolder.tv_first_char.setText(bean.getSortLetters());
            viewHolder.view_line.setVisibility(View.GONE);
        } else {
            viewHolder.tv_first_char.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }


        if (!StringUtils.isEmpty(bean.getNm())) {
            viewHolder.tv_name.setText(bean.getNm());
        } else {
            // Cleared explicitly because a recycled row may still hold the previous contact's
            // name.
            viewHolder.tv_name.setText("");
        }

        if (!StringUtils.isEmpty(bean.getImg())) {
            mLoader.displayImage(bean.getImg(), viewHolder.iv_head, head_options);
        } else {
            // Cancels any pending load for this view so a late image cannot replace the
            // placeholder on a recycled row.
            mLoader.cancelDisplayTask(viewHolder.iv_head);
            viewHolder.iv_head.setImageResource(R.drawable.head_no);
        }
        // The bean is stored in the tag, so the listener reads the contact from the clicked view
        // instead of capturing the position.
        viewHolder.ll_contact_info.setTag(bean);
        viewHolder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Contact tmp = (Contact) v.getTag();
                act.changeFriend(tmp);
            }
        });

        // The checkbox reflects act.imgMap at bind time, so after changeFriend alters that map the
        // list needs a redraw to show it.
        if (act.imgMap.containsKey(bean.getOid())) {
            viewHolder.iv_selected.setImageResource(R.drawable.icon_checkbox_active);
        } else {
            viewHolder.iv_selected.setImageResource(R.drawable.icon_checkbox);
        }

        return convertView;

    }

    final static class ViewHolder {
        TextView tv_first_char;
        TextView tv_name;
        View view_line;
        ImageView iv_head;
        LinearLayout ll_contact_info;
        ImageView iv_selected;
    }


    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        String sortStr = list.get(position).getSortLetters();
        if (sortStr == null || sortStr.length() == 0) {
            // Contacts without sort letters fall into the '#' section, which is the same value
            // getPositionForSection uses for them.
            return '#';
        }
        return sortStr.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int section) {
        // Linear scan over all rows; getView calls it once per bound row, so binding cost grows
        // with the list length.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            if (sortStr == null || sortStr.length() == 0) {
                sortStr = "#";
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        // -1 when no row starts with the given section.
        return -1;
    }
}
