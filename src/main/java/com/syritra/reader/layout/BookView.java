/*
 * Plays a book-opening animation over the window. The cover image of a child SimpleDraweeView is
 * copied into a full-screen overlay added through WindowManager. A background layer and the cover
 * copy are then animated from the cover's on-screen position to fill the screen, while the cover
 * rotates about its left edge. Each property animator adds to pendingAnimations and reports to
 * onAnimationEnd, which counts completions in finishedAnimations. When the opening count is
 * reached, the book is marked opened and either the listener runs or the reader activity starts.
 * animateClose plays the reverse, and its ends count back down until the overlay is removed.
 */
package com.syritra.reader.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.syritra.reader.R;
import com.syritra.xreader.render.ReadSettings;
import com.syritra.xreader.view.ReaderActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class BookView extends RelativeLayout implements Animator.AnimatorListener
{
    /**
     * The animators use DURATION below; both values are 600 ms.
     */
    public static final int DEFAULT_DURATION = 600;
    private static final int DURATION = 600;
    /**
     * Set by open() to the view it is opening.
     */
    public static BookView instance;
    /**
     * Window coordinates of this view, filled in prepare. They are the start of the opening
     * translation and the end of the closing one.
     */
    private int[] location = new int[2];
    private Context context;
    private WindowManager windowManager;
    private FrameLayout container;
    private SimpleDraweeView coverDraweeView = null;
    private ImageView backgroundView;
    private ImageView coverView;
    private ImageView centerView;
    private OnReadyListener listener;
    /**
     * Becomes true only after every opening animator has ended. onAnimationEnd uses it to tell
     * opening ends from closing ends.
     */
    private AtomicBoolean opened = new AtomicBoolean(false);
    /**
     * Number of animators started by the latest animateOpen or animateClose; each of those calls
     * starts eleven.
     */
    private int pendingAnimations;
    /**
     * Counts up as opening animators end and back down as closing animators end.
     */
    private AtomicInteger finishedAnimations = new AtomicInteger(0);
    /**
     * offsetX is set only when the screen is relatively taller than the cover; offsetY stays 0.
     */
    private float offsetX = 0;
    private float offsetY = 0;
    private float backgroundScaleX;
    private float backgroundScaleY;
    private float coverScaleX;
    private float coverScaleY;
    /**
     * Read from the cover view's tag in prepare; openReader loads the book with this id.
     */
    String bookId = "";

    public BookView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context = context;
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public BookView(Context context)
    {
        this(context, null);
        this.context = context;
    }

    public BookView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Does nothing once opened; removeOverlay resets that state.
     */
    public void open()
    {
        if (!opened.get())
        {
            instance = this;
            startOpen();
        }
    }

    public synchronized void startOpen()
    {
        prepare(null,getParent());
    }

    @SuppressLint("NewApi")
    public synchronized void prepare(OnReadyListener listener,ViewParent parent)
    {

        // Stored before the opened check. A null listener means openReader runs once opening
        // completes. An overlay still in place (opening under way) is not added a second time.
        this.listener = listener;
        if (opened.get() || container != null)
        {
            return;
        }
        // Width and height below are written into the cover view's own layout params object, which
        // then sizes both overlay layers.
        coverDraweeView = (SimpleDraweeView) findViewById(R.id.drawee_cover);
        bookId = (String) coverDraweeView.getTag();
        if (coverDraweeView != null)
        {
            container = new FrameLayout(context);
            getLocationInWindow(location);
            WindowManager.LayoutParams params = getDefaultWindowParams();
            windowManager.addView(container, params);

            coverView = new ImageView(context);
            coverView.setScaleType(coverDraweeView.getScaleType());
            coverView.setImageDrawable(coverDraweeView.getTopLevelDrawable());

            backgroundView = new ImageView(context);
            backgroundView.setScaleType(coverDraweeView.getScaleType());

            ReadSettings readSettings = ReadSettings.getInstance();
            ColorDrawable cd = new ColorDrawable(readSettings.getBgColor());

            backgroundView.setBackgroundDrawable(cd);

            centerView = new ImageView(context);
            ViewGroup.LayoutParams layoutParams = coverDraweeView.getLayoutParams();
            centerView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                                 ViewGroup.LayoutParams.WRAP_CONTENT
            );
            centerParams.gravity = Gravity.CENTER;

            // Example: a 1080 px wide screen with 114 dp = 342 px gives (1080 - 342) / 3 = 246 px
            // wide, and int(246 / 0.7) = 351 px high.
            layoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(114)) / 3;
            layoutParams.height = (int) (layoutParams.width / 0.7f);

            container.addView(backgroundView, layoutParams);
            container.addView(coverView, layoutParams);

            //滚刀层放在中间
            container.addView(centerView, centerParams);

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;

            // Example: on a 1080x1920 screen with a 246x351 cover, transformWidth is about 4.39
            // and transformHeight about 5.47. The larger ratio, 5.47, scales the background to
            // cover the whole screen, and the cover's X scale becomes 5.47 / 3, about 1.82.
            float transformWidth = (float) width / coverDraweeView.getWidth();
            float transformHeight = (float) height / coverDraweeView.getHeight();

            float ratio = Math.max(transformWidth, transformHeight);
            backgroundScaleX = ratio;
            backgroundScaleY = ratio;
            coverScaleX = ratio / 3;
            coverScaleY = ratio;

            // In the example, transformWidth is the smaller ratio, so offsetX = (1080 - 246 *
            // 5.47) / 2, about -133. This centres the over-wide scaled layer horizontally.
            if (transformWidth < transformHeight)
            {
                offsetX = (width - coverDraweeView.getWidth() * transformHeight) / 2;
            }

            animateOpen();
        }
    }

    /**
     * Pivots at (0, 0) make scaling grow from the top-left corner, matching the top-left
     * translation targets. The cover's rotationY of -100 then swings it about its left edge like a
     * turning cover. The animators started here are 2 centre, 4 background and 5 cover, 11 in all.
     */
    private void animateOpen()
    {
        ViewHelper.setPivotX(backgroundView, 0);
        ViewHelper.setPivotY(backgroundView, 0);

        ViewHelper.setPivotX(coverView, 0);
        ViewHelper.setPivotY(coverView, 0);

        pendingAnimations = 0;
        animateProperty(centerView, "scaleX", 0, 1, true);
        animateProperty(centerView, "scaleY", 0, 1, true);

        // create an animation for location and animate the views
        animateProperty(backgroundView, "translationX", location[0], offsetX, true);
        animateProperty(backgroundView, "translationY", location[1], offsetY, true);
        animateProperty(backgroundView, "scaleX", 1f, backgroundScaleX, true);
        animateProperty(backgroundView, "scaleY", 1f, backgroundScaleY, true);

        // create an animation for location and animate the views
        animateProperty(coverView, "translationX", location[0], offsetX, true);
        animateProperty(coverView, "translationY", location[1], offsetY, true);
        animateProperty(coverView, "scaleX", 1f, coverScaleX, true);
        animateProperty(coverView, "scaleY", 1f, coverScaleY, true);
        animateProperty(coverView, "rotationY", 0, -100, true);
    }

    /**
     * A full-screen application panel window. The RGBA_8888 format lets areas the layers do not
     * cover stay see-through.
     */
    private WindowManager.LayoutParams getDefaultWindowParams()
    {
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, 0, 0, WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.RGBA_8888);
    }

    /**
     * Does nothing unless opening has completed. The centre view is hidden at once, before its
     * scale animators start.
     */
    public synchronized void animateClose()
    {
        if (!opened.get())
        {
            return;
        }
        if(centerView!=null){
            centerView.setVisibility(GONE);
        }
        // reverse animation, i.e. close the book
        pendingAnimations = 0;
        animateProperty(centerView, "scaleX", 1f, 0f, false);
        animateProperty(centerView, "scaleY", 1f, 0f, false);

        animateProperty(backgroundView, "translationX", offsetX, location[0], false);
        animateProperty(backgroundView, "translationY", offsetY, location[1], false);
        animateProperty(backgroundView, "scaleX", backgroundScaleX, 1f, false);
        animateProperty(backgroundView, "scaleY", backgroundScaleY, 1f, false);

        animateProperty(coverView, "translationX", offsetX, location[0], false);
        animateProperty(coverView, "translationY", offsetY, location[1], false);
        animateProperty(coverView, "scaleX", coverScaleX, 1f, false);
        animateProperty(coverView, "scaleY", coverScaleY, 1f, false);
        animateProperty(coverView, "rotationY", -100, 0, false);
    }

    /**
     * Each animator reports to this view's onAnimationEnd. All of them are started and counted in
     * one synchronous sequence, so pendingAnimations is complete before the first one ends 600 ms
     * later.
     */
    private void animateProperty(View target, String propertyName, float from, float to, boolean opening)
    {
        pendingAnimations++;
        ObjectAnimator animation = ObjectAnimator.ofFloat(target, propertyName, new float[]{from, to}).setDuration(DURATION);
        animation.addListener(this);
        animation.start();
    }

    public AtomicBoolean getOpened()
    {
        return opened;
    }

    public void hideCenterView(){
        if(centerView!=null){
            centerView.setVisibility(GONE);
        }
    }

    /**
     * Clearing opened lets open() run again. Nulling container lets the guard in prepare add a new
     * overlay.
     */
    public void removeOverlay()
    {
        opened.set(false);
        if (container != null)
        {
            windowManager.removeView(container);
            container = null;
        }
    }

    /**
     * Opening: finishedAnimations rises to pendingAnimations, so the eleventh end marks the book
     * opened and hands off. Closing: the counter left at 11 by opening falls by one per end, and
     * at 0 the overlay is removed.
     */
    @Override
    public void onAnimationEnd(Animator animation)
    {
        if (!opened.get())
        {
            // all opening animations have finished
            if (finishedAnimations.incrementAndGet() >= pendingAnimations)
            {
                opened.set(true);
                if (listener != null)
                {
                    listener.onReady();
                }
                else
                {
                    openReader();
                }
            }
        }
        else
        {
            if (finishedAnimations.decrementAndGet() <= 0)
            {
                // remove any previous overlays if any
                removeOverlay();
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator)
    {

    }

    @Override
    public void onAnimationCancel(Animator animator)
    {

    }

    @Override
    public void onAnimationRepeat(Animator animator)
    {
    }

    /**
     * Skips when bookId is blank by StringUtils.isSpace. The cast requires the context to be an
     * Activity so the fade transition can be applied after starting ReaderActivity.
     */
    private void openReader(){
        if(!StringUtils.isSpace(bookId)){
            com.syritra.reader.book.BookManager.instance.loadBook(context,bookId);
            context.startActivity(new Intent(context, ReaderActivity.class));
            ((Activity)context).overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
        }
    }

    /**
     * Passed to prepare; when set, it runs instead of openReader once opening finishes.
     */
    public interface OnReadyListener
    {
        void onReady();
    }
}
