package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

/**
 * A picture carried in a chat message body.
 */
public class SinglePic extends EntityData {

    private static final long serialVersionUID = -380607756459086127L;

    private String img;
    private String isEmoji;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIsEmoji() {
        return isEmoji;
    }

    public static SinglePic fromJson(String json) {
        return DataGson.getInstance().fromJson(json, SinglePic.class);
    }

    public static String toJson(SinglePic model) {
        return DataGson.getInstance().toJson(model);
    }
}
