/*
 * Holds one record of five string fields and two groups of single-letter code constants, and
 * converts the record to and from JSON through a Gson instance the caller passes in, not the
 * shared DataGson one the other models here use, so the result depends on how that Gson was built.
 */
package com.zendavel.qm666888.model.anthor;

import com.google.gson.Gson;
import com.zendavel.qm666888.model.EntityData;

public class AnthorModel extends EntityData
{
    /**
     * The six codes from here to S_XSZ are distinct single letters, and none of them equals any of
     * the four codes that follow, so a value matches at most one constant across both groups.
     */
    public static final String S_DYZ = "G";
    public static final String S_HZ = "P";
    public static final String S_LDZ = "L";
    public static final String S_SFZ = "I";

    public static final String S_Trip_MP = "T";
    public static final String S_XSZ = "S";
    public static final String WAIT_SUBMIT = "O";
    public static final String AUDITING = "R";

    public static final String NO_PASS = "N";

    public static final String AUDTIED = "Y";
    public String      nm;
    public String      oiId;
    public String      oiUrl;
    public String      iType;
    public String      zb;
    public String getNm ()
    {
        return nm;
    }
    
    public void setNm (String nm)
    {
        this.nm = nm;
    }
    
    public String getOiId ()
    {
        return oiId;
    }
    
    public void setOiId (String oiId)
    {
        this.oiId = oiId;
    }
    
    public String getOiUrl ()
    {
        return oiUrl;
    }
    
    public void setOiUrl (String oiUrl)
    {
        this.oiUrl = oiUrl;
    }
    
    public String getiType ()
    {
        return iType;
    }
    
    public void setiType (String iType)
    {
        this.iType = iType;
    }
    public String getZb ()
    {
        return zb;
    }
    
    public void setZb (String zb)
    {
        this.zb = zb;
    }

    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
     */
    public static AnthorModel fromJson (Gson gson, String str)
    {
        return gson.fromJson(str, AnthorModel.class);
    }

    public static String toJson (Gson gson, AnthorModel user)
    {
        return gson.toJson(user);
    }
}
