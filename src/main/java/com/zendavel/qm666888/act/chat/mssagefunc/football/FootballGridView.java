package com.zendavel.qm666888.act.chat.mssagefunc.football;

import android.content.Context;
import android.util.AttributeSet;

import com.zendavel.qm666888.act.view.MyGridView;

/**
 * The goal of the football game: a grid of target cells that shows all its rows without
 * scrolling.
 */
public class FootballGridView extends MyGridView {

    public FootballGridView(Context context) {
        super(context);
    }

    public FootballGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FootballGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
