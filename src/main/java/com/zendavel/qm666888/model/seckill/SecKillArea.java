/*
 * Serializable holder for one area entry with three plain string fields, letter, lid and nm, plus
 * a TYPE_ALL constant string kept on the class.
 */
package com.zendavel.qm666888.model.seckill;

import java.io.Serializable;

public class SecKillArea implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 6559788858646738470L;

    public static final String TYPE_ALL = "SecKillArea_All";

    private String letter;

    private String lid;

    private String nm;

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }
}
