/*
 * Plain data holder extending EntityData with six string fields (image, vote gno and title, tag
 * and its url), each read and written through a getter and setter with no checks.
 */
package com.zendavel.qm666888.act.playlist.model;

import com.zendavel.qm666888.model.EntityData;

public class TwVoteImgModel extends EntityData {

    private String vId;
    private String voteImg;
    private String vGno; // 投票gno
    private String voteTitle; // 投票标题
    private String url; // tag对应的url
    private String tag;


    /**
     * The vId and vGno accessors keep a lowercase letter after get and set (getvId, setvGno), so
     * callers must use that exact spelling.
     */
    public String getvId() {
        return vId;
    }

    public void setvId(String vId) {
        this.vId = vId;
    }

    public String getVoteImg() {
        return voteImg;
    }

    public void setVoteImg(String voteImg) {
        this.voteImg = voteImg;
    }

    public String getvGno() {
        return vGno;
    }

    public void setvGno(String vGno) {
        this.vGno = vGno;
    }

    public String getVoteTitle() {
        return voteTitle;
    }

    public void setVoteTitle(String voteTitle) {
        this.voteTitle = voteTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
