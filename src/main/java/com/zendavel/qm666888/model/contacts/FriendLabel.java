package com.zendavel.qm666888.model.contacts;

import com.zendavel.qm666888.model.EntityData;

public class FriendLabel extends EntityData {

    private static final long serialVersionUID = -452155336705064890L;

    private String img;

    public String getImg() {
        return img;
    }

}
