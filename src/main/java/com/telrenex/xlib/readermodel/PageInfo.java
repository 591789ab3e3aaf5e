/*
 * Carries the state of one rendered reader page: which book, chapter and page it shows, the
 * chapter data it came from, an error kind, and a bitmap to draw into. Each new instance allocates
 * its own full-screen bitmap up front. copy() then takes only the chapter data and the two indices
 * from another instance, leaving this bitmap, bookId and errType as they were.
 */
package com.telrenex.xlib.readermodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.blankj.utilcode.utils.ScreenUtils;
import com.telrenex.xlib.util.BaseApp;

public class PageInfo {
    private String bookId;
    private int chapterIndex = 0;
    private int pageIndex = 0;

    private Bitmap bitmap;

    private ChapterDetail chapterDetail;

    private ErrType errType;

    public PageInfo() {
        // On KITKAT and newer this reads BaseApp.context, so BaseApp.onCreate must have run before
        // any PageInfo is built; older versions keep the size ScreenUtils reports.
        int realh = ScreenUtils.getScreenHeight();
        int realw = ScreenUtils.getScreenWidth();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Use the real display size, including system decorations
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) BaseApp.context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRealMetrics(metrics);
            realw = metrics.widthPixels;
            realh = metrics.heightPixels;
        }
        Log.e("xxx", "图片高度：" + realh);
        // RGB_565 uses two bytes per pixel with no alpha, so a 1080 by 1920 screen costs 1080 ×
        // 1920 × 2 = 4,147,200 bytes per page.
        bitmap = Bitmap.createBitmap(realw, realh, Bitmap.Config.RGB_565);
    }

    public void copy(PageInfo pageInfo) {
        // The ChapterDetail reference is shared rather than duplicated, so both pages see later
        // changes to it.
        this.setChapterDetail(pageInfo.getChapterDetail());
        this.setChapterIndex(pageInfo.getChapterIndex());
        this.setPageIndex(pageInfo.getPageIndex());
    }

    public ErrType getErrType() {
        return errType;
    }

    public void setErrType(ErrType errType) {
        this.errType = errType;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                ", chapterIndex=" + chapterIndex +
                ", pageIndex=" + pageIndex +
                '}';
    }

    public ChapterDetail getChapterDetail() {
        return chapterDetail;
    }

    public void setChapterDetail(ChapterDetail chapterDetail) {
        this.chapterDetail = chapterDetail;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public enum ErrType {
        buy, login, net, no
    }
}
