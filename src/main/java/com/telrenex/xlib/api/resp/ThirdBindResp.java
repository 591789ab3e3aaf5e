/*
 * Holds the binding details for three third-party accounts, each as a BindInfo with two strings.
 * It has plain getters and setters and a toString that prints all three. Any of the three may stay
 * null until set.
 */
package com.telrenex.xlib.api.resp;

public class ThirdBindResp {
    private BindInfo wechat;
    private BindInfo qq;
    private BindInfo sina;

    public BindInfo getWechat() {
        return wechat;
    }

    public void setWechat(BindInfo wechat) {
        this.wechat = wechat;
    }

    public BindInfo getQq() {
        return qq;
    }

    public void setQq(BindInfo qq) {
        this.qq = qq;
    }

    public BindInfo getSina() {
        return sina;
    }

    public void setSina(BindInfo sina) {
        this.sina = sina;
    }

    @Override
    public String toString() {
        // Null members print as the word null through string concatenation, so this never throws
        // on unset fields.
        return "ThirdBindResp{" +
                "wechat=" + wechat +
                ", qq=" + qq +
                ", sina=" + sina +
                '}';
    }

    /**
     * This is a non-static inner class, so each BindInfo is tied to an enclosing ThirdBindResp
     * instance and cannot be created without one.
     */
    public class BindInfo {
        private String bind;
        private String nickname;

        @Override
        public String toString() {
            return "BindInfo{" +
                    "bind='" + bind + '\'' +
                    ", nickname='" + nickname + '\'' +
                    '}';
        }

        public String getBind() {
            return bind;
        }

        public void setBind(String bind) {
            this.bind = bind;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
