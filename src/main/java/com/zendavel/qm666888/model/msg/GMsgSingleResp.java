/*
 * Holds one message in two forms: the loose fields nm, tp, msg and img, and a nested GMsg whose
 * own fields share those names. Parsing goes through the shared DataGson instance.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * 单个消息
 *@ClassName: GMsgSingleResp
 *@PackageName: com.zendavel.qm666888.model.msg
 */
public class GMsgSingleResp extends EntityData {

    private String nm;
    private String tp;
    private String msg;
    private String img;
    /**
     * gmsg is a separate object; nothing here copies values between it and the top-level nm, tp,
     * msg and img fields, so the two can differ.
     */
    private GMsg gmsg;

    public String getNm() {
        return nm;
    }
    public String getTp() {
        return tp;
    }
    public void setNm(String nm) {
        this.nm = nm;
    }
    public void setTp(String tp) {
        this.tp = tp;
    }
    public String getMsg() {
        return msg;
    }
    public GMsg getGmsg() {
        return gmsg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setGmsg(GMsg gmsg) {
        this.gmsg = gmsg;
    }
    public String getImg() {
        return img;
    }
    public void setImg(String img) {
        this.img = img;
    }

    public static GMsgSingleResp fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, GMsgSingleResp.class);
    }
}
