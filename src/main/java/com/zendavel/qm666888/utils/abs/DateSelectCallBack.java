/*
 * Abstract callback through which a selected Date is handed back to its caller.
 */
package com.zendavel.qm666888.utils.abs;

import java.util.Date;

public abstract class DateSelectCallBack {
    public abstract void setectDate(Date date);
}
