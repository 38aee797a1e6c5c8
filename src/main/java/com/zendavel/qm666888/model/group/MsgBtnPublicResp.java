/*
 * Wraps the msg payload of the reply shown above, whose gcd array lists named buttons, each with a
 * numeric state. Because the class has only the gcd field, fromJson must be given the inner msg
 * object; if it is passed the whole reply, gcd stays null.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * response=&full=         {
 *         	"act": 62,
 *         	"tokn": "YOUR_TOKEN",
 *         	"sts": 1,
 *         	"msg": {
 *             "gcd": [{
 *                 "nm": "直播",
 *                 "state": 1
 *             }, {
 *                 "nm": "赞打赏",
 *                 "state": 1
 *             }, {
 *                 "nm": "商品",
 *                 "state": 1
 *             }]
 *         },
 *         	"cs": 1483243850
 *         }
 */
public class MsgBtnPublicResp  extends EntityData {


    private static final long serialVersionUID = -8513993775080608675L;
    /**
     * Package-private, with no access modifier, yet still filled from the gcd key; it is null when
     * that key is absent, so check it before iterating.
     */
    List<MsgBtnState> gcd;

    public List<MsgBtnState> getGcd() {
        return gcd;
    }

    public void setGcd(List<MsgBtnState> gcd) {
        this.gcd = gcd;
    }

    public static MsgBtnPublicResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MsgBtnPublicResp.class);
    }

}
