package com.zendavel.qm666888.model.group.setting;

import com.zendavel.qm666888.model.EntityData;

public class ComTrLetter extends EntityData {

    private static final long serialVersionUID = -344615988631794522L;
}
