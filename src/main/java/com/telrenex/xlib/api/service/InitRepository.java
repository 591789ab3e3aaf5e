/*
 * Wraps the AppInitApi endpoints and keeps part of their results in BaseApp.prefs. fetchInit
 * passes each Init it emits to saveInit, which stores the invite silver and voice strings and
 * serialises non-empty catalogs to JSON under "bookstore" and "article". getBookstoreCatalog and
 * getArticleCatalog read those keys back with Gson and return null while a key holds no text.
 * Interests are a separate raw JSON string under "interests", which updateTags removes after each
 * result it emits.
 */
package com.telrenex.xlib.api.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrenex.xlib.api.model.Init;
import com.telrenex.xlib.api.network.ApiClient;
import com.telrenex.xlib.api.network.DataExtractor;
import com.telrenex.xlib.api.network.ResponseTransformer;
import com.telrenex.xlib.api.network.ToastResponseFunction;
import com.telrenex.xlib.util.BaseApp;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

public class InitRepository {

    /**
     * Uses ResponseTransformer with two false flags. Saving happens in doOnNext, so prefs are
     * written as each Init passes downstream, before any subscriber sees it.
     */
    public static Observable<Init> fetchInit(String source) {
        return ApiClient.getApi().create(AppInitApi.class).fetchInit(source)
                .compose(new ResponseTransformer<Init>(false, false))
                .map(new DataExtractor<Init>())
                .doOnNext(new Consumer<Init>() {
                    @Override
                    public void accept(@NonNull Init init) throws Exception {
                        saveInit(init);
                    }
                });
    }

    /**
     * Sends the token through ResponseTransformer(false) and converts the reply with
     * ToastResponseFunction; nothing is stored locally.
     */
    public static Observable<Boolean> pushDeviceToken(String token) {
        return ApiClient.getApi().create(AppInitApi.class).registerDeviceToken(token)
                .compose(new ResponseTransformer<Object>(false))
                .map(new ToastResponseFunction());
    }

    public static List<Init.Catalog> getBookstoreCatalog() {
        return loadCatalog("bookstore");
    }

    public static List<Init.Catalog> getArticleCatalog() {
        return loadCatalog("article");
    }

    /**
     * Both string prefs are written on every call with whatever Init returns. The catalogs are
     * written only when present and non-empty, so an empty list from the server keeps the catalog
     * already stored.
     */
    private static void saveInit(@NonNull Init init) throws Exception {
        BaseApp.prefs.putString("silver", init.getInvite_silver());
        BaseApp.prefs.putString("voice", init.getVoice());

        if (init.getBookstore_catalog() != null && init.getBookstore_catalog().size() > 0) {
            saveCatalog("bookstore", init.getBookstore_catalog());
        }

        if (init.getArticle_catalog() != null && init.getArticle_catalog().size() > 0) {
            saveCatalog("article", init.getArticle_catalog());
        }
    }

    /**
     * Serialises the whole list with a fresh Gson; loadCatalog must read the same key with the
     * matching element type.
     */
    private static void saveCatalog(String key, List<Init.Catalog> catalogList) {
        String json = new Gson().toJson(catalogList);
        BaseApp.prefs.putString(key, json);
    }

    /**
     * Returns null, not an empty list, when the key is missing or holds empty text. Otherwise Gson
     * rebuilds List<Init.Catalog> through a TypeToken, which keeps the generic element type that a
     * plain List.class would lose.
     */
    private static List<Init.Catalog> loadCatalog(String key) {
        String json = BaseApp.prefs.getString(key);
        List<Init.Catalog> result = null;
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<Init.Catalog>>() {
            }.getType();
            result = new Gson().fromJson(json, type);
        }
        return result;
    }

    /**
     * Stores the caller's JSON as given; nothing here parses or checks it.
     */
    public static void saveInterests(String json) {
        BaseApp.prefs.putString("interests", json);
    }

    public static String getInterests() {
        return BaseApp.prefs.getString("interests");
    }

    public static void clearInterests() {
        BaseApp.prefs.remove("interests");
    }

    /**
     * Each emitted result clears the stored interests, whether the Boolean is true or false. An
     * error signal skips doOnNext, so the interests survive a failed call.
     */
    public static Observable<Boolean> updateTags(String json) {
        return ApiClient.getApi().create(AppInitApi.class).updateTags(json)
                .compose(new ResponseTransformer<Object>(false))
                .map(new ToastResponseFunction())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        onUpdated(aBoolean);
                    }

                    private void onUpdated(Boolean success) throws Exception {
                        InitRepository.clearInterests();
                    }
                });
    }
}
