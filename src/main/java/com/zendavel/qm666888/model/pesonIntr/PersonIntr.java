package com.zendavel.qm666888.model.pesonIntr;

import com.zendavel.qm666888.model.EntityData;

/**
 * A picture of the user's introduction.
 */
public class PersonIntr extends EntityData {

    private static final long serialVersionUID = -47691891948612147L;

    private String ig;

    public String getIg() {
        return ig;
    }
}
