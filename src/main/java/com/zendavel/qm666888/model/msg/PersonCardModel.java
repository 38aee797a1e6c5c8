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

    public String getNm() {
        return nm;
    }

    public String getImg() {
        return img;
    }

    public String getIco() {
        return ico;
    }

    public String getNo() {
        return no;
    }

    public String getTel() {
        return tel;
    }

    public String getGno() {
        return gno;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public static PersonCardModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, PersonCardModel.class);
    }
}
