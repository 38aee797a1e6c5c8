package com.zendavel.qm666888.model.group.video;

import com.zendavel.qm666888.model.EntityData;

public class VideoLocalSetting extends EntityData {

    private static final long serialVersionUID = -486744228934417259L;
}
