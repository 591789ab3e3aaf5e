/*
 * Computes and caches the pixel sizes the page renderer lays out with: the screen size, the
 * content area, the height of each line type, the footer height and the character width. A lazily
 * created single instance fills every cached field in refresh, using the display and ReadSettings.
 * Each getter calls refresh again while its field still holds the -1 sentinel. Nothing recomputes
 * on its own when settings change, so refresh must be called after a change to text size, padding
 * type or margin before the next layout. The measuring helpers build a new Paint on each call and
 * share no state with the cache.
 */
package com.syritra.xreader.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.telrenex.xlib.readermodel.Line;
import com.telrenex.xlib.util.BaseApp;

public class LayoutMetrics {
  private static LayoutMetrics instance;
  /**
   * -1 marks a size not yet computed, and the getters react to it by calling refresh.
   */
  private int screenHeight = -1;
  private int screenWidth = -1;
  private int footerHeight = -1;
  private int contentHeight = -1;
  private int contentWidth = -1;
  private int normalLineHeight = -1;
  private int blankLineHeight = -1;
  private int titleLineHeight = -1;
  private int charWidth = -1;

  private LayoutMetrics() {

  }

  /**
   * The first call builds the instance and fills every size through refresh, so BaseApp.context
   * and ReadSettings must already be usable.
   */
  public static LayoutMetrics getInstance() {
    if (instance == null) {
      instance = new LayoutMetrics();
      instance.refresh();
    }
    return instance;
  }

  public void refresh() {
    // From API 17, getRealMetrics reports the full physical display, including areas covered by
    // system bars. Older versions fall back to ScreenUtils.
    if (Build.VERSION.SDK_INT >= 17) {
      DisplayMetrics metrics = new DisplayMetrics();
      WindowManager windowManager = (WindowManager) BaseApp.context.getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      display.getRealMetrics(metrics);
      screenWidth = metrics.widthPixels;
      screenHeight = metrics.heightPixels;
    } else {
      screenHeight = ScreenUtils.getScreenHeight();
      screenWidth = ScreenUtils.getScreenWidth();
    }
    normalLineHeight = measureLineHeight(ReadSettings.getInstance().getNormalTextSizePx());
    // Footer height is one line of footer-size text. PageRenderer also uses it as the header
    // baseline and as the band above the body text.
    footerHeight = measureLineHeight(ReadSettings.getInstance().getFooterTextSizePx());
    blankLineHeight = normalLineHeight / 3;
    // A padding type other than 1 to 3, including the default 0, keeps the 1/3 ratio set just
    // above. With normalLineHeight 63, type 1 gives 10, type 2 gives 21 and type 3 gives 42.
    switch (ReadSettings.getInstance().getPaddingType()) {
      case ReadSettings.PADDING_TYPE_1:
        blankLineHeight = normalLineHeight / 6;
        break;
      case ReadSettings.PADDING_TYPE_2:
        blankLineHeight = normalLineHeight / 3;
        break;
      case ReadSettings.PADDING_TYPE_3:
        blankLineHeight = normalLineHeight * 2 / 3;
        break;
    }
    // Title lines get a fixed 100sp slot whatever the body text size is. drawTitleLine fits both
    // the title text and its rule inside this height.
    titleLineHeight = ConvertUtils.sp2px(100);
    charWidth = getCharWidth();
    // With a 1920 px screen, a 30 px margin, a 48 px footer and 10sp = 30 px: 1920 - 60 - 96 - 30
    // = 1734 px for body text.
    contentHeight = screenHeight - 2 * ReadSettings.getInstance().getMarginPx() - 2 * footerHeight - ConvertUtils.sp2px
        (10);
    contentWidth = screenWidth - 2 * ReadSettings.getInstance().getMarginPx();
    // Resetting the cache makes the next getCharWidth call measure again with whatever text size
    // is in effect then.
    charWidth = -1;
  }

  public int getScreenHeight() {
    if (screenHeight == -1) {
      refresh();
    }
    return screenHeight;
  }

  public int getScreenWidth() {
    if (screenWidth == -1) {
      refresh();
    }
    return screenWidth;
  }

  public int getContentHeight() {
    if (contentHeight == -1) {
      refresh();
    }
    return contentHeight;
  }

  public int getContentWidth() {
    if (contentWidth == -1) {
      refresh();
    }
    return contentWidth;
  }

  /**
   * Any type not listed here yields 0, so such a line adds no vertical space in drawPageLines.
   */
  public int getLineHeight(Line.Type type) {
    int result = 0;
    switch (type) {
      case TITLE:
        result = getTitleLineHeight();
        break;
      case NORMAL:
        result = getNormalLineHeight();
        break;
      case BLANK:
        result = getBlankLineHeight();
        break;
    }
    return result;
  }

  public int getFooterHeight() {
    if (footerHeight == -1) {
      refresh();
    }
    return footerHeight;
  }

  private int getNormalLineHeight() {
    if (normalLineHeight == -1) {
      refresh();
    }
    return normalLineHeight;
  }

  private int getBlankLineHeight() {
    if (blankLineHeight == -1) {
      refresh();
    }
    return blankLineHeight;
  }

  private int getTitleLineHeight() {
    if (titleLineHeight == -1) {
      refresh();
    }
    return titleLineHeight;
  }

  /**
   * Ascent is negative, so descent minus ascent is the full glyph height. For example, ascent
   * -44.5 and descent 11.7 give 56.2, which is rounded up to 57.
   */
  public int measureLineHeight(int textSize) {
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    Paint.FontMetrics fontMetrics = paint.getFontMetrics();
    return (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
  }

  /**
   * Measures one full-width sample character at the body text size. drawPageLines uses twice this
   * width as the paragraph indent.
   */
  public int getCharWidth() {
    if (charWidth == -1) {
      Paint paint = new Paint();
      paint.setTextSize(ReadSettings.getInstance().getNormalTextSizePx());
      charWidth = (int) Math.abs(paint.measureText("我", 0, 1));
    }
    return charWidth;
  }

  /**
   * Returns one width per UTF-16 char of content, measured at the current body text size.
   */
  public float[] getCharWidths(String content) {
    float[] widths = new float[content.length()];
    Paint paint = new Paint();
    paint.setTextSize(ReadSettings.getInstance().getNormalTextSizePx());
    paint.getTextWidths(content, widths);
    return widths;
  }

  /**
   * The summed float width is truncated, so 10.6 + 10.6 + 10.6 = 31.8 becomes 31.
   */
  public int measureTextWidth(String content, int textSize) {
    float[] widths = new float[content.length()];
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    paint.getTextWidths(content, widths);
    float count = 0;
    for (float width : widths) {
      count += width;
    }
    return (int) count;
  }

  /**
   * Centers the retry image horizontally and places its top 20dp below the screen's vertical
   * middle. drawNetError draws the image at this rectangle.
   */
  public Rect getRetryImageRect() {
    Bitmap bitmap = ReaderBitmaps.getRetryBitmap();
    int left = (LayoutMetrics.getInstance().getScreenWidth() - bitmap.getWidth()) / 2;
    int top = LayoutMetrics.getInstance().getScreenHeight() / 2 + ConvertUtils.dp2px(20);
    return new Rect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
  }

  /**
   * The button is half the screen wide, centered, starts at 3/5 of the height and is 46dp tall. On
   * a 1080 px screen it is 540 px wide with left at 270.
   */
  public Rect getBuyButtonRect() {
    int width = LayoutMetrics.getInstance().getScreenWidth() / 2;
    int left = (LayoutMetrics.getInstance().getScreenWidth() - width) / 2;
    int top = LayoutMetrics.getInstance().getScreenHeight() * 3 / 5;
    return new Rect(left, top, left + width, top + ConvertUtils.dp2px(46));
  }

  /**
   * Same placement as the buy button, but one third of the screen wide.
   */
  public Rect getLoginButtonRect() {
    int width = LayoutMetrics.getInstance().getScreenWidth() / 3;
    int left = (LayoutMetrics.getInstance().getScreenWidth() - width) / 2;
    int top = LayoutMetrics.getInstance().getScreenHeight() * 3 / 5;
    return new Rect(left, top, left + width, top + ConvertUtils.dp2px(46));
  }
}
