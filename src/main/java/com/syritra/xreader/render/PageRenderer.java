/*
 * Draws one reader page into the bitmap a PageInfo holds. Based on the page's error type, it draws
 * a network-error screen, a login prompt, a purchase prompt or normal chapter text. Sizes come
 * from LayoutMetrics, colors and text sizes from ReadSettings, and images from ReaderBitmaps.
 * Three paints are cached in static fields and built on first use from the settings of that
 * moment, so resetPaints must be called after text size or background type changes. Text, rules
 * and button outlines use ReadSettings.getBgColor, while page fills and button interiors use
 * getTextColor.
 */
package com.syritra.xreader.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.blankj.utilcode.utils.ConvertUtils;
import com.telrenex.xlib.readermodel.Chapter;
import com.telrenex.xlib.readermodel.Line;
import com.telrenex.xlib.readermodel.Page;
import com.telrenex.xlib.readermodel.PageInfo;
import com.telrenex.xlib.util.BaseApp;
import com.telrenex.xlib.util.LanguageUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PageRenderer {
  private static Paint bodyPaint;
  private static TextPaint titlePaint;
  private static Paint footerPaint;

  /**
   * Drops the cached paints so the next getter rebuilds them from the current settings.
   * LayoutMetrics caches its sizes separately and needs its own refresh.
   */
  public static void resetPaints() {
    bodyPaint = null;
    titlePaint = null;
    footerPaint = null;
  }

  /**
   * FILL_AND_STROKE slightly thickens glyphs. This paint also draws the rule under titles in
   * drawTitleLine.
   */
  private static Paint getBodyPaint() {
    if (bodyPaint == null) {
      bodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
      bodyPaint.setTextAlign(Paint.Align.LEFT);
      bodyPaint.setColor(ReadSettings.getInstance().getBgColor());
      bodyPaint.setTypeface(Typeface.DEFAULT);
      bodyPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      bodyPaint.setTextSize(ReadSettings.getInstance().getNormalTextSizePx());
    }
    return bodyPaint;
  }

  public static Paint getFooterPaint() {
    if (footerPaint == null) {
      footerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      footerPaint.setTextSize(ReadSettings.getInstance().getFooterTextSizePx());
      footerPaint.setColor(ReadSettings.getInstance().getBgColor());
    }
    return footerPaint;
  }

  /**
   * A TextPaint is needed because drawTitleLine lays titles out with StaticLayout.
   */
  public static TextPaint getTitlePaint() {
    if (titlePaint == null) {
      titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
      titlePaint.setTextSize(ReadSettings.getInstance().getTitleTextSizePx());
      titlePaint.setColor(ReadSettings.getInstance().getBgColor());
    }
    return titlePaint;
  }

  /**
   * With null chapters, only the background is drawn. Otherwise the percent is index * 1000 /
   * size; chapter 3 of 40 gives 75, which drawFooter shows as 7.5%.
   */
  public static void drawPage(PageInfo pageInfo, List<Chapter> chapters) {
    if (chapters == null) {
      Canvas canvas = new Canvas(pageInfo.getBitmap());
      drawBackground(canvas);
      return;
    }
    // Reading progress in tenths of a percent
    int chapterPercent = 0;
    if (chapters.size() > 0) {
      chapterPercent = pageInfo.getChapterIndex() * 1000 / chapters.size();
    }
    // pageDetail stays null when there is no chapter detail or the page index is past the last
    // page. The chapter page is then drawn with header and footer but no text lines.
    Page pageDetail = null;
    if (pageInfo.getChapterDetail() != null) {
      List<Page> pages = pageInfo.getChapterDetail().getPages();
      if (pages != null && pages.size() > pageInfo.getPageIndex()) {
        pageDetail = pageInfo.getChapterDetail().getPages().get(pageInfo.getPageIndex());
      }
    }
    // Error types are checked in the order net, login, buy. Any other type renders normal chapter
    // text.
    if (pageInfo.getErrType() == PageInfo.ErrType.net) {
      drawNetError(pageInfo.getBitmap());
    } else if (pageInfo.getErrType() == PageInfo.ErrType.login) {
      drawLoginPrompt(pageInfo.getBitmap(), chapters.get(pageInfo.getChapterIndex()).getChaptername());
    } else if (pageInfo.getErrType() == PageInfo.ErrType.buy) {
      drawBuyPrompt(pageInfo.getBitmap(), chapters.get(pageInfo.getChapterIndex()).getChaptername(),
          pageInfo.getChapterDetail().getPrice());
    } else {
      int chapterIndex = pageInfo.getChapterIndex();
      // An out-of-range chapter index leaves the bitmap untouched, not even repainting the
      // background, so its previous content stays.
      if (chapterIndex >= 0 && chapterIndex < chapters.size()) {
        drawChapterPage(pageInfo.getBitmap(), chapters.get(chapterIndex).getChaptername(), chapters.get(chapterIndex).getBookId(),
            chapterPercent, pageDetail);
      }
    }
  }

  /**
   * The background is drawn first because it covers the whole bitmap. Header, footer and lines are
   * then drawn on top of it.
   */
  private static void drawChapterPage(Bitmap bitmap, String chapterName, String bookSerialNumber, int chapterPercent, Page pageDetail) {
    Canvas canvas = new Canvas(bitmap);
    drawBackground(canvas);
    drawHeader(chapterName, bookSerialNumber, canvas);
    drawFooter(canvas, chapterPercent);
    // Body text starts below the margin plus the header band. For example, 30 + 48 = 78 px from
    // the top.
    int marginTop = ReadSettings.getInstance().getMarginPx() + LayoutMetrics.getInstance().getFooterHeight();
    if (pageDetail != null) {
      drawPageLines(pageDetail, canvas, marginTop);
    }
  }

  /**
   * Lays out top to bottom: the chapter title slot starting 100dp above one third of the screen
   * height, then an 18dp message one line below that slot, then the button from
   * LayoutMetrics.getBuyButtonRect with its centered label.
   */
  private static void drawBuyPrompt(Bitmap bitmap, String chapterName, String price) {
    Canvas canvas = new Canvas(bitmap);
    drawBackground(canvas);
    int top = LayoutMetrics.getInstance().getScreenHeight() / 3 - ConvertUtils.dp2px(100);
    Line titleLine = new Line();
    titleLine.setContent(chapterName);
    drawTitleLine(canvas, 10, top, titleLine);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTypeface(Typeface.DEFAULT);
    paint.setColor(ReadSettings.getInstance().getBgColor());
    paint.setTextSize(ConvertUtils.dp2px(18));
    int left = (int) paint.measureText("VIP章节需要购买");
    left = (LayoutMetrics.getInstance().getScreenWidth() - left) / 2;
    top += LayoutMetrics.getInstance().getLineHeight(Line.Type.TITLE);
    top += LayoutMetrics.getInstance().measureLineHeight(ConvertUtils.dp2px(18));
    canvas.drawText(LanguageUtils.localize("VIP章节需要购买"), left, top, paint);
    RectF rect = new RectF(LayoutMetrics.getInstance().getBuyButtonRect());
    // The outer rectangle is filled in the outline color and the inner one, inset 2 px, in the
    // fill color. This leaves a 2 px border.
    RectF innerRect = new RectF(rect.left + 2, rect.top + 2, rect.right - 2, rect.bottom - 2);
    canvas.drawRoundRect(rect, ConvertUtils.dp2px(3), ConvertUtils.dp2px(3), paint);
    paint.setColor(ReadSettings.getInstance().getTextColor());
    canvas.drawRoundRect(innerRect, ConvertUtils.dp2px(3), ConvertUtils.dp2px(3), paint);
    paint.setColor(ReadSettings.getInstance().getBgColor());
    left = (int) paint.measureText("购买本章");
    left = (LayoutMetrics.getInstance().getScreenWidth() - left) / 2;
    // Puts the baseline half a line below the button's middle so the label sits roughly centered.
    // With top 1152, bottom 1290 and a 64 px line: (1290 + 1152 + 64) / 2 = 1253, minus 4 gives
    // 1249.
    top = (int) ((rect.bottom + rect.top + LayoutMetrics.getInstance().measureLineHeight(ConvertUtils.dp2px(18))) / 2f);
    top -= 4;
    canvas.drawText(LanguageUtils.localize("购买本章"), left, top, paint);
  }

  /**
   * Same structure as drawBuyPrompt, but with the narrower login button. The gap under the title
   * is one 14dp line, and the label is raised by 8 instead of 4.
   */
  private static void drawLoginPrompt(Bitmap bitmap, String chapterName) {
    Canvas canvas = new Canvas(bitmap);
    drawBackground(canvas);
    int top = LayoutMetrics.getInstance().getScreenHeight() / 3 - ConvertUtils.dp2px(100);
    Line titleLine = new Line();
    titleLine.setContent(chapterName);
    drawTitleLine(canvas, 10, top, titleLine);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setTypeface(Typeface.DEFAULT);
    paint.setColor(ReadSettings.getInstance().getBgColor());
    paint.setTextSize(ConvertUtils.dp2px(18));
    int left = (int) paint.measureText("VIP章节需登录后阅读");
    left = (LayoutMetrics.getInstance().getScreenWidth() - left) / 2;
    top += LayoutMetrics.getInstance().getLineHeight(Line.Type.TITLE);
    top += LayoutMetrics.getInstance().measureLineHeight(ConvertUtils.dp2px(14));
    canvas.drawText(LanguageUtils.localize("VIP章节需登录后阅读"), left, top, paint);
    RectF rect = new RectF(LayoutMetrics.getInstance().getLoginButtonRect());
    RectF innerRect = new RectF(rect.left + 2, rect.top + 2, rect.right - 2, rect.bottom - 2);
    canvas.drawRoundRect(rect, ConvertUtils.dp2px(3), ConvertUtils.dp2px(3), paint);
    paint.setColor(ReadSettings.getInstance().getTextColor());
    canvas.drawRoundRect(innerRect, ConvertUtils.dp2px(3), ConvertUtils.dp2px(3), paint);
    paint.setColor(ReadSettings.getInstance().getBgColor());
    left = (int) paint.measureText("登录");
    left = (LayoutMetrics.getInstance().getScreenWidth() - left) / 2;
    top = (int) ((rect.bottom + rect.top + LayoutMetrics.getInstance().measureLineHeight(ConvertUtils.dp2px(18))) / 2f);
    top -= 8;
    canvas.drawText(LanguageUtils.localize("登录"), left, top, paint);
  }

  private static void drawNetError(Bitmap bitmap) {
    Canvas canvas = new Canvas(bitmap);
    // The network-error screen uses a fixed fill and text color that ignore the reader's
    // background setting.
    canvas.drawColor(Color.parseColor("#FAFAFA"));
    Bitmap noNetBitmap = ReaderBitmaps.getNoNetBitmap();
    Bitmap retryBitmap = ReaderBitmaps.getRetryBitmap();
    canvas.drawBitmap(noNetBitmap, (LayoutMetrics.getInstance().getScreenWidth() - noNetBitmap.getWidth()) / 2,
        ConvertUtils.dp2px(106), null);
    Rect retryRect = LayoutMetrics.getInstance().getRetryImageRect();
    canvas.drawBitmap(retryBitmap, retryRect.left, retryRect.top, null);

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setTextAlign(Paint.Align.LEFT);
    paint.setColor(Color.parseColor("#AFAFAF"));
    paint.setTypeface(Typeface.DEFAULT);
    paint.setTextSize(ConvertUtils.dp2px(14));
    int left = (int) paint.measureText("网络不可用，请检查后重试");
    left = (LayoutMetrics.getInstance().getScreenWidth() - left) / 2;
    // The message baseline sits 40dp below the bottom of the no-network image (106dp + its
    // height), plus one 14dp line.
    int top = ConvertUtils.dp2px(146) + noNetBitmap.getHeight();
    top += LayoutMetrics.getInstance().measureLineHeight(ConvertUtils.dp2px(14));
    canvas.drawText(LanguageUtils.localize("网络不可用，请检查后重试"), left, top, paint);
  }

  /**
   * top advances by each line's type height after the line is drawn. BLANK lines draw nothing but
   * still add their height. left is reset to the margin for every line.
   */
  private static void drawPageLines(Page page, Canvas canvas, int top) {
    for (Line line : page.getLines()) {
      int left = ReadSettings.getInstance().getMarginPx();
      switch (line.getType()) {
        case NORMAL:
          // Indent the first line of a paragraph by two characters
          if (line.getIndexOfStage() == 0) {
            left += LayoutMetrics.getInstance().getCharWidth() * 2;
          }
          drawNormalLine(canvas, top, line, left);
          break;
        case TITLE:
          drawTitleLine(canvas, left, top, line);
          break;
        default:
          break;
      }
      top += LayoutMetrics.getInstance().getLineHeight(line.getType());
    }
  }

  /**
   * drawText takes a baseline, so adding descent minus ascent places the baseline one full text
   * height below top.
   */
  private static void drawNormalLine(Canvas canvas, int top, Line line, int left) {
    Paint paint = getBodyPaint();
    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
    int topDrawAdjust = fontMetrics.descent - fontMetrics.ascent;
    String lineContent = LanguageUtils.localize(line.getContent());
    canvas.drawText(lineContent, left, top + topDrawAdjust, getBodyPaint());
  }

  private static void drawTitleLine(Canvas canvas, int left, int top, Line line) {
    int lineHeight = LayoutMetrics.getInstance().getLineHeight(Line.Type.TITLE);
    String contentText = line.getContent();
    // Titles of 30 or more chars are cut to their first 29.
    if (contentText.length() >= 30) {
      contentText = contentText.substring(0, 29);
    }
    // StaticLayout wraps the title to the content width, so a long title can take several lines.
    // Its measured height is used below to align it.
    StaticLayout staticLayout = new StaticLayout(LanguageUtils.localize(contentText), getTitlePaint(),
        LayoutMetrics.getInstance().getContentWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
    int height = staticLayout.getHeight();
    canvas.save();
    // Aligns the bottom of the laid-out title 16dp above the bottom of the slot. With a 300 px
    // slot, a 72 px layout and 48 px for 16dp, it is drawn at top + 180.
    canvas.translate(left, top + lineHeight - height - ConvertUtils.dp2px(16));
    staticLayout.draw(canvas);
    canvas.restore();
    // The rule spans the content width and sits 8dp above the bottom of the slot, between the
    // title and the next line.
    canvas.drawLine(left, top + lineHeight - ConvertUtils.dp2px(8), LayoutMetrics.getInstance().getContentWidth() + left, top
        + lineHeight - ConvertUtils.dp2px(8), getBodyPaint());
  }

  private static void drawTitleText(Canvas canvas, int left, int top, String text) {
    Line line = new Line();
    line.setContent(text);
    line.setType(Line.Type.TITLE);
    drawTitleLine(canvas, left, top, line);
  }

  private static void drawHeader(String chapterName, String bookId, Canvas canvas) {
    // Chapter names of 15 or more chars are cut to their first 14.
    if (chapterName.length() >= 15) {
      chapterName = chapterName.substring(0, 14);
    }
    // Right-aligns the chapter name at the right margin by subtracting its measured width. The
    // book number is drawn at the left margin. Both use footerHeight as their baseline.
    int left = LayoutMetrics.getInstance().measureTextWidth(chapterName, (int) getFooterPaint().getTextSize());
    left = LayoutMetrics.getInstance().getScreenWidth() - ReadSettings.getInstance().getMarginPx() - left;
    canvas.drawText(LanguageUtils.localize(chapterName), left, LayoutMetrics.getInstance().getFooterHeight(), getFooterPaint());
    canvas.drawText(LanguageUtils.localize("书号:" + bookId), ReadSettings.getInstance().getMarginPx(),
        LayoutMetrics.getInstance().getFooterHeight(), getFooterPaint());
  }

  private static void drawBackground(Canvas canvas) {
    // Background type 1 draws the cached full-screen tiled bitmap. Every other type fills with a
    // solid color.
    if (ReadSettings.getInstance().getBgType() == 1) {
      canvas.drawBitmap(ReaderBitmaps.getBackgroundBitmap(), 0, 0, null);
    } else {
      canvas.drawColor(ReadSettings.getInstance().getTextColor());
    }
  }

  private static void drawFooter(Canvas canvas, int chapterPercent) {
    LayoutMetrics layoutMetrics = LayoutMetrics.getInstance();
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    float percent = chapterPercent / 10f;
    // The percent baseline sits one margin above the bottom edge. For example, 75 formats as
    // "7.5%".
    canvas.drawText(decimalFormat.format(percent) + "%", ReadSettings.getInstance().getMarginPx(), layoutMetrics.getScreenHeight()
        - ReadSettings.getInstance().getMarginPx(), getFooterPaint());
    Paint paint = new Paint();
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(ReadSettings.getInstance().getBgColor());
    paint.setStrokeWidth(2);
    // Battery icon: outline, terminal nub and a fill proportional to the stored level
    int height = ConvertUtils.dp2px(8);
    int width = ConvertUtils.dp2px(18);
    int left = layoutMetrics.getScreenWidth() - width - ReadSettings.getInstance().getMarginPx();
    int top = layoutMetrics.getScreenHeight() - ReadSettings.getInstance().getMarginPx() - height;
    canvas.drawRect(left, top, left + width, top + height, paint);
    // The terminal nub is an 8 px tall, 4 px wide box centered on the outline's right edge.
    canvas.drawRect(left + width, top + height / 2 - 4, left + width + 4, top + height / 2 + 4, paint);
    paint.setStyle(Paint.Style.FILL);
    // The level comes from prefs and defaults to 80. The fill is inset 3 px, so with an 18dp icon
    // of 54 px, (54 - 6) * 80 / 100 = 38.4 is truncated to 38 px.
    int battery = BaseApp.prefs.getInt("battery", 80);
    canvas.drawRect(left + 3, top + 3, left + 3 + Float.valueOf((float) (width - 6) * battery / 100f).intValue(), top + height - 3,
        paint);
    // The clock is formatted as 24-hour HH:mm in the default time zone and drawn 40dp left of the
    // battery icon.
    Date nowTime = new Date(System.currentTimeMillis());
    SimpleDateFormat
        sdf = new SimpleDateFormat("HH:mm");
    canvas.drawText(sdf.format(nowTime), left - ConvertUtils.dp2px(40), layoutMetrics.getScreenHeight() - ReadSettings.getInstance()
        .getMarginPx(), getFooterPaint());
  }
}
