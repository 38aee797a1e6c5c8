package com.zendavel.qm666888.act.chat.setting;

import com.zendavel.qm666888.act.web.WebAct;

/**
 * The member chooser page of a group setting, opened with its "url": WebAct.
 */
public class ChooseUserAct extends WebAct {
}
