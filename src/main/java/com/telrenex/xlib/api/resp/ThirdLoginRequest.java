package com.telrenex.xlib.api.resp;

public class ThirdLoginRequest {
    private String openid;
    private String access_token;
    private String type;
    private String avatar;
    private String nickname;
    private String sex;

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }
}
