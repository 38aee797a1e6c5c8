/*
 * Abstract callback fired when a countdown ends, receiving a message string.
 */
package com.zendavel.qm666888.utils.abs;

public abstract class CountDownCallBack {
    public abstract void  onCountFinish(String msg);

}
