package com.zendavel.qm666888.model;

import java.io.Serializable;
import java.util.List;

/**
 * A round of the shake football game.
 */
public class ShakeModel extends EntityData {

    private static final long serialVersionUID = 68307595098027001L;

    private String playId;
    private String pos;
    private String isJump;
    private String suprisePos;
    private String supriseAllPic;
    private List<String> suprisePosImg;
    private Grp grp;
    private KickUsr kickUsr;

    public String getPlayId() {
        return playId;
    }

    public String getPos() {
        return pos;
    }

    public String getIsJump() {
        return isJump;
    }

    public String getSuprisePos() {
        return suprisePos;
    }

    public String getSupriseAllPic() {
        return supriseAllPic;
    }

    public List<String> getSuprisePosImg() {
        return suprisePosImg;
    }

    public Grp getGrp() {
        return grp;
    }

    public KickUsr getKickUsr() {
        return kickUsr;
    }

    /**
     * The group that the ball came from.
     */
    public static class Grp implements Serializable {

        private static final long serialVersionUID = 1L;

        private String gno;
        private String nm;
        private String img;
        private String pc;
        private List<String> prods;

        public String getGno() {
            return gno;
        }

        public String getNm() {
            return nm;
        }

        public String getImg() {
            return img;
        }

        public String getPc() {
            return pc;
        }

        public List<String> getProds() {
            return prods;
        }
    }

    /**
     * The user who kicked the ball.
     */
    public static class KickUsr implements Serializable {

        private static final long serialVersionUID = 1L;

        private String oid;
        private String nm;
        private String img;
        private int score;
        private int shootCnt;
        private int goalCnt;

        public String getOid() {
            return oid;
        }

        public String getNm() {
            return nm;
        }

        public String getImg() {
            return img;
        }

        public int getScore() {
            return score;
        }

        public int getShootCnt() {
            return shootCnt;
        }

        public int getGoalCnt() {
            return goalCnt;
        }
    }

    public static ShakeModel fromJson(String json) {
        return DataGson.getInstance().fromJson(json, ShakeModel.class);
    }
}
