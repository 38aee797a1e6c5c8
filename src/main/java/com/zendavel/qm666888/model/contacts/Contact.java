/*
 * Describes one contact both as a row of the Contact table and as a JSON object. Fields marked
 * with @Column are stored by the xUtils database layer, while dType, nCnt, icon, tip1, pic, isQZ,
 * markImg and markUrl have no column and live only in memory and in JSON, so they come back as
 * null or zero when a Contact is loaded from the table. Conversion goes through the instance
 * DataGson.getInstance() returns, which ContactResp also uses when it parses its fds list.
 */
package com.zendavel.qm666888.model.contacts;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Contact")
public class Contact extends EntityData
{
    /**
     * Changing this number makes Java serialization reject Contact objects written with the old
     * value.
     */
    private static final long serialVersionUID = 7426864623083329981L;
    @Column(name = "img")
    private String img;
    /**
     * no and tel are text columns, so leading zeros and symbols survive storage unchanged.
     */
    @Column(name = "no")
    private String no;
    @Column(name = "tel")
    private String tel;
    @Column(name = "nm")
    private String nm;
    @Column(name = "oid")
    private String oid;
    @Column(name = "st")
    private String st;
    @Column(name = "gno")
    private String gno;
    /**
     * pushSt and isPublic are stored as text rather than booleans, so callers compare string
     * values and must allow null.
     */
    @Column(name = "pushSt")
    private String pushSt;
    @Column(name = "isPublic")
    private String isPublic;
    @Column(name = "note")
    private String note;
    /**
     * spelling and sortLetters are stored columns set only through their setters or input; nothing
     * here derives them from nm.
     */
    @Column(name = "spelling")
    private String spelling;
    @Column(name = "sortLetters")
    private String sortLetters;
    /**
     * identityLabelName is the last stored field; every field after it is left out of the table.
     */
    @Column(name = "identityLabelName")
    private String identityLabelName;
    /**
     * Neither int has a column, and the initializer gives 0 whenever the JSON omits the key,
     * because Gson runs the implicit no-argument constructor.
     */
    private int dType = 0;
    private int nCnt = 0;
    private String icon;
    private String tip1;
    private String pic;// 背景图
    private String isQZ;
    private String markImg;
    private String markUrl;
    
    public String getIsQZ ()
    {
        return isQZ;
    }
    
    public void setIsQZ (String isQZ)
    {
        this.isQZ = isQZ;
    }
    
    public String getMarkUrl ()
    {
        return markUrl;
    }
    
    public void setMarkUrl (String markUrl)
    {
        this.markUrl = markUrl;
    }
    
    public String getMarkImg ()
    {
        return markImg;
    }
    
    public void setMarkImg (String markImg)
    {
        this.markImg = markImg;
    }
    
    public String getImg ()
    {
        return img;
    }
    
    public void setImg (String img)
    {
        this.img = img;
    }
    
    public String getNo ()
    {
        return no;
    }
    
    public void setNo (String no)
    {
        this.no = no;
    }
    
    public String getTel ()
    {
        return tel;
    }
    
    public void setTel (String tel)
    {
        this.tel = tel;
    }
    
    public String getNm ()
    {
        return nm;
    }
    
    public void setNm (String nm)
    {
        this.nm = nm;
    }
    
    public String getOid ()
    {
        return oid;
    }
    
    public void setOid (String oid)
    {
        this.oid = oid;
    }
    
    public String getSortLetters ()
    {
        return sortLetters;
    }
    
    public void setSortLetters (String sortLetters)
    {
        this.sortLetters = sortLetters;
    }
    
    public String getSpelling ()
    {
        return spelling;
    }
    
    public void setSpelling (String spelling)
    {
        this.spelling = spelling;
    }
    
    public String getSt ()
    {
        return st;
    }
    
    public void setSt (String st)
    {
        this.st = st;
    }

    public String getGno ()
    {
        return gno;
    }

    public void setGno (String gno)
    {
        this.gno = gno;
    }

    public int getdType ()
    {
        return dType;
    }

    public void setdType (int dType)
    {
        this.dType = dType;
    }

    public String getNote ()
    {
        return note;
    }

    public void setNote (String note)
    {
        this.note = note;
    }

    public int getnCnt ()
    {
        return nCnt;
    }

    public void setnCnt (int nCnt)
    {
        this.nCnt = nCnt;
    }

    public String getIcon ()
    {
        return icon;
    }

    public void setIcon (String icon)
    {
        this.icon = icon;
    }

    public String getTip1 ()
    {
        return tip1;
    }

    public void setTip1 (String tip1)
    {
        this.tip1 = tip1;
    }

    public String getPushSt ()
    {
        return pushSt;
    }

    public void setPushSt (String pushSt)
    {
        this.pushSt = pushSt;
    }

    public String getIsPublic ()
    {
        return isPublic;
    }

    public void setIsPublic (String isPublic)
    {
        this.isPublic = isPublic;
    }

    public String getPic ()
    {
        return pic;
    }

    public void setPic (String pic)
    {
        this.pic = pic;
    }
    
    public String getIdentityLabelName ()
    {
        return identityLabelName;
    }
    
    public void setIdentityLabelName (String identityLabelName)
    {
        this.identityLabelName = identityLabelName;
    }

    /**
     * Returns null for null or empty input; malformed JSON throws JsonSyntaxException.
     */
    public static Contact fromJson(String str)
    {
        return DataGson.getInstance().fromJson(str,
                Contact.class);
    }
    
    /**
     * A null argument yields the text null rather than an exception.
     */
    public static String toJson(Contact user)
    {
        return DataGson.getInstance().toJson(user);
    }
}
