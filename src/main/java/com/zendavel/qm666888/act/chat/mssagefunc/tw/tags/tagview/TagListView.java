package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The chosen tags as chips. In delete mode each chip shows a "×", and a tap reports the tag so
 * the caller can remove it.
 */
public class TagListView extends FlowLayout implements View.OnClickListener {

    public interface OnTagClickListener {
        void onTagClick(TagView view, Tag tag);
    }

    private final List<Tag> mTags = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    private boolean mIsDeleteMode;

    public TagListView(Context context) {
        super(context);
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TagView && mOnTagClickListener != null) {
            mOnTagClickListener.onTagClick((TagView) v, (Tag) v.getTag());
        }
    }

    public void setDeleteMode(boolean deleteMode) {
        mIsDeleteMode = deleteMode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public List<Tag> getTags() {
        return mTags;
    }

    /** Shows exactly the given tags, in order. */
    public void setTags(List<? extends Tag> tags) {
        removeAllViews();
        mTags.clear();
        for (Tag tag : tags) {
            mTags.add(tag);
            TagView tv = new TagView(getContext());
            tv.setText(mIsDeleteMode ? tag.getTitle() + " \u00d7" : tag.getTitle());
            tv.setTag(tag);
            tv.setOnClickListener(this);
            addView(tv);
        }
    }

    public void removeTag(Tag tag) {
        mTags.remove(tag);
        removeView(findViewWithTag(tag));
    }
}
