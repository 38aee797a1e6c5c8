/*
 * Gives the BaseGMsg fields the xUtils table name GMsg and adds typed JSON helpers. Each helper
 * delegates to the shared DataGson instance.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;

import org.xutils.db.annotation.Table;

/**
 * 普通消息和群聊消息
 *@ClassName: GMsg
 *@PackageName: com.zendavel.qm666888.model.msg
 */
@Table(name = "GMsg")
public class GMsg extends BaseGMsg{

    private static final long serialVersionUID = 7102815484515704217L;

    /**
     * Hides BaseGMsg.fromJson, so the result is a GMsg only when called through GMsg.
     */
    public static GMsg fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, GMsg.class);
    }

    public static String toJson(GMsg model){
        return DataGson.getInstance().toJson(model);
    }
}
