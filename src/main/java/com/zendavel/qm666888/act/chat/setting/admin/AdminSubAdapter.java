package com.zendavel.qm666888.act.chat.setting.admin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the admins for removal, in the row of AdminAddAdapter. Every admin starts selected (kept);
 * one taken out of the selection is checked, marked for removal. Row clicks go to the listener.
 */
public class AdminSubAdapter extends BaseAdapter {

    private List<Contact> admins;
    private AdminHandlerAct act;
    private LayoutInflater mInflater;
    private AdminSubHandlerListener lister;
    /**
     * The view last bound for each admin oid, read by AdminHandlerAct on a click.
     */
    public Map<String, View> viewMap = new HashMap<>();

    public AdminSubAdapter(AdminHandlerAct context, List<Contact> admins, AdminSubHandlerListener lister) {
        this.act = context;
        this.admins = admins;
        this.lister = lister;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return admins.size();
    }

    @Override
    public Object getItem(int position) {
        return admins.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        SubViewHolder holder;
        if (view == null) {
            holder = new SubViewHolder();
            view = mInflater.inflate(R.layout.item_admin_handler, null);
            holder.ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
            holder.iv_selete = (ImageView) view.findViewById(R.id.iv_selete);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (SubViewHolder) view.getTag();
        }
        Contact contact = admins.get(position);
        if (contact != null) {
            if (!StringUtils.isEmpty(contact.getImg())) {
                ImageLoader.getInstance().displayImage(contact.getImg(), holder.iv_head, ImageUtil.getHeadFOptionsInstance());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(holder.iv_head);
                holder.iv_head.setImageResource(R.drawable.head_no);
            }
            holder.tv_name.setText(!StringUtils.isEmpty(contact.getNm()) ? contact.getNm() : contact.getNote());
            holder.iv_selete.setImageResource(act.isSeleted(contact) ? R.drawable.icon_checkbox : R.drawable.icon_admin_checkbox_selected);
            viewMap.put(contact.getOid(), view);
        }
        holder.ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lister.onItemClick(position, "");
            }
        });
        return view;
    }

    public class SubViewHolder {
        public LinearLayout ll_fans;
        public ImageView iv_selete;
        public ImageView iv_head;
        public TextView tv_name;
    }

    public interface AdminSubHandlerListener {
        void onItemClick(int pos, String value);
    }
}
