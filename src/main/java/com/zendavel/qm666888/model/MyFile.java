package com.zendavel.qm666888.model;

/**
 * A file carried in a chat message body.
 */
public class MyFile extends EntityData {

    private static final long serialVersionUID = -251830747481322943L;

    private String nm;
    private String size;
    private String icon;
    private String url;
    private String gmid;

    public String getNm() {
        return nm;
    }

    public String getSize() {
        return size;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getGmid() {
        return gmid;
    }

    public void setGmid(String gmid) {
        this.gmid = gmid;
    }

    public static MyFile fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MyFile.class);
    }
}
