/*
 * Models a chat message response holding two GMsg lists, datas and msgs, plus an int pt. Parsing
 * goes through the shared DataGson instance.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * 获取聊天消息
 *@ClassName: GMsgResp
 *@PackageName: com.zendavel.qm666888.model.msg
 */
public class GMsgResp extends EntityData {

    private static final long serialVersionUID = 6682029259924269635L;

    private List<GMsg> datas;
    private List<GMsg> msgs;
    /**
     * pt is an int that reads 0 until set.
     */
    private int pt;

    /**
     * Returns the held list itself, and null if it was never set.
     */
    public List<GMsg> getDatas() {
        return datas;
    }
    public void setDatas(List<GMsg> datas) {
        this.datas = datas;
    }
    public int getPt() {
        return pt;
    }
    public void setPt(int pt) {
        this.pt = pt;
    }
    public List<GMsg> getMsgs() {
        return msgs;
    }
    public void setMsgs(List<GMsg> msgs) {
        this.msgs = msgs;
    }

    public static GMsgResp fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, GMsgResp.class);
    }
}
