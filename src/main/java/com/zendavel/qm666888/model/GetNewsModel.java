package com.zendavel.qm666888.model;

/**
 * A news link read from a url, or one being written.
 */
public class GetNewsModel extends EntityData {

    private static final long serialVersionUID = 257493945216585782L;

    private String mnId;
    private String url;
    private String title;
    private String pic;
    private String picKey;

    public String getMnId() {
        return mnId;
    }

    public void setMnId(String mnId) {
        this.mnId = mnId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPicKey() {
        return picKey;
    }

    public static GetNewsModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, GetNewsModel.class);
    }
}
