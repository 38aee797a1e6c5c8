/*
 * Lists every available live-room tag as a toggleable chip and keeps the hosting
 * EditLiveRoomTagsAct's mTagEdit string list in step with the selection. Each LRoomTag carries its
 * own selected flag, which getView reads to choose green or grey styling. Tapping a chip flips
 * that flag and restyles the chip at once. It then adds, moves or removes the tag's text in
 * mTagEdit and asks the activity's editAdapter to redraw. Both adapters therefore share mTagEdit
 * through the activity, and the edit list shows a change only after editAdapter is notified.
 */
package com.zendavel.qm666888.act.chat.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.model.liveroom.LRoomTag;
import com.zendavel.qm666888.utils.StringUtils;

import java.util.List;

public class TagAllAdapter extends BaseAdapter {
    private List<LRoomTag> mData = null;
    /**
     * Typed as the activity rather than a plain Context because the click handler reaches into its
     * mTagEdit list and editAdapter fields.
     */
    private EditLiveRoomTagsAct mContext;
    /**
     * Points back at this adapter so the anonymous click listener can refresh this list after a
     * deselection.
     */
    private TagAllAdapter allAdapter;

    public TagAllAdapter(List<LRoomTag> mData, EditLiveRoomTagsAct editLiveRoomTagsAct) {
        this.mData = mData;
        mContext = editLiveRoomTagsAct;
        this.allAdapter = this;
    }

    public int getCount() {
        // A null list is treated as empty, so the attached view shows no rows instead of failing.
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    public Object getItem(int arg0) {
        return mData.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int i, View view, ViewGroup arg2) {
        ViewHolder holder;
        final LRoomTag tag = mData.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_live_room_tag_edit, null);
            holder.tvTag = (TextView) view.findViewById(R.id.tv_tag_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (tag.isSelected()){
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_03bc01));
            holder.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.bd_live_tag_03bc01));
        }else {
            holder.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_000000));
            holder.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.bd_live_tag_cccccc));
        }
        // The tag object is stored on the TextView so the click handler can read its text back
        // from the clicked view.
        holder.tvTag.setTag(tag);
        final ViewHolder vh = holder;
        // The listener is set again on every bind, so on a recycled view it always refers to the
        // tag of the row now shown.
        holder.tvTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LRoomTag t = (LRoomTag) v.getTag();
                // Stays empty when the tag has no text; the selected flag still flips, but
                // mTagEdit is left untouched.
                String tv = "";
                if (t!=null && !StringUtils.isEmpty(t.getTag())){
                    tv = t.getTag();
                }
                if (tag.isSelected()){
                    tag.setSelected(false);
                    vh.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_000000));
                    vh.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.bd_live_tag_cccccc));
                    // The refreshes run only when the text was actually in mTagEdit; the chip
                    // itself has already been restyled above.
                    if (!StringUtils.isEmpty(tv) && mContext.mTagEdit.contains(tv)){
                        mContext.mTagEdit.remove(tv);
                        mContext.editAdapter.notifyDataSetChanged();
                        allAdapter.notifyDataSetChanged();
                    }
                } else {
                    tag.setSelected(true);
                    vh.tvTag.setTextColor(mContext.getResources().getColor(R.color.color_03bc01));
                    vh.tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.bd_live_tag_03bc01));
                    if (!StringUtils.isEmpty(tv)){
                        // Example: with mTagEdit [a, b, c], selecting b gives [a, c, b] and
                        // selecting d gives [a, b, c, d], so this path never adds a second copy.
                        if (mContext.mTagEdit.contains(tv)){
                            // move the existing tag to the end of the edit list
                            mContext.mTagEdit.remove(tv);
                            mContext.mTagEdit.add(tv);
                            mContext.editAdapter.notifyDataSetChanged();
                        }else {
                            mContext.mTagEdit.add(tv);
                        }
                    }
                    mContext.editAdapter.notifyDataSetChanged();
                }
            }
        });
        // Text is set after styling; a tag without text shows an empty chip instead of the
        // recycled view's old text.
        if (!StringUtils.isEmpty(tag.getTag())){
            holder.tvTag.setText(tag.getTag());
        } else {
            holder.tvTag.setText("");
        }
        return view;
    }

    class ViewHolder {
        private TextView tvTag;

    }
}
