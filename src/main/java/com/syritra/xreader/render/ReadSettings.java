/*
 * Holds the reader's display settings in a lazily created single instance backed by BaseApp.prefs.
 * Text size, background type, brightness, flip type, padding type and the volume-key flag are read
 * from prefs when the instance is built and written back by their setters. Title spacing, footer
 * text size and margin live only in memory and start from their field defaults. Getters ending in
 * Px convert the stored sp or dp value to pixels on each call. Setters update only this object and
 * prefs, so the values LayoutMetrics and PageRenderer have already derived must be refreshed
 * separately.
 */
package com.syritra.xreader.render;

import android.graphics.Color;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.telrenex.xlib.util.BaseApp;

public class ReadSettings {

  /**
   * These prefs keys must stay stable, or previously stored values are no longer found.
   */
  public final static String NORMAL_SIZE_KEY = "normalSize";
  public final static String BG_TYPE_KEY = "bgType";
  public final static String BRIGHT_KEY = "bright";
  public final static String FLIP_TYPE_KEY = "flipType";
  public final static String PADDING_TYPE_KEY = "paddingType";
  public final static String KEY_VOLUME_FLIP_KEY = "keyVolumeFlip";
  public final static int FLIP_TYPE_1 = 1;
  public final static int FLIP_TYPE_2 = 2;
  public final static int FLIP_TYPE_3 = 3;
  public final static int FLIP_TYPE_4 = 4;
  /**
   * LayoutMetrics.refresh reads these to set the blank-line height. The default 0, or any other
   * value, falls back to the PADDING_TYPE_2 ratio.
   */
  public final static int PADDING_TYPE_1 = 1;
  public final static int PADDING_TYPE_2 = 2;
  public final static int PADDING_TYPE_3 = 3;
  private static ReadSettings instance;
  /**
   * Body text size in sp. The 18 default applies only when nothing is stored.
   */
  private int normalTextSize = 18;
  /**
   * The default 1 makes PageRenderer draw the tiled background bitmap instead of a solid fill.
   */
  private int bgType = 1;
  private int titleSpacing = 20;
  private int footerTextSize = 12;
  private int margin = 10;
  private int brightness;
  private int flipType;
  private int paddingType;
  private boolean keyVolumeFlip;

  private ReadSettings() {
    loadSettings();
  }

  public static ReadSettings getInstance() {
    if (instance == null) {
      instance = new ReadSettings();
      instance.loadSettings();
    }
    return instance;
  }

  /**
   * The current field values serve as defaults, so a first run keeps the initializers. Flip type
   * and the volume-key flag instead fall back to FLIP_TYPE_1 and false.
   */
  public void loadSettings() {
    normalTextSize = BaseApp.prefs.getInt(ReadSettings.NORMAL_SIZE_KEY, normalTextSize);
    bgType = BaseApp.prefs.getInt(ReadSettings.BG_TYPE_KEY, bgType);
    brightness = BaseApp.prefs.getInt(ReadSettings.BRIGHT_KEY, brightness);
    flipType = BaseApp.prefs.getInt(ReadSettings.FLIP_TYPE_KEY, ReadSettings.FLIP_TYPE_1);
    paddingType = BaseApp.prefs.getInt(PADDING_TYPE_KEY, paddingType);
    keyVolumeFlip = BaseApp.prefs.getBoolean(KEY_VOLUME_FLIP_KEY, false);
  }

  /**
   * PageRenderer draws text, rules and outlines in this color. Types 1 to 5 map to fixed colors,
   * and any other type gives white.
   */
  public int getBgColor() {
    int result = Color.WHITE;
    switch (bgType) {
      case 1:
        result = Color.parseColor("#3a342b");
        break;
      case 2:
        result = Color.parseColor("#342100");
        break;
      case 3:
        result = Color.parseColor("#84b9e5");
        break;
      case 4:
        result = Color.parseColor("#7d7d7d");
        break;
      case 5:
        result = Color.parseColor("#dadada");
        break;
    }
    return result;
  }

  /**
   * PageRenderer fills the page with this color when bgType is not 1, and also fills button
   * interiors with it. Types outside 1 to 5 give gray.
   */
  public int getTextColor() {
    int result = Color.GRAY;
    switch (bgType) {
      case 1:
        result = Color.parseColor("#D2C5A0");
        break;
      case 2:
        result = Color.parseColor("#d9ffff");
        break;
      case 3:
        result = Color.parseColor("#0f3756");
        break;
      case 4:
        result = Color.parseColor("#f2f2f2");
        break;
      case 5:
        result = Color.parseColor("#242424");
        break;
    }
    return result;
  }

  public int getNormalTextSizePx() {
    return ConvertUtils.sp2px(normalTextSize);
  }

  public int getNormalSize() {
    return normalTextSize;
  }

  /**
   * Accepts 8 to 30 inclusive. A size outside that range, such as 31, only shows a toast and keeps
   * the current size. Layout sizes and paints change only after LayoutMetrics.refresh and
   * PageRenderer.resetPaints.
   */
  public void setNormalSize(int size) {
    if (size < 8) {
      ToastUtils.showLongToast("字体已到最小");
    } else if (size > 30) {
      ToastUtils.showLongToast("字体已到最大");
    } else {
      normalTextSize = size;
      BaseApp.prefs.putInt(ReadSettings.NORMAL_SIZE_KEY, size);
    }
  }

  public boolean isKeyVolumeFlip() {
    return keyVolumeFlip;
  }

  public void setKeyVolumeFlip(boolean keyVolumeFlip) {
    this.keyVolumeFlip = keyVolumeFlip;
    BaseApp.prefs.putBoolean(KEY_VOLUME_FLIP_KEY, keyVolumeFlip);
  }

  public void setFlipType(int flipType) {
    this.flipType = flipType;
    BaseApp.prefs.putInt(FLIP_TYPE_KEY, flipType);
  }

  public int getFlipType() {
    return flipType;
  }

  public void setPaddingType(int paddingType) {
    this.paddingType = paddingType;
    BaseApp.prefs.putInt(PADDING_TYPE_KEY, paddingType);
  }

  public int getPaddingType() {
    return paddingType;
  }

  public int getTitleTextSizePx() {
    // The title is 4sp larger than the body, for example 18sp body text gives 22sp titles.
    return ConvertUtils.sp2px(normalTextSize + 4);
  }

  public void setTitleSpacing(int titleSpacing) {
    this.titleSpacing = titleSpacing;
  }

  public void setFooterTextSize(int footerTextSize) {
    this.footerTextSize = footerTextSize;
  }

  public int getFooterTextSizePx() {
    return ConvertUtils.sp2px(footerTextSize);
  }

  public int getMarginPx() {
    // The default 10dp becomes 30 px at a density of 3.
    return ConvertUtils.dp2px(margin);
  }

  public void setMargin(int margin) {
    this.margin = margin;
  }

  public int getBgType() {
    return bgType;
  }

  /**
   * Paints already built keep the old colors until PageRenderer.resetPaints is called.
   */
  public void setBgType(int bgType) {
    this.bgType = bgType;
    BaseApp.prefs.putInt(BG_TYPE_KEY, bgType);
  }

  public int getBright() {
    return brightness;
  }

  public void setBright(int brightness) {
    this.brightness = brightness;
    BaseApp.prefs.putInt(BRIGHT_KEY, brightness);
  }
}
