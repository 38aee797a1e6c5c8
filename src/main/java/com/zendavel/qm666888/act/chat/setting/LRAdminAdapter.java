package com.zendavel.qm666888.act.chat.setting;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.setting.admin.AdminHandlerAct;
import com.zendavel.qm666888.act.chat.setting.gpsetting.AdminAdapter;
import com.zendavel.qm666888.act.contact.friendinfo.FriendInfoAct;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间管理员头像, as AdminAdapter does for a group: for the owner the trailing nulls are the add
 * and remove cells, which open AdminHandlerAct for EDIT_ADMIN.
 */
public class LRAdminAdapter extends BaseAdapter {

    private LiveRoomSettingAct act;
    private List<Contact> admins;
    private DisplayImageOptions options;
    private boolean isGpMater;
    private LayoutInflater mInflater;

    public LRAdminAdapter(LiveRoomSettingAct act, List<Contact> admins, DisplayImageOptions options, boolean isGpMater) {
        this.act = act;
        this.admins = admins;
        this.options = options;
        this.isGpMater = isGpMater;
        this.mInflater = LayoutInflater.from(act);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_admin_img, null);
            holder = new ViewHolder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_no = (ImageView) convertView.findViewById(R.id.iv_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Contact contact = admins.get(position);
        if (isGpMater && contact == null) {
            // One null alone, or the second to last, is the add cell; the last null removes.
            final boolean add = admins.size() == 1 || position == admins.size() - 2;
            holder.iv_img.setVisibility(View.GONE);
            holder.iv_no.setVisibility(View.VISIBLE);
            holder.iv_no.setImageResource(add ? R.drawable.icon_admin_add : R.drawable.icon_admin_sub);
            holder.iv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editAdmins(add ? AdminAdapter.EditType_Add : AdminAdapter.EditType_sub);
                }
            });
            return convertView;
        }
        holder.iv_img.setVisibility(View.VISIBLE);
        holder.iv_no.setVisibility(View.GONE);
        if (contact != null) {
            ImageLoader.getInstance().displayImage(contact.getPic(), holder.iv_img, options);
            holder.iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!StringUtils.isEmpty(contact.getOid())) {
                        Intent intent = new Intent(act, FriendInfoAct.class);
                        intent.putExtra("oid", contact.getOid());
                        act.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    private void editAdmins(String editType) {
        Intent intent = new Intent(act, AdminHandlerAct.class);
        intent.putExtra("edit_type", editType);
        intent.putExtra("admins", (Serializable) act.admins);
        intent.putExtra("gp", act.gp);
        act.startActivityForResult(intent, LiveRoomSettingAct.EDIT_ADMIN);
    }

    static class ViewHolder {
        ImageView iv_img;
        ImageView iv_no;
    }
}
