/*
 * Drives the reader screen: the constructor builds a ReaderModel with this presenter as its
 * callback, picks a page-turn animation over the model's two page bitmaps, draws both pages and
 * asks the view to repaint. Afterwards the model calls back through refreshPages, refreshNextPage,
 * invalidateView and showChapter. The presenter redraws the page bitmaps with the model's
 * chapters, posts a repaint, or opens the view's buy popup. A chapter purchase goes to ReaderApi,
 * and on success the model is told to refresh.
 */
package com.syritra.xreader.presenter;

import android.graphics.Bitmap;
import android.os.Build;

import com.blankj.utilcode.utils.ToastUtils;
import com.syritra.xreader.layout.ReaderView;
import com.syritra.xreader.pageturn.CurlPageAnimation;
import com.syritra.xreader.pageturn.PageAnimation;
import com.syritra.xreader.pageturn.ScrollPageAnimation;
import com.syritra.xreader.pageturn.ShadowPageAnimation;
import com.syritra.xreader.pageturn.SimplePageAnimation;
import com.syritra.xreader.render.LayoutMetrics;
import com.syritra.xreader.render.PageRenderer;
import com.syritra.xreader.render.ReadSettings;
import com.syritra.xreader.view.ReaderModel;
import com.telrenex.xlib.api.service.ReaderApi;
import com.telrenex.xlib.readermodel.ChapterDetail;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * <Pre>
 * ReaderView的控制器，与对应的ReaderModel配合处理BO层的东西，并最终传值给View
 * </Pre>
 */
public class ReaderPresenter implements ReaderModel.Callback {

    /**
     * model层
     */
    private ReaderModel readerModel;
    /**
     * 视图层
     */
    private ReaderView readerView;
    /**
     * 绘制管理层
     */
    private PageAnimation renderer;

    public ReaderPresenter(ReaderView readerView) {
        this.readerView = readerView;
        // initRenderer reads both page bitmaps from readerModel, so the model must exist before it
        // runs.
        this.readerModel = new ReaderModel(this);
        initRenderer();
        // The first draw passes null as the chapter list; later redraws through refreshFirstPage
        // and refreshSecondPage pass the model's chapters.
        PageRenderer.drawPage(readerModel.getFirstPage(), null);
        PageRenderer.drawPage(readerModel.getSecondPage(), null);
        // postInvalidate only schedules a repaint, so the view draws after both bitmaps are
        // filled.
        readerView.postInvalidate();
    }

    public ReaderModel getReaderModel() {
        return readerModel;
    }

    /**
     * 重新绘制Bitmap
     */
    private void refreshFirstPage() {
        PageRenderer.drawPage(readerModel.getFirstPage(), readerModel.getChapters());
    }

    /**
     * 重新绘制下一张Bitmap
     */
    private void refreshSecondPage() {
        PageRenderer.drawPage(readerModel.getSecondPage(), readerModel.getChapters());
    }

    /**
     * 购买章节，成功后提示并刷新页面
     *
     * @param chapterId
     */
    public void purchase(String chapterId) {
        // The toast and the model refresh run only in the success consumer, once ReaderApi emits;
        // the model is refreshed after the toast.
        ReaderApi.purchaseChapter(chapterId).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                ToastUtils.showShortToastSafe("购买成功");
                readerModel.refreshAfterPurchase();
            }
        });
    }

    @Override
    public void refreshPages() {
        refreshFirstPage();
        refreshSecondPage();
    }

    @Override
    public void refreshNextPage() {
        refreshSecondPage();
    }

    @Override
    public void invalidateView() {
        readerView.postInvalidate();

    }

    @Override
    public void showChapter(String bookId, ChapterDetail detail) {
        // The chapter details come from the model and go straight to the view's buy popup with the
        // book id.
        readerView.showBuyPopup(bookId, detail);
    }

    /**
     * 根据翻页方式创建翻页动画
     */
    public void initRenderer() {
        // Every branch builds the animation over the same two bitmaps the model owns, so a
        // renderer draws whatever PageRenderer last wrote into them. Calling this again replaces
        // the renderer but keeps those bitmaps.
        int screenHeight = LayoutMetrics.getInstance().getScreenHeight();
        int screenWidth = LayoutMetrics.getInstance().getScreenWidth();

        Bitmap first = readerModel.getFirstPage().getBitmap();
        Bitmap second = readerModel.getSecondPage().getBitmap();

        switch (ReadSettings.getInstance().getFlipType()) {
            // Flip type 1 maps to the curl animation on API 21 and up and to the simple one below;
            // type 2 maps to scroll, type 3 to shadow, and type 4 to simple.
            case ReadSettings.FLIP_TYPE_1:
                // at the low level, use the simple page animation.
                if (Build.VERSION.SDK_INT < 21) {
                    renderer = new SimplePageAnimation(first, second,
                            screenWidth, screenHeight);
                    return;
                }
                renderer = new CurlPageAnimation(first, second, screenWidth,
                        screenHeight);
                return;
            case ReadSettings.FLIP_TYPE_2:
                renderer = new ScrollPageAnimation(first, second,
                        screenWidth, screenHeight);
                return;
            case ReadSettings.FLIP_TYPE_3:
                renderer = new ShadowPageAnimation(first, second,
                        screenWidth, screenHeight);
                return;
            case ReadSettings.FLIP_TYPE_4:
                renderer = new SimplePageAnimation(first, second,
                        screenWidth, screenHeight);
                return;
        }
        // Reached only when the flip type matches none of the four cases, so any unknown setting
        // falls back to the simple animation.
        renderer = new SimplePageAnimation(first, second, screenWidth,
                screenHeight);
        return;
    }


    /**
     * Returns the animation from the latest initRenderer call.
     */
    public PageAnimation getRenderer() {
        return this.renderer;
    }
}
