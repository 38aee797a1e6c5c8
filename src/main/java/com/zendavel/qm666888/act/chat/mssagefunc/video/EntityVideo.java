package com.zendavel.qm666888.act.chat.mssagefunc.video;

/**
 * A video on the device: its file and the thumbnail shown for it.
 */
public class EntityVideo {

    private String path;
    private String thumbPath;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
}
