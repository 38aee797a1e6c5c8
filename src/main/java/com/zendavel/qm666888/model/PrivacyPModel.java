package com.zendavel.qm666888.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Marks that the privacy policy was confirmed.
 */
@Table(name = "PrivacyPModel")
public class PrivacyPModel extends EntityData {

    private static final long serialVersionUID = -38188492198572633L;

    @Column(name = "isConfirm")
    private String isConfirm;

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }
}
