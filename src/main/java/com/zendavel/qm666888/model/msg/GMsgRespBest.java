/*
 * Parses a response whose msgs list holds MsgBestModel entries, where GMsgResp holds GMsg entries.
 * Parsing goes through the shared DataGson instance.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * 获取聊天精选消息
 *@ClassName: GMsgRespBest
 *@PackageName: com.zendavel.qm666888.model.msg
 */
public class GMsgRespBest extends EntityData {

    private static final long serialVersionUID = 6682029259924269635L;

    /**
     * Each entry is a MsgBestModel, so it carries every BaseGMsg field.
     */
    private List<MsgBestModel> msgs;

    public List<MsgBestModel> getMsgs() {
        return msgs;
    }
    public void setMsgs(List<MsgBestModel> msgs) {
        this.msgs = msgs;
    }

    public static GMsgRespBest fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, GMsgRespBest.class);
    }
}
