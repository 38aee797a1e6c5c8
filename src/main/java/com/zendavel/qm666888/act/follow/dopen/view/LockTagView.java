/*
 * FlowLayout that shows one TagItemView per Tag and keeps the mTags list in the same order as its
 * child views. The addTag overloads append a Tag to the list and then inflate a view that carries
 * the Tag as its view tag. setTags clears both the list and the views and rebuilds them. removeTag
 * finds a view through that same view tag. onClick reads the Tag back from a clicked item and
 * passes it to the click listener.
 */
package com.zendavel.qm666888.act.follow.dopen.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zendavel.qm666888.R;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.FlowLayout;
import com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview.Tag;
import com.zendavel.qm666888.act.goods.tag.ProdTagView;
import com.zendavel.qm666888.act.goods.tag.TagItemView;

import java.util.ArrayList;
import java.util.List;

public class LockTagView extends FlowLayout implements View.OnClickListener {

    /**
     * Parallel to the child views: each entry has one child whose view tag is that Tag.
     */
    private final List<Tag> mTags = new ArrayList<>();

    /**
     * Typed with ProdTagView's listener interfaces, not with the interfaces nested in this class.
     */
    private ProdTagView.OnTagClickListener mOnTagClickListener;

    private ProdTagView.OnTagCheckedChangedListener mOnTagCheckedChangedListener;

    private int mTagViewTextColorResId;

    private int mTagViewBackgroundResId;

    private boolean mIsDeleteMode;

    public LockTagView(Context context) {
        super(context);
        init();
    }

    public LockTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockTagView(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {}

    @Override
    public void onClick(View v) {
        // Clicks from anything other than a TagItemView are ignored. The Tag comes from the view
        // tag set in inflateTagView, and nothing happens when no listener is set.
        if (v instanceof TagItemView) {
            Tag tag = (Tag) v.getTag();
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick((TagItemView) v, tag);
            }
        }
    }

    private void inflateTagView(Tag tag, boolean shouldChecked) {
        // Inflated with a null root, so the layout's own root params are not applied, and addView
        // gives it the parent's default params.
        TagItemView tagView2 = (TagItemView) inflate(getContext(), R.layout.layout_lock_tag, null);


        tagView2.setText(tag.getTitle());

        // findViewWithTag matches this view tag with equals, which is how getViewByTag and
        // removeTag locate the view.
        tagView2.setTag(tag);

        // The three listed titles get the special background and white text and keep the layout's
        // typeface. Every other title has its typeface reset to normal and gets the plain
        // background with black text.
        if ("未认证".equals(tag.getTitle())||"非官方".equals(tag.getTitle())||"电子围栏".equals(tag.getTitle())) {
            tagView2.setBackgroundResource(R.drawable.tag_lock_bg_spe);
            tagView2.setTextColor(getResources().getColor(R.color.color_ffffff));
        } else {
            tagView2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tagView2.setBackgroundResource(R.drawable.tag_lock_bg);
            tagView2.setTextColor(getResources().getColor(R.color.color_000000));
        }

        addView(tagView2);
    }

    public void addTag(int id, String title) {
        addTag(id, title, false);
    }

    public void addTag(int id, String title, boolean shouldChecked) {
        Tag tag = new Tag(id, title);
        addTag(tag, shouldChecked);
    }

    public void addTag(Tag tag) {
        addTag(tag, false);
    }

    /**
     * The Tag is added to the list before its view is added, so the list order and the child order
     * stay the same.
     */
    public void addTag(Tag tag, boolean shouldChecked) {
        mTags.add(tag);
        inflateTagView(tag, shouldChecked);
    }

    public void addTags(List<Tag> tags) {
        addTags(tags, false);
    }

    public void addTags(List<Tag> tags, boolean shouldChecked) {
        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), shouldChecked);
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes mTags without touching
     * the views.
     */
    public List<Tag> getTags() {
        return mTags;
    }

    public View getViewByTag(Tag tag) {
        return findViewWithTag(tag);
    }


    /**
     * List.remove drops only the first entry equal to tag, and findViewWithTag likewise returns
     * the first matching view.
     */
    public void removeTag(Tag tag) {
        mTags.remove(tag);
        View v = getViewByTag(tag);
        removeView(v);
    }

    public void setDeleteMode(boolean deleteMode) {
        mIsDeleteMode = deleteMode;
    }

    public void setOnTagCheckedChangedListener(ProdTagView.OnTagCheckedChangedListener onTagCheckedChangedListener) {
        mOnTagCheckedChangedListener = onTagCheckedChangedListener;
    }

    public void setOnTagClickListener(ProdTagView.OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setTagViewBackgroundRes(int resId) {
        mTagViewBackgroundResId = resId;
    }

    public void setTagViewTextColorRes(int resId) {
        mTagViewTextColorResId = resId;
    }

    public void setTags(List<? extends Tag> tags) {
        setTags(tags, false);
    }

    public void setTags(List<? extends Tag> tags, boolean shouldChecked) {
        // Both the views and the list are cleared before rebuilding, which keeps them in step.
        // tags must not be null.
        removeAllViews();
        mTags.clear();

        for (int i = 0; i < tags.size(); i++) {
            addTag(tags.get(i), shouldChecked);
        }
    }

    public interface OnTagCheckedChangedListener {
        void onTagCheckedChanged(TagItemView itemView, Tag tag);
    }

    public interface OnTagClickListener {
        void onTagClick(TagItemView tagView, Tag tag);
    }

}
