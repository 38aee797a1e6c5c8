/*
 * Holds the values for one red packet order as Strings and parses them from JSON through the
 * shared DataGson instance. The key list above names all but sign, with tl as the sample pType.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * 创建红包单
 * @ClassName: RedPReModel
 * @PackageName: com.zendavel.qm666888.model.msg
 */
public class RedPReModel extends EntityData {

    private static final long serialVersionUID = 4155676123276773466L;

    /**
     * oid :
     * nm :
     * gOid :
     * gNm :
     * mid :
     * pType : tl
     * pmid :
     * sts :
     */

    private String oid;
    private String nm;
    private String gOid;
    private String gNm;
    private String mid;
    private String pType;
    private String pmid;
    private String sts;
    /**
     * sign is the one field not in the key list above.
     */
    private String sign;

    public String getOid() {
        return oid;
    }
    public void setOid(String oid) {
        this.oid = oid;
    }
    public String getNm() {
        return nm;
    }
    public void setNm(String nm) {
        this.nm = nm;
    }
    /**
     * The accessors for gOid, gNm and pType keep the lowercase letter after get or set, for
     * example getgOid and setpType. Any code that finds them by name must use these exact
     * spellings.
     */
    public String getgOid() {
        return gOid;
    }
    public void setgOid(String gOid) {
        this.gOid = gOid;
    }
    public String getgNm() {
        return gNm;
    }
    public void setgNm(String gNm) {
        this.gNm = gNm;
    }
    public String getMid() {
        return mid;
    }
    public void setMid(String mid) {
        this.mid = mid;
    }
    public String getpType() {
        return pType;
    }
    public void setpType(String pType) {
        this.pType = pType;
    }
    public String getPmid() {
        return pmid;
    }
    public void setPmid(String pmid) {
        this.pmid = pmid;
    }
    public String getSts() {
        return sts;
    }
    public void setSts(String sts) {
        this.sts = sts;
    }
    public String getSign() {
        return sign;
    }
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Parses only into RedPReModel, through the shared DataGson instance.
     */
    public static RedPReModel fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, RedPReModel.class);
    }

}
