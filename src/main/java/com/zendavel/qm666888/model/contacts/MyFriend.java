/*
 * Describes a friend's profile both as a row of the MyFriend table and as a JSON object read and
 * written through the DataGson instance. Fields with @Column are stored by the xUtils database
 * layer; imgs and the three payAdd fields have no column, so a MyFriend loaded from the table
 * lacks them, while one parsed from JSON carries them. Several settings and counts are kept as
 * strings and the payment status is a single letter, so callers compare raw text rather than typed
 * values.
 */
package com.zendavel.qm666888.model.contacts;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MyFriend")
public class MyFriend extends EntityData
{
    /**
     * Changing this number makes Java serialization reject MyFriend objects written with the old
     * value.
     */
    private static final long serialVersionUID = -8026296291160735135L;
    @Column(name = "img")
    private String img;
    @Column(name = "no")
    private String no;
    @Column(name = "tel")
    private String tel;
    @Column(name = "nm")
    private String nm;
    @Column(name = "oid")
    private String oid;
    @Column(name = "intr")
    private String intr;
    @Column(name = "isf")
    private String isf;
    @Column(name = "gno")
    private String gno;// 以下字段1,0为是否
    @Column(name = "isViewAll")
    private String isViewAll;
    @Column(name = "isAdmin")
    private String isAdmin;
    @Column(name = "shareType")
    private String shareType;
    @Column(name = "isPublic")
    private String isPublic;
    @Column(name = "note")
    private String note;
    @Column(name = "accMain")
    private String accMain;
    @Column(name = "csTel")
    private String csTel;
    @Column(name = "funcIntro")
    private String funcIntro;// ================以上为头像点击（自我介绍等部分内容）
    @Column(name = "bkImg")
    private String bkImg;
    /**
     * intrVideo and intrVideoPic are independent columns; nothing here requires one to be set when
     * the other is.
     */
    @Column(name = "intrVideo")
    private String intrVideo;
    @Column(name = "intrVideoPic")
    private String intrVideoPic;// ================以上为视频文字
    @Column(name = "tips")
    private String tips;
    @Column(name = "viewAllTips")
    private String viewAllTips;
    private List<String> imgs;
    /**
     * sJson is a plain string column, and nothing in this class parses its contents.
     */
    @Column(name = "sJson")
    private String sJson;
    /**
     * favCnt is stored as text, so numeric use requires parsing and a null check.
     */
    @Column(name = "favCnt")
    private String favCnt;
    
    /**
     * The four letters equal the values of AnthorModel's WAIT_SUBMIT, AUDITING, AUDTIED and
     * NO_PASS constants, but this class declares no constants of its own, so comparisons use
     * literals; null means the JSON omitted the key.
     */
    private String payAddFriendStatus;//O不需要支付R审核中Y支付完成 N关闭
    
    /**
     * Defaults to 0.0 when the JSON omits the key, so a zero amount and a missing one look the
     * same.
     */
    private double payAddAmount;//金额
    
    private String payAddFriendTips;//加好友提示
    
    public void setTips(String tips){
    	this.tips=tips;
    }
    
    public String getTips(){
    	return tips;
    }
    
    public void setViewAllTips(String viewAllTips){
    	this.viewAllTips=viewAllTips;
    }
    
    public String getViewAllTips(){
    	return viewAllTips;
    }
    
    public String getFavCnt ()
    {
        return favCnt;
    }
    
    public void setFavCnt (String favCnt)
    {
        this.favCnt = favCnt;
    }
    
    public String getShareType ()
    {
        return shareType;
    }
    
    public void setShareType (String shareType)
    {
        this.shareType = shareType;
    }
    
    public String getBkImg ()
    {
        return bkImg;
    }
    
    public void setBkImg (String bkImg)
    {
        this.bkImg = bkImg;
    }
    
    public String getIntr ()
    {
        return intr;
    }
    
    public void setIntr (String intr)
    {
        this.intr = intr;
    }
    
    public String getImg ()
    {
        return img;
    }
    
    public void setImg (String img)
    {
        this.img = img;
    }
    
    public String getNm ()
    {
        return nm;
    }
    
    public void setNm (String nm)
    {
        this.nm = nm;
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
    
    public String getOid ()
    {
        return oid;
    }
    
    public void setOid (String oid)
    {
        this.oid = oid;
    }
    
    public String getIsf ()
    {
        return isf;
    }
    
    public void setIsf (String isf)
    {
        this.isf = isf;
    }
    
    public List<String> getImgs ()
    {
        return imgs;
    }
    
    public void setImgs (List<String> imgs)
    {
        this.imgs = imgs;
    }
    
    public String getsJson ()
    {
        return sJson;
    }
    
    public void setsJson (String sJson)
    {
        this.sJson = sJson;
    }
    
    public String getNote ()
    {
        return note;
    }
    
    public void setNote (String note)
    {
        this.note = note;
    }
    
    public String getGno ()
    {
        return gno;
    }
    
    public void setGno (String gno)
    {
        this.gno = gno;
    }

    public String getIsPublic ()
    {
        return isPublic;
    }

    public void setIsPublic (String isPublic)
    {
        this.isPublic = isPublic;
    }

    public String getFuncIntro ()
    {
        return funcIntro;
    }

    public void setFuncIntro (String funcIntro)
    {
        this.funcIntro = funcIntro;
    }

    public String getAccMain ()
    {
        return accMain;
    }

    public void setAccMain (String accMain)
    {
        this.accMain = accMain;
    }

    public String getCsTel ()
    {
        return csTel;
    }

    public void setCsTel (String csTel)
    {
        this.csTel = csTel;
    }

    /**
     * Returns the raw flag text, or null if the source lacked it.
     */
    public String getIsViewAll ()
    {
        return isViewAll;
    }

    public void setIsViewAll (String isViewAll)
    {
        this.isViewAll = isViewAll;
    }

    public String getIsAdmin ()
    {
        return isAdmin;
    }

    public void setIsAdmin (String isAdmin)
    {
        this.isAdmin = isAdmin;
    }

    public String getIntrVideo ()
    {
        return intrVideo;
    }

    public void setIntrVideo (String intrVideo)
    {
        this.intrVideo = intrVideo;
    }

    public String getIntrVideoPic ()
    {
        return intrVideoPic;
    }

    public void setIntrVideoPic (String intrVideoPic)
    {
        this.intrVideoPic = intrVideoPic;
    }

    /**
     * Only JSON fills the three payAdd values; a MyFriend read from the table returns their
     * defaults of null and 0.0.
     */
    public String getPayAddFriendStatus() {
		return payAddFriendStatus;
	}

	public void setPayAddFriendStatus(String payAddFriendStatus) {
		this.payAddFriendStatus = payAddFriendStatus;
	}

	public double getPayAddAmount() {
		return payAddAmount;
	}

	public void setPayAddAmount(double payAddAmount) {
		this.payAddAmount = payAddAmount;
	}

	public String getPayAddFriendTips() {
		return payAddFriendTips;
	}

	public void setPayAddFriendTips(String payAddFriendTips) {
		this.payAddFriendTips = payAddFriendTips;
	}

	/**
	 * Returns null for null or empty input; malformed JSON throws JsonSyntaxException.
	 */
	public static MyFriend fromJson(String str)
    {
        return DataGson.getInstance().fromJson(str,
                MyFriend.class);
    }
    
    /**
     * A null argument yields the text null.
     */
    public static String toJson(MyFriend user)
    {
        return DataGson.getInstance().toJson(user);
    }
}
