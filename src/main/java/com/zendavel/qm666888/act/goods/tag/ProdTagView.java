package com.zendavel.qm666888.act.goods.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.FlowLayout;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.Tag;

import java.util.List;

/**
 * The choosable types of a product as chips; a tap reports the chip and its tag.
 */
public class ProdTagView extends FlowLayout implements View.OnClickListener {

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagItemView itemView, Tag tag);
    }

    public interface OnTagClickListener {
        void onTagClick(TagItemView tagView, Tag tag);
    }

    private OnTagClickListener mOnTagClickListener;

    public ProdTagView(Context context) {
        super(context);
    }

    public ProdTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProdTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagItemView && mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick((TagItemView) v, (Tag) v.getTag());
        }
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /** Shows exactly the given tags, none chosen. */
    public void setTags(List<? extends Tag> tags) {
        removeAllViews();
        float d = getResources().getDisplayMetrics().density;
        for (Tag tag : tags) {
            TagItemView item = new TagItemView(getContext());
            item.setText(tag.getTitle());
            item.setTextSize(13);
            item.setPadding((int) (12 * d), (int) (5 * d), (int) (12 * d), (int) (5 * d));
            item.setChecked(false);
            item.setTag(tag);
            item.setOnClickListener(this);
            addView(item);
        }
    }
}
