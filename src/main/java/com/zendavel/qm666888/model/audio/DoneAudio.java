/*
 * Maps one row of the DoneAudio table, which holds the single gmid column, and rebuilds such an
 * object from JSON through the instance DataGson.getInstance() returns.
 */
package com.zendavel.qm666888.model.audio;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "DoneAudio")
public class DoneAudio extends EntityData
{
    private static final long serialVersionUID = 2307275474244959688L;
    @Column(name = "gmid")
    private String gmid;

    public String getGmid ()
    {
        return gmid;
    }

    public void setGmid (String gmid)
    {
        this.gmid = gmid;
    }
    
    /**
     * Returns null for null or empty input.
     */
    public static DoneAudio fromJson(String str)
    {
        return DataGson.getInstance().fromJson(str,
                DoneAudio.class);
    }
    
}
