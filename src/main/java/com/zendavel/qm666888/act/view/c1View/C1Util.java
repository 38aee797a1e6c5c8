package com.zendavel.qm666888.act.view.c1View;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zendavel.qm666888.app.MyApp;

/**
 * Shows a coin change as a tip at the top of the current screen for two seconds; when it goes, the
 * content leaves MyApp's list of pending tips.
 */
public class C1Util {

    private static final long SHOW_MS = 2000;
    private static final long FADE_MS = 300;

    public void showTips(Activity activity, final String content) {
        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null || content == null) {
            return;
        }
        float d = activity.getResources().getDisplayMetrics().density;
        final TextView tip = new TextView(activity);
        tip.setText(content);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(14);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding((int) (16 * d), (int) (8 * d), (int) (16 * d), (int) (8 * d));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#cc000000"));
        bg.setCornerRadius(18 * d);
        tip.setBackground(bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (80 * d);
        tip.setAlpha(0f);
        root.addView(tip, lp);
        tip.animate().alpha(1f).setDuration(FADE_MS).start();
        tip.postDelayed(new Runnable() {
            @Override
            public void run() {
                tip.animate().alpha(0f).setDuration(FADE_MS).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(tip);
                        if (MyApp.getInstance() != null && MyApp.getInstance().c1Array != null) {
                            MyApp.getInstance().c1Array.remove(content);
                        }
                    }
                }).start();
            }
        }, SHOW_MS);
        tip.setVisibility(View.VISIBLE);
    }
}
