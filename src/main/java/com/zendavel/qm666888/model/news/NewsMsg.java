package com.zendavel.qm666888.model.news;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * A news link carried in a chat message body: title, picture, and the site's label (lm) and logo (ls).
 */
public class NewsMsg extends EntityData {

    private static final long serialVersionUID = 46313401966935474L;

    private String url;
    private String title;
    private String pic;
    private String lm;
    private String ls;
    private String pubOid;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }

    public String getLm() {
        return lm;
    }

    public String getLs() {
        return ls;
    }

    public void setPubOid(String pubOid) {
        this.pubOid = pubOid;
    }

    public static NewsMsg fromJson(String json) {
        return DataGson.getInstance().fromJson(json, NewsMsg.class);
    }

    public static String toJson(NewsMsg model) {
        return DataGson.getInstance().toJson(model);
    }
}
