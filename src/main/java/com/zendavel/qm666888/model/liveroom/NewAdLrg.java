package com.zendavel.qm666888.model.liveroom;

import com.zendavel.qm666888.model.EntityData;

public class NewAdLrg extends EntityData {

    private static final long serialVersionUID = 378660446824232431L;
}
