package com.zendavel.qm666888.act.chat.setting;

import com.zendavel.qm666888.act.chat.setting.gpsetting.GpQcCodeAct;

/**
 * The QR code of a live room ("gp" extra), shown and saved as GpQcCodeAct does for a group.
 */
public class LiveRoomQcCodeAct extends GpQcCodeAct {
}
