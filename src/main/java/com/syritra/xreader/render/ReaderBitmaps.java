/*
 * Decodes and caches, in static fields, the bitmaps the page renderer draws: the network-error and
 * retry images, and a full-screen background built by tiling a texture. Each getter decodes on its
 * first call and returns the same Bitmap after that. Nothing here clears the cache, so the
 * background keeps the screen size known when it was first built.
 */
package com.syritra.xreader.render;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.syritra.xreader.R;
import com.telrenex.xlib.util.BaseApp;

public class ReaderBitmaps {
  private static Bitmap backgroundTile;
  private static Bitmap noNetImage;
  private static Bitmap retryImage;

  public static Bitmap getNoNetBitmap() {
    if (noNetImage == null) {
      Resources resources = BaseApp.context.getResources();
      noNetImage = BitmapFactory.decodeResource(resources, R.drawable.empty_no_net);
    }
    return noNetImage;
  }

  public static Bitmap getRetryBitmap() {
    if (retryImage == null) {
      Resources resources = BaseApp.context.getResources();
      retryImage = BitmapFactory.decodeResource(resources, R.drawable.webview_retry);
    }
    return retryImage;
  }

  public static Bitmap getBackgroundBitmap() {
    if (backgroundTile == null) {
      int screenWidth = LayoutMetrics.getInstance().getScreenWidth();
      int screenHeight = LayoutMetrics.getInstance().getScreenHeight();
      Bitmap tileBitmap = BitmapFactory.decodeResource(BaseApp.context.getResources(), R.drawable.reader_bg);
      // Rounds up so partial tiles cover the edges. A 1080 px width with a 256 px tile gives (1080
      // + 255) / 256 = 5 columns, with the last one clipped.
      int tileColumns = (screenWidth + tileBitmap.getWidth() - 1) / tileBitmap.getWidth();
      int tileRows = (screenHeight + tileBitmap.getHeight() - 1) / tileBitmap.getHeight();
      // RGB_565 stores 2 bytes per pixel with no alpha, which is enough for an opaque full-screen
      // fill.
      backgroundTile = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
      Canvas canvas = new Canvas(backgroundTile);
      // Tile the background texture over the whole screen
      for (int y = 0; y < tileRows; ++y) {
        for (int x = 0; x < tileColumns; ++x) {
          canvas.drawBitmap(tileBitmap, tileBitmap.getWidth() * x, tileBitmap.getHeight() * y, null);
        }
      }
    }
    return backgroundTile;
  }
}
