package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.EntityData;

public class TsRp extends EntityData {

    private static final long serialVersionUID = -211089323527643686L;
}
