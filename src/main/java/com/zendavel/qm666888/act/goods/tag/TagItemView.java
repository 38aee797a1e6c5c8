package com.zendavel.qm666888.act.goods.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

/**
 * A selectable tag chip: a chosen one is orange, the others grey.
 */
public class TagItemView extends CheckedTextView {

    public TagItemView(Context context) {
        this(context, null);
    }

    public TagItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        float d = getResources().getDisplayMetrics().density;
        int color = Color.parseColor(checked ? "#ff6600" : "#999999");
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke((int) d, color);
        bg.setCornerRadius(4 * d);
        setBackground(bg);
        setTextColor(color);
    }
}
