package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.EntityData;

public class LiveAdsModel extends EntityData {

    private static final long serialVersionUID = -431867090694771572L;
}
