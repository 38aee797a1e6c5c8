/*
 * List adapter showing one rounded head image per FriendLabel, loaded from the label's image URL
 * through the shared ImageLoader with the common head display options.
 */
package com.zendavel.qm666888.act.contact.addfriend;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.view.RoundAngleFImageView;
import com.zendavel.qm666888.model.contacts.FriendLabel;
import com.zendavel.qm666888.utils.ImageUtil;

import java.util.List;

/**
 * 类描述：好友标签头像列表适配器
 */
public class FriendTagsAdapter extends BaseAdapter {
    /**
     * May be null: getCount then reports 0, while getItem and getView expect a non-null list.
     */
    private List<FriendLabel> mData = null;
    private Context mContext;

    public FriendTagsAdapter(List<FriendLabel> mData, Context mContext) {
        super();
        this.mData = mData;
        this.mContext = mContext;
    }

    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    public Object getItem(int item) {
        return mData.get(item);
    }

    /**
     * The position itself serves as the id.
     */
    public long getItemId(int id) {
        return id;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        FriendLabel friendLabel = mData.get(position);
        // Each row is inflated once and then recycled with its ViewHolder kept in the view tag, so
        // findViewById runs only for new rows; the image is set on every call so that a recycled
        // row shows the current label.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_new_friend_tag, null);
            holder.iv_f_tag_head = (RoundAngleFImageView) convertView.findViewById(R.id.iv_f_tag_head);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(friendLabel.getImg(), holder.iv_f_tag_head, ImageUtil.getHeadFOptionsInstance());

        return convertView;
    }

    class ViewHolder {
        private RoundAngleFImageView iv_f_tag_head;
    }

}
