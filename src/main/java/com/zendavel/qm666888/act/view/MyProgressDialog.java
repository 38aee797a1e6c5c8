package com.zendavel.qm666888.act.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinner, the message and, when asked for, a progress text
 * (tv_progress_text) that callers fill in, such as "45%".
 */
public class MyProgressDialog extends Dialog {

    public TextView tv_progress_text;
    private final String message;
    private final boolean showProgress;

    public MyProgressDialog(Context context, String message) {
        this(context, message, false);
    }

    public MyProgressDialog(Context context, String message, boolean showProgress) {
        super(context);
        this.message = message;
        this.showProgress = showProgress;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        tv_progress_text = new TextView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context c = getContext();
        float d = c.getResources().getDisplayMetrics().density;
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setMinimumWidth((int) (110 * d));
        box.setPadding((int) (20 * d), (int) (16 * d), (int) (20 * d), (int) (16 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#cc000000"));
        bg.setCornerRadius(8 * d);
        box.setBackground(bg);
        box.addView(new ProgressBar(c));
        tv_progress_text.setTextColor(Color.WHITE);
        tv_progress_text.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        box.addView(tv_progress_text);
        if (message != null && message.length() > 0) {
            TextView tv = new TextView(c);
            tv.setText(message);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(0, (int) (8 * d), 0, 0);
            box.addView(tv);
        }
        setContentView(box);
    }
}
