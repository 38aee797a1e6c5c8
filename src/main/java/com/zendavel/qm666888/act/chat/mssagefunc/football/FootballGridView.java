package com.zendavel.qm666888.act.chat.mssagefunc.football;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The goal of the football game: a grid of target cells that shows all its rows without
 * scrolling.
 */
public class FootballGridView extends GridView {

    public FootballGridView(Context context) {
        super(context);
    }

    public FootballGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootballGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
