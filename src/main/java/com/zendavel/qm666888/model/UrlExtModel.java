package com.zendavel.qm666888.model;

/**
 * How a link opens: isEc "broswer", "jd" or "tb"; longUrl for tb.
 */
public class UrlExtModel extends EntityData {

    private static final long serialVersionUID = -400006211327064268L;

    private String isEc;
    private String longUrl;

    public String getIsEc() {
        return isEc;
    }

    public String getLongUrl() {
        return longUrl;
    }
}
