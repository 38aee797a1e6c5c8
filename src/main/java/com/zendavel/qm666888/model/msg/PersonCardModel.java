package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * A person or group card carried in a chat message body; isPublic "Y" is a group.
 */
public class PersonCardModel extends EntityData {

    private static final long serialVersionUID = -326796439374067975L;

    private String oid;
    private String nm;
    private String img;
    private String ico;
    private String no;
    private String tel;
    private String gno;
    private String isPublic;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getGno() {
        return gno;
    }

    public void setGno(String gno) {
        this.gno = gno;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public static PersonCardModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, PersonCardModel.class);
    }
}
