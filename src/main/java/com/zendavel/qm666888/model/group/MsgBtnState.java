package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.EntityData;

/**
 * One message button: its name and its state, as in a gcd or gmts entry.
 */
public class MsgBtnState extends EntityData {

    private static final long serialVersionUID = -24110580755264749L;

    private String nm;
    private int state;

    public String getNm() {
        return nm;
    }

    public int getState() {
        return state;
    }
}
