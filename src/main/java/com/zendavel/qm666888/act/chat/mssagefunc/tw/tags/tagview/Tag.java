package com.zendavel.qm666888.act.chat.mssagefunc.tw.tags.tagview;

import java.io.Serializable;

/**
 * A tag chip: its id (callers use the list position) and its text.
 */
public class Tag implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String title;

    public Tag() {
    }

    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
