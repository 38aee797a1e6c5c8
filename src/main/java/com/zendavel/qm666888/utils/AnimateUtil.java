package com.zendavel.qm666888.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class AnimateUtil {

    private static final long DURATION = 300;

    /**
     * Toggles a red-packet panel: a shown view shrinks and fades away, a hidden one grows and
     * fades in.
     */
    public static void createRedAni(Context context, final View view) {
        final boolean show = view.getVisibility() != View.VISIBLE;
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(show ? 0f : 1f, show ? 1f : 0f, show ? 0f : 1f, show ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f));
        set.setDuration(DURATION);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setVisibility(View.VISIBLE);
        view.startAnimation(set);
    }
}
