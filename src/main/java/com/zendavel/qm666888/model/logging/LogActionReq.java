/*
 * Wraps a list of LogAction entries in the txt field and turns the wrapper into a JSON string
 * through the shared DataGson instance.
 */
package com.zendavel.qm666888.model.logging;

import com.zendavel.qm666888.model.DataGson;

import java.util.List;

public class LogActionReq {
    
    private List<LogAction> txt;

    
    public List<LogAction> getTxt() {
        return txt;
    }

    
    public void setTxt(List<LogAction> txt) {
        this.txt = txt;
    }

    /**
     * 转换成json数据
     */
    public static String toJson(LogActionReq info) {
        return DataGson.getInstance().toJson(info);
    }
}
