package com.zendavel.qm666888.utils;

/**
 * Told when a pop-up view goes away, with what it carried.
 */
public interface OnDismissListener {
    void onDismiss(Object data);
}
