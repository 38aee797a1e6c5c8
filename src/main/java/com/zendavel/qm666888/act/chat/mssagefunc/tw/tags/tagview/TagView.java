package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One chip of a TagListView.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke((int) d, Color.parseColor("#03bc01"));
        bg.setCornerRadius(14 * d);
        setBackground(bg);
        setTextColor(Color.parseColor("#03bc01"));
        setTextSize(13);
        setGravity(Gravity.CENTER);
        setPadding((int) (12 * d), (int) (5 * d), (int) (12 * d), (int) (5 * d));
    }
}
