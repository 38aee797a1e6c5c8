package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.EntityData;

public class MsgBtnState extends EntityData {

    private static final long serialVersionUID = -24110580755264749L;
}
