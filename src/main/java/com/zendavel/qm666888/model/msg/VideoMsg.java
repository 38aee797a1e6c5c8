package com.zendavel.qm666888.model.msg;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import java.util.List;

/**
 * A video carried in a chat message body, with where it was taken.
 */
public class VideoMsg extends EntityData {

    private static final long serialVersionUID = 397377395121819202L;

    private String video;
    private String pic;
    private String city;
    private String state;
    private List<String> imgs;
    private double lat;
    private double lng;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public static VideoMsg fromJson(String json) {
        return DataGson.getInstance().fromJson(json, VideoMsg.class);
    }

    public static String toJson(VideoMsg model) {
        return DataGson.getInstance().toJson(model);
    }
}
