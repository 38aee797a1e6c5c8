package com.zendavel.qm666888.model;

/**
 * The content of a pushed notice.
 */
public class PushContent extends EntityData {

    private static final long serialVersionUID = 533839507019191335L;

    private String aoid;
    private String gno;
    private String content;
    private String text;

    public String getAoid() {
        return aoid;
    }

    public String getGno() {
        return gno;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return text;
    }

    public static PushContent fromJson(String json) {
        return DataGson.getInstance().fromJson(json, PushContent.class);
    }
}
