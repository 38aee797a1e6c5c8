/*
 * Carries a server response that fromJson builds from JSON through the shared DataGson instance,
 * after which callers read it through the getters. It bundles an advert list, several identifier
 * and image strings, a list of MsgBtnState entries in gmts, a list of ExtConfig extras and one
 * VideoLocalSetting. No field has a database annotation, so the object exists only as parsed data
 * passed between callers.
 */
package com.zendavel.qm666888.model.group;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;
import com.zendavel.qm666888.model.group.video.VideoLocalSetting;
import com.zendavel.qm666888.model.liveroom.NewAdLrg;

import java.util.List;

public class MsgBtnStateResp extends EntityData {

    private static final long serialVersionUID = 5486269399278407526L;

    private List<NewAdLrg> adverts;

    private String gcid;
    private String gcname;
    private String ic;
    private String cic;
    private String img;
    private List<MsgBtnState> gmts;

    public VideoLocalSetting getVideoLocalSetting() {
        return videoLocalSetting;
    }

    public void setVideoLocalSetting(VideoLocalSetting videoLocalSetting) {
        this.videoLocalSetting = videoLocalSetting;
    }

    /**
     * This field is declared below its accessors, but declaration position has no effect on how
     * parsing fills it.
     */
    private VideoLocalSetting videoLocalSetting;

    public List<NewAdLrg> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<NewAdLrg> adverts) {
        this.adverts = adverts;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getGcname() {
        return gcname;
    }

    public void setGcname(String gcname) {
        this.gcname = gcname;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public String getCic() {
        return cic;
    }

    public void setCic(String cic) {
        this.cic = cic;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<MsgBtnState> getGmts() {
        return gmts;
    }

    public void setGmts(List<MsgBtnState> gmts) {
        this.gmts = gmts;
    }

    public List<ExtConfig> getExt() {
        return ext;
    }

    public void setExt(List<ExtConfig> ext) {
        this.ext = ext;
    }

    private List<ExtConfig>  ext;

    /**
     * Returns whatever DataGson yields for the input without validation or defaults, so a key
     * missing from the JSON leaves its field null.
     */
    public static MsgBtnStateResp fromJson(String json) {
        return DataGson.getInstance().fromJson(json, MsgBtnStateResp.class);
    }
}
