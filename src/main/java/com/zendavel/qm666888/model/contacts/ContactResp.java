/*
 * Carries a list of Contact entries in fds together with an icon, an lts value and three tip
 * strings, and converts the whole structure to and from JSON with the DataGson instance; Gson
 * builds each fds element as a Contact from the declared list type.
 */
package com.zendavel.qm666888.model.contacts;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

public class ContactResp extends EntityData
{
    private static final long serialVersionUID = -7190425052759793184L;
    private String icon;
    private String lts;// 角标
    /**
     * fds stays null, not empty, when the JSON has no fds key, so callers must check before
     * iterating.
     */
    private List<Contact> fds;
    private String tips;
    private String tips2;
    private String tips3;
    
    public String getTips ()
    {
        return tips;
    }
    
    public void setTips (String tips)
    {
        this.tips = tips;
    }
    
    public String getTips2 ()
    {
        return tips2;
    }
    
    public void setTips2 (String tips2)
    {
        this.tips2 = tips2;
    }
    
    public String getTips3 ()
    {
        return tips3;
    }
    
    public void setTips3 (String tips3)
    {
        this.tips3 = tips3;
    }
    
    public String getIcon ()
    {
        return icon;
    }

    public void setIcon (String icon)
    {
        this.icon = icon;
    }

    public List<Contact> getFds ()
    {
        return fds;
    }

    public void setFds (List<Contact> fds)
    {
        this.fds = fds;
    }

    public String getLts ()
    {
        return lts;
    }

    public void setLts (String lts)
    {
        this.lts = lts;
    }

    /**
     * Returns null for null or empty input.
     */
    public static ContactResp fromJson(String str)
    {
        return DataGson.getInstance().fromJson(str,
                ContactResp.class);
    }
    
    public static String toJson(ContactResp user)
    {
        return DataGson.getInstance().toJson(user);
    }
}
