/*
 * A user profile from the API: uid, username, nickname, sex, mobile, avatar, vip_expire, gold,
 * silver and new_user_gift_silver, all strings. avatar is the only field with a setter; the rest
 * keep whatever deserialization gave them.
 */
package com.telrenex.xlib.api.model;

public class UserInfo {
    private String uid;
    private String username;
    // transient: Gson neither reads nor writes it, so the cached profile (pref userInfo) holds no password
    private transient String password;
    private String nickname;
    private String sex;
    private String mobile;
    private String avatar;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    private String vip_expire;
    private String gold;
    private String silver;
    private String new_user_gift_silver;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * No code in this class assigns password, and Gson skips it, so a deserialized instance
     * returns null here.
     */
    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * The one mutator, so the avatar can be replaced on an existing profile object without
     * building a new one.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVip_expire() {
        return vip_expire;
    }

    public String getGold() {
        return gold;
    }

    public String getSilver() {
        return silver;
    }

    public String getNew_user_gift_silver() {
        return new_user_gift_silver;
    }

}
