package com.zendavel.qm666888.act.view;

import android.view.View;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;

/**
 * Slider page animation: the description of the page coming in fades in, the leaving one is
 * hidden.
 */
public class ChildAnimationExample implements BaseAnimationInterface {

    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        description(current, 0f);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        description(next, 0f);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
    }

    @Override
    public void onNextItemAppear(View view) {
        View d = description(view, 0f);
        if (d != null) {
            d.animate().alpha(1f).setDuration(400).start();
        }
    }

    private static View description(View page, float alpha) {
        if (page == null) {
            return null;
        }
        View d = page.findViewById(com.daimajia.slider.library.R.id.description_layout);
        if (d != null) {
            d.setAlpha(alpha);
        }
        return d;
    }
}
