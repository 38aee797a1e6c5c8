package com.zendavel.qm666888.act.chat.setting.gpsetting.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.app.MyApp;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * The contacts found in AddSearchContactAct, in the row of AddMenAdapter: checked when chosen, a
 * tap chooses or drops the contact through the screen.
 */
public class AddContactSearchAdapter extends BaseAdapter {

    private AddSearchContactAct act;
    private List<Contact> list;

    public AddContactSearchAdapter(MyApp mApp, AddSearchContactAct act, List<Contact> list) {
        this.act = act;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = LayoutInflater.from(act).inflate(R.layout.item_my_contacts_select, null);
            holder.tv_first_char = (TextView) convertView.findViewById(R.id.tv_first_char);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.ll_contact_info = (LinearLayout) convertView.findViewById(R.id.ll_contact_info);
            holder.iv_selected = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Contact contact = list.get(position);
        holder.tv_first_char.setVisibility(View.GONE);
        holder.tv_name.setText(!StringUtils.isEmpty(contact.getNote()) ? contact.getNote() : contact.getNm());
        if (!StringUtils.isEmpty(contact.getImg())) {
            ImageLoader.getInstance().displayImage(contact.getImg(), holder.iv_head, ImageUtil.getHeadFOptionsInstance());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.head_no);
        }
        holder.iv_selected.setImageResource(act.isSelected(contact.getOid()) ? R.drawable.icon_checkbox_active : R.drawable.icon_checkbox);
        holder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.selectOrCancel(contact);
            }
        });
        return convertView;
    }

    static final class ViewHolder {
        TextView tv_first_char;
        TextView tv_name;
        ImageView iv_head;
        LinearLayout ll_contact_info;
        ImageView iv_selected;
    }
}
