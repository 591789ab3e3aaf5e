/*
 * Bundles the data of a third-party sign-in: openid, access token and type, plus the avatar,
 * nickname and sex taken from that account. All six fields are set once in the constructor and
 * only read afterwards, as there are no setters.
 */
package com.telrenex.xlib.api.resp;

public class ThirdLoginRequest {
    private String openid;
    private String access_token;
    private String type;
    private String avatar;
    private String nickname;
    private String sex;

    public ThirdLoginRequest(String openid, String access_token, String type, String avatar, String nickname, String sex) {
        this.openid = openid;
        this.access_token = access_token;
        this.type = type;
        this.avatar = avatar;
        this.nickname = nickname;
        this.sex = sex;
    }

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
