/*
 * Maps the BaseGMsg fields to the xUtils table MsgBestModel and parses JSON into that type. Its
 * static fromJson hides the one in BaseGMsg.
 */
package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;

import org.xutils.db.annotation.Table;

/**
 * 精选消息
 *@ClassName: MsgBestModel
 *@PackageName: com.zendavel.qm666888.model.msg
 */
@Table(name = "MsgBestModel")
public class MsgBestModel extends BaseGMsg {

    private static final long serialVersionUID = 5897162635217682683L;

    public static MsgBestModel fromJson(String wwwData){
        return DataGson.getInstance().fromJson(wwwData, MsgBestModel.class);
    }

}
