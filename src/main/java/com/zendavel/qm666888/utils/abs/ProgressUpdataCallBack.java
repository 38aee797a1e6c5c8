/*
 * Abstract callback that is handed progress values as a string.
 */
package com.zendavel.qm666888.utils.abs;

public abstract class ProgressUpdataCallBack {



    public abstract void updata(String persent);
}
