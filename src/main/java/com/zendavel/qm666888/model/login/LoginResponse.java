package com.zendavel.qm666888.model.login;

import com.zendavel.qm666888.model.DataGson;
import com.zendavel.qm666888.model.EntityData;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The session of the logged-in user: its tokens, ids and when it logged in (seconds); LoginDao keeps one row.
 */
@Table(name = "LoginResponse")
public class LoginResponse extends EntityData {

    private static final long serialVersionUID = 425871060296375003L;

    @Column(name = "access_token")
    private String access_token;
    @Column(name = "refresh_token")
    private String refresh_token;
    @Column(name = "token_type")
    private String token_type;
    @Column(name = "openId")
    private String openId;
    @Column(name = "push_id")
    private String push_id;
    @Column(name = "isBindWxQm")
    private String isBindWxQm;
    @Column(name = "loginType")
    private String loginType;
    @Column(name = "loginTimeStamp")
    private long loginTimeStamp;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPush_id() {
        return push_id;
    }

    public String getIsBindWxQm() {
        return isBindWxQm;
    }

    public void setIsBindWxQm(String isBindWxQm) {
        this.isBindWxQm = isBindWxQm;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public long getLoginTimeStamp() {
        return loginTimeStamp;
    }

    public void setLoginTimeStamp(long loginTimeStamp) {
        this.loginTimeStamp = loginTimeStamp;
    }

    public static LoginResponse toObject(String json) {
        return DataGson.getInstance().fromJson(json, LoginResponse.class);
    }
}
