package com.zendavel.qm666888.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the soft keyboard height from the visible window frame on each layout change.
 */
public class SoftKeyboardUtil {

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }

    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int previousHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = decorView.getRootView().getHeight() - rect.bottom;
                if (height < 0) {
                    height = 0;
                }
                if (height != previousHeight) {
                    previousHeight = height;
                    // Under a sixth of the screen is the navigation bar, not a keyboard.
                    boolean visible = height > decorView.getRootView().getHeight() / 6;
                    listener.onSoftKeyBoardChange(height, visible);
                }
            }
        });
    }
}
