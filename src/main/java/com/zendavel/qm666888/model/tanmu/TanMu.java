package com.zendavel.qm666888.model.tanmu;

import com.zendavel.qm666888.model.EntityData;

public class TanMu extends EntityData {

    private static final long serialVersionUID = -462730346435058279L;

    private String nm;
    private String content;

    public String getNm() {
        return nm;
    }

    public String getContent() {
        return content;
    }

}
