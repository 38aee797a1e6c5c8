/*
 * Lists contacts who can be picked as room admins, showing each one's avatar, a display name, up
 * to two identity labels and a checkbox icon. The checkbox state is not held here. For each row,
 * getView asks the owning AdminHandlerAct whether the contact is already an admin or currently
 * selected. Row taps go to the AdminHandlerListener with the row's position, so selection handling
 * lives with the listener. viewMap records which row view was last bound for each contact oid, so
 * outside code can look it up.
 */
package com.zendavel.qm666888.act.chat.setting.admin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdminAddAdapter extends BaseAdapter {
    private List<Contact> mems = null;
    private AdminHandlerAct act;
    private ImageLoader mLoader;
    private DisplayImageOptions head_options;
    private LayoutInflater mInflater;
    /**
     * Filled during getView, it maps a contact's oid to the row View that most recently displayed
     * it. Because views are recycled, one View may still be listed under an oid it no longer
     * shows.
     */
    public Map<String, View> viewMap;
    /**
     * Receives every row tap; it must not be null, since the click handler calls it without a
     * check.
     */
    private AdminHandlerListener lister;

    public AdminAddAdapter(AdminHandlerAct context, List<Contact> mems, AdminHandlerListener lister) {
        this.act = context;
        this.mems = mems;
        this.mLoader = ImageLoader.getInstance();
        this.head_options = ImageUtil.getHeadFOptionsInstance();
        mInflater = LayoutInflater.from(act);
        this.lister = lister;
        viewMap = new HashMap<>();
    }

    public int getCount() {
        // The contact list must not be null, because the count is read without a guard.
        return mems.size();
    }

    public Object getItem(int item) {
        return mems.get(item);
    }

    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewgroup) {
        final ViewHolder holder;
        // Child views are looked up only when a row is inflated; recycled rows reuse the holder
        // stored in the view's tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_admin_handler, null);
            holder.ll_fans = (LinearLayout) view.findViewById(R.id.ll_fans);
            holder.iv_selete = (ImageView) view.findViewById(R.id.iv_selete);
            holder.iv_head = (ImageView) view.findViewById(R.id.iv_head);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_tag1 = (TextView) view.findViewById(R.id.tv_tag1);
            holder.tv_tag2 = (TextView) view.findViewById(R.id.tv_tag2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Contact contact = mems.get(position);
        if (contact != null) {
            // An empty image URL still goes through the loader with null, so a recycled ImageView
            // is reset by the head options rather than keeping another contact's avatar.
            if (!StringUtils.isEmpty(contact.getImg())) {
                mLoader.displayImage(contact.getImg(), holder.iv_head, head_options);
            } else {
                mLoader.displayImage(null, holder.iv_head, head_options);
            }
            // The display name falls back from name to note to phone. If all three are empty, the
            // text is cleared.
            if (!StringUtils.isEmpty(contact.getNm())) {
                holder.tv_name.setText(contact.getNm());
            }else if (!StringUtils.isEmpty(contact.getNote())){
                holder.tv_name.setText(contact.getNote());
            }else if (!StringUtils.isEmpty(contact.getTel())){
                holder.tv_name.setText(contact.getTel());
            }else {
                holder.tv_name.setText("");
            }
            // An existing admin gets the disabled checkbox even if also selected, because the
            // admin check comes first.
            if (act.isAdmin(contact)) {
                holder.iv_selete.setImageResource(R.drawable.icon_checkbox_disable);
            } else if (act.isSeleted(contact)) {
                holder.iv_selete.setImageResource(R.drawable.icon_admin_checkbox_selected);
            } else {
                holder.iv_selete.setImageResource(R.drawable.icon_checkbox);
            }
            // Labels arrive as one string with two parts separated by "##": "Host##VIP" puts Host
            // in the first tag and VIP in the second.
            if (contact.getIdentityLabelName() != null) {
                if (contact.getIdentityLabelName().contains("##")) {
                    String[] ss = contact.getIdentityLabelName().split("##");
                    // String.split drops trailing empty parts, so "Host##" yields one part and the
                    // whole string goes to the second tag. "##VIP" yields ["", "VIP"] and shows an
                    // empty first tag. A third part, as in "A##B##C", is not shown.
                    if (ss != null && ss.length > 1) {
                        holder.tv_tag1.setText(ss[0]);
                        holder.tv_tag2.setText(ss[1]);
                        holder.tv_tag1.setVisibility(View.VISIBLE);
                        holder.tv_tag2.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_tag2.setText(contact.getIdentityLabelName());
                        holder.tv_tag1.setVisibility(View.GONE);
                        holder.tv_tag2.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tv_tag2.setText(contact.getIdentityLabelName());
                    holder.tv_tag1.setVisibility(View.GONE);
                    holder.tv_tag2.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_tag1.setVisibility(View.GONE);
                holder.tv_tag2.setVisibility(View.GONE);
            }
        }
        // Reattached on every bind so the reported position matches the row now shown; the value
        // argument passed is always empty here.
        holder.ll_fans.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                lister.onItemClick(position, "");
            }
        });
        // A null contact is skipped both in binding and in viewMap, but its row still gets the
        // click listener.
        if (contact != null) {
            viewMap.put(contact.getOid(), view);
        }
        return view;
    }

    public class ViewHolder {
        public LinearLayout ll_fans;
        public ImageView iv_selete;
        public ImageView iv_head;
        public TextView tv_name;
        public TextView tv_tag1;
        public TextView tv_tag2;
    }

    public interface AdminHandlerListener {
        public void onItemClick(int pos, String value);
    }
}
