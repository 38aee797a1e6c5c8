package com.zendavel.qm666888.act.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.contacts.Contact;
import com.zendavel.qm666888.utils.ImageUtil;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

/**
 * Contact search results: head and name (note, else name, else phone). A tap reports the position.
 */
public class MySContactAdapter extends BaseAdapter {
    private Context mContext;
    private List<Contact> list;
    private IMyContactSearchListener listener;

    public MySContactAdapter(Context mContext, List<Contact> list, IMyContactSearchListener listener) {
        this.mContext = mContext;
        this.list = list;
        this.listener = listener;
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
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.act_my_contact_select_item, null);
        }
        view.findViewById(R.id.tv_first_char).setVisibility(View.GONE);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
        Contact contact = list.get(position);
        if (!StringUtils.isEmpty(contact.getNote())) {
            tv_name.setText(contact.getNote());
        } else if (!StringUtils.isEmpty(contact.getNm())) {
            tv_name.setText(contact.getNm());
        } else {
            tv_name.setText(contact.getTel() != null ? contact.getTel() : "");
        }
        if (!StringUtils.isEmpty(contact.getImg())) {
            ImageLoader.getInstance().displayImage(contact.getImg(), iv_head, ImageUtil.getHeadOptionsInstance());
        } else {
            ImageLoader.getInstance().cancelDisplayTask(iv_head);
            iv_head.setImageResource(R.drawable.head_no);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, "");
            }
        });
        return view;
    }

    public interface IMyContactSearchListener {
        void onItemClick(int position, String member);
    }
}
