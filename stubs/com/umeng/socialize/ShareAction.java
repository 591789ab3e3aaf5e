/*
 * Stand-in for Umeng share (not served), a sign-in and share service that is not rebuilt here: it
 * lets the app run, signs nobody in and shares nothing; see README.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;
import java.util.List;

/** Shows what would be shared in a toast and keeps it in {@link #last} for a test to read. */
public class ShareAction {
    public static ShareAction last;

    private final Activity activity;
    private UMWeb media;
    private SHARE_MEDIA platform;
    private List<SHARE_MEDIA> displayList;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = Arrays.asList(platforms);
        return this;
    }

    /** Shares to the platform set. */
    public void share() {
        show(String.valueOf(platform));
    }

    /** Opens the board of the platforms in the display list. */
    public void open() {
        show(String.valueOf(displayList));
    }

    private void show(String where) {
        last = this;
        Toast.makeText(activity, where + ": " + media.getTitle() + " " + media.toUrl(), Toast.LENGTH_LONG).show();
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getMedia() {
        return media;
    }
}
