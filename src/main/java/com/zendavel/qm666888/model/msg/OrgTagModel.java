package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.EntityData;

public class OrgTagModel extends EntityData {

    private static final long serialVersionUID = -122558952032238309L;

    private String img;
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

}
