package com.zendavel.qm666888.model.picwall;

import com.zendavel.qm666888.model.EntityData;

/**
 * One picture on the picture wall: its url or local path, title and text.
 */
public class PicWall extends EntityData {

    private static final long serialVersionUID = -145851085419398928L;

    private String url;
    private String path;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
