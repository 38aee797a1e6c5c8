package com.zendavel.qm666888.model.dopen;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.DoorBpAdModel;
import com.zendavel.qm666888.model.EntityData;

import java.io.Serializable;
import java.util.List;

/**
 * The door page data of a group: locks, contacts, managers and the videos around opening.
 */
public class DoorsModel extends EntityData {

    private static final long serialVersionUID = -196463067775709276L;

    private List<DoorModel> keys;
    private List<DContactModel> contact;
    private List<GpAdminsModel> admins;
    private Bp bp;
    private List<DoorBpAdModel> defMsgs;
    private List<DoorBpAdModel> msgsAfterOpen;
    private String isShowAfterOpen;
    private String showGenPwd;

    public List<DoorModel> getKeys() {
        return keys;
    }

    public List<DContactModel> getContact() {
        return contact;
    }

    public List<GpAdminsModel> getAdmins() {
        return admins;
    }

    public Bp getBp() {
        return bp;
    }

    public List<DoorBpAdModel> getDefMsgs() {
        return defMsgs;
    }

    public List<DoorBpAdModel> getMsgsAfterOpen() {
        return msgsAfterOpen;
    }

    public String getIsShowAfterOpen() {
        return isShowAfterOpen;
    }

    public String getShowGenPwd() {
        return showGenPwd;
    }

    /**
     * The videos to pick one from at random, up to maxRandomRange.
     */
    public static class Bp implements Serializable {

        private static final long serialVersionUID = 1L;

        private List<DoorBpAdModel> datas;
        private int maxRandomRange;

        public List<DoorBpAdModel> getDatas() {
            return datas;
        }

        public int getMaxRandomRange() {
            return maxRandomRange;
        }
    }

    public static DoorsModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, DoorsModel.class);
    }
}
