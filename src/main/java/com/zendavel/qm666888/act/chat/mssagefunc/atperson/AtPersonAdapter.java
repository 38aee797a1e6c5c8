/*
 * Turns member contacts into list rows showing a display name and an avatar. Tapping a row sends
 * the chosen contact in a local broadcast and finishes the host activity. Rows are recycled
 * through a ViewHolder stored as the row's tag.
 */
package com.zendavel.qm666888.act.chat.mssagefunc.atperson;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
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

import java.util.List;

public class AtPersonAdapter extends BaseAdapter{
    private Activity act;
    private List<Contact> list = null;
    private ImageLoader mLoader;//图片加载器

    /**
     * Keeps the caller's list by reference, so the caller's changes appear after
     * notifyDataSetChanged.
     */
    public AtPersonAdapter(Activity act, List<Contact> list) {
        this.act = act;
        this.list = list;
        mLoader = ImageLoader.getInstance();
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
        // The id is just the position, so it is not stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        Contact contact = list.get(position);
        // Views are inflated and looked up once per recycled row; later calls reuse the holder
        // from the tag.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(act).inflate(R.layout.item_remove_mem, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.ll_contact_info = (LinearLayout)convertView.findViewById(R.id.ll_contact_info);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The divider is hidden only above the first row.
        if(position == 0){
            viewHolder.view_line.setVisibility(View.GONE);
        }else{
            viewHolder.view_line.setVisibility(View.VISIBLE);
        }
        // 显示名称：备注、昵称、电话依次优先
        if (!StringUtils.isEmpty(contact.getNote())) {
            viewHolder.tv_name.setText(contact.getNote());
        } else {
            if ( !StringUtils.isEmpty(contact.getNm())) {
                viewHolder.tv_name.setText(contact.getNm());
            }else {
                if ( !StringUtils.isEmpty(contact.getTel())) {
                    viewHolder.tv_name.setText(contact.getTel());
                }else {
                    // The name is cleared explicitly because a recycled row would otherwise keep
                    // the previous contact's name.
                    viewHolder.tv_name.setText("");
                }

            }
        }

        // 显示头像
        if(!StringUtils.isEmpty(contact.getImg())){
            mLoader.displayImage(contact.getImg(), viewHolder.iv_head,ImageUtil.getHeadFOptionsInstance());
        }else{
            // The pending load is cancelled so a recycled row does not later receive the previous
            // contact's image over the default avatar.
            mLoader.cancelDisplayTask(viewHolder.iv_head);
            viewHolder.iv_head.setImageResource(R.drawable.head_no);
        }

        // The contact is stored on the row each time it is bound, so the click handler reads the
        // row's current contact, not the one it was first created for.
        viewHolder.ll_contact_info.setTag(contact);
        viewHolder.ll_contact_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only receivers in this app registered for "ACTION_CHAT_CHANCE_MEMNER" get the
                // "contact" extra, and the host activity is finished right after sending.
                Intent intent = new Intent("ACTION_CHAT_CHANCE_MEMNER");
                intent.putExtra("contact", (Contact)v.getTag());
                LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
                act.finish();
            }
        });

        return convertView;
    }

    final static class ViewHolder{
        ImageView iv_head;
        TextView tv_name;
        LinearLayout ll_contact_info;
        View view_line;
    }
}
