/*
 * Startup data from the server: invite_silver and voice values, the Android version, URL and
 * description, and two lists of Catalog entries. No field has a setter, so values arrive only
 * through deserialization.
 */
package com.telrenex.xlib.api.model;

import java.util.List;

public class Init {
    private String invite_silver;
    private String voice;
    private String android_version;
    private String android_url;
    private String android_description;
    /**
     * Gson leaves a list null when the JSON omits it, so both catalog getters can return null.
     */
    private List<Catalog> bookstore_catalog;
    private List<Catalog> article_catalog;

    public String getInvite_silver() {
        return invite_silver;
    }

    public String getVoice() {
        return voice;
    }

    public String getAndroid_version() {
        return android_version;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public String getAndroid_description() {
        return android_description;
    }

    public List<Catalog> getBookstore_catalog() {
        return bookstore_catalog;
    }

    public List<Catalog> getArticle_catalog() {
        return article_catalog;
    }

    /**
     * One entry of either catalog list: a name paired with a URL, both read-only.
     */
    public static class Catalog {
        private String name;
        private String url;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }
    }
}
