/*
 * Lazily builds the Retrofit instance on the first getApi call and returns the same one after
 * that. It wires an OkHttp client with an in-memory cookie jar, Gson conversion and RxJava2 call
 * adapters. Each response stores its cookies through saveFromResponse, and each request gets back
 * the stored cookies that match its URL and have not expired. The cookies are kept only in a list
 * in process memory, so they are gone once the process ends.
 */
package com.telrenex.xlib.api.network;

import com.telrenex.xlib.R;
import com.telrenex.xlib.util.BaseApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the API. Its base URL is the string resource api_base_url; its cookie jar
 * keeps the server's cookies, so the session of a login follows the later calls.
 */
public class ApiClient {
    private static Retrofit retrofit;

    /**
     * Synchronized on the class, so two threads making the first call cannot build two clients.
     * BaseApp.context must already be set, because the base URL is read through it.
     */
    public static synchronized Retrofit getApi() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .cookieJar(new SessionCookieJar())
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseApp.context.getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static class SessionCookieJar implements CookieJar {
        /**
         * Guarded by the jar's own monitor, since both methods are synchronized and OkHttp can
         * call them from different threads.
         */
        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> received) {
            for (Cookie cookie : received) {
                // Removes any stored cookie with the same name, domain and path before adding, so
                // a repeated Set-Cookie replaces instead of duplicating: after session=A and then
                // session=B for one domain and path, only session=B is left.
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // Stored even if already expired; the expiry check happens only in loadForRequest.
                cookies.add(cookie);
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> matching = new ArrayList<>();
            for (Cookie cookie : cookies) {
                // expiresAt is compared with the wall clock, and OkHttp's matches checks the
                // cookie's domain, path and secure flag against the request URL.
                if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                    matching.add(cookie);
                }
            }
            // A new list, so OkHttp never holds the jar's internal one.
            return matching;
        }
    }
}
