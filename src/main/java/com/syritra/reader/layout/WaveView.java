/*
 * Draws three stacked translucent white waves that scroll sideways, each a filled path of
 * quadratic curves through a strip of points. A java.util.Timer task fires every 10 ms and posts
 * to a handler, which advances all layers and invalidates. onDraw then rebuilds and fills each
 * layer's path. Points are created once on the first measure, and the timer task restarts on each
 * window focus change and is cancelled on detach.
 */
package com.syritra.reader.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.utils.ConvertUtils;
import com.blankj.utilcode.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class WaveView extends View {
    private int screenWidth;
    /**
     * Y of the path's closing edge, 30 dp in pixels.
     */
    private int waveHeight;
    /**
     * Vertical swing of the control points around the baseline y = 40, set to screen width / 30;
     * for example, 1080 px gives 36.
     */
    private float offset = 0;
    private Timer timer;
    private Paint wavePaint;
    private boolean initialized = false;
    private RefreshTask refreshTask;

    WaveLayer firstWave;
    WaveLayer secondWave;
    WaveLayer thirdWave;

    /**
     * Bound to the thread that creates the view (the UI thread), so advance and invalidate run
     * there and not on the timer thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            firstWave.advance();
            secondWave.advance();
            thirdWave.advance();

            invalidate();
        }
    };


    public WaveView(Context context) {
        super(context);

        initPaint();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private void initPaint() {
        timer = new Timer();

        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.BLUE);

        // Arguments are speed in pixels per tick, wavelength as a factor of screen width, and ARGB
        // color. On a 1080 px screen the first layer has a wavelength of 864 px and moves 0.8 px
        // per tick, about 80 px per second.
        firstWave = new WaveLayer(0.8f, 1.5f, Color.parseColor("#66ffffff"));
        secondWave = new WaveLayer(0.9f, 1.2f, Color.parseColor("#aaffffff"));
        thirdWave = new WaveLayer(1.0f, 1.1f, Color.parseColor("#ffffffff"));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        restartRefresh();
    }

    /**
     * The old task is cancelled before a new one is scheduled, so repeated focus changes never
     * leave two tasks posting. The Timer itself stays alive.
     */
    private void restartRefresh() {
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        refreshTask = new RefreshTask(handler);
        // First run is immediate, then every 10 ms, about 100 advances per second.
        timer.schedule(refreshTask, 0, 10);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Off the window the waves stop; a later window focus change starts them again.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // onMeasure can run many times; without the flag, initPoints would append another full set
        // of points on each pass.
        if (!initialized) {
            initialized = true;

            waveHeight = ConvertUtils.dp2px(30);
            screenWidth = ScreenUtils.getScreenWidth();
            // Must be set before initPoints, which uses it for the control-point heights.
            offset = screenWidth / 30f;

            firstWave.initPoints();
            secondWave.initPoints();
            thirdWave.initPoints();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        firstWave.draw(canvas);
        secondWave.draw(canvas);
        thirdWave.draw(canvas);
    }

    /**
     * Runs on the Timer's own thread, so it only posts an empty message for the handler to act on.
     */
    class RefreshTask extends TimerTask {
        Handler handler;

        public RefreshTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            this.handler.sendMessage(this.handler.obtainMessage());
        }
    }

    class Point {
        private float x;
        private float y;

        @Override
        public String toString() {
            return "Point{" +
                    "x=" + x +
                    ", y=" + y +
                    '}';
        }

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * One wave layer. Points with i % 4 of 0 or 2 sit on the baseline y = 40, and odd points act
     * as control points at 40 + offset and 40 - offset in turn. Consecutive pairs feed quadTo.
     */
    class WaveLayer {
        // 平移速度
        float speed = 1.2f;
        int color = Color.parseColor("#22ffffff");

        // 波长缩放因子
        float widthFactor = 1.1f;
        // 波长, 屏幕宽度 * 缩放因子
        float wavelength;

        // 起点x坐标
        private float startX;

        // 已平移距离
        private float scrollDistance;

        List<Point> points;
        Path path;

        /**
         * 速度, 宽度因子, 颜色
         */
        WaveLayer(float speed, float widthFactor, int color) {
            this.speed = speed;
            this.widthFactor = widthFactor;
            this.color = color;

            points = new ArrayList<>();
            path = new Path();
        }

        /**
         * 平移一步，为了之后的刷新
         */
        void advance() {
            // scrollDistance counts movement since the last reset, and startX is the left x used
            // when closing the path.
            scrollDistance += speed;
            startX += speed;

            // Y values are reassigned to the same pattern as initPoints; only x actually changes
            // per tick.
            for (int i = 0; i < points.size(); i++) {
                points.get(i).setX(points.get(i).getX() + speed);
                switch (i % 4) {
                    case 1:
                        points.get(i).setY(40 + offset);
                        break;
                    case 3:
                        points.get(i).setY(40 - offset);
                        break;
                    case 0:
                    case 2:
                        points.get(i).setY(40);
                        break;
                }
            }

            // After one full wavelength the shape repeats, so x snaps back to the start. With
            // wavelength 864 and speed 0.8, this happens after 1080 ticks.
            if (scrollDistance >= wavelength) {
                scrollDistance = 0;

                resetPhase();
            }
        }

        /**
         * Restores x of point i to i * wavelength / 4 - wavelength, the layout initPoints builds.
         */
        private void resetPhase() {
            startX = -wavelength;

            for (int i = 0; i < points.size(); i++) {
                points.get(i).setX((1.0f * i * wavelength /
                        4 - wavelength));
            }
        }

        /**
         * 初始化坐标点
         * 第一个点向左移一个波长
         */
        public void initPoints() {
            wavelength = screenWidth * widthFactor;
            startX = -wavelength;

            // Example: a 1080 px screen with factor 1.1 gives wavelength 1188. Then 1080 / 1188 +
            // 0.5 ≈ 1.41 rounds to 1 crest and 9 points, spanning x from -1188 to 1188. That still
            // covers the screen after shifting right by up to one wavelength.
            int numbersOfWavecrest = (int) Math.round(screenWidth / wavelength + 0.5);
            int numbersOfPoints = numbersOfWavecrest * 4 + 5;

            float x;
            // The initial 0 is never used; every i % 4 case assigns y.
            float y = 0;
            for (int i = 0; i < numbersOfPoints; i++) {
                x = (1.0f * i * wavelength /
                        4 - wavelength);
                switch (i % 4) {
                    case 0:
                    case 2:
                        y = 40;
                        break;
                    case 1:
                        y = 40 + offset;
                        break;
                    case 3:
                        y = 40 - offset;
                        break;
                }
                points.add(new Point(x, y));
            }
        }

        public void buildPath() {
            path.reset();
            path.moveTo(points.get(0).getX(), points.get(0).getY());

            // 二阶贝塞尔曲线三点成线
            int i = 0;
            // Point i + 1 is the control and i + 2 the end. The count 4n + 5 is odd, so with 9
            // points i runs 0, 2, 4, 6 and ends at 8, the last index.
            for (; i < points.size() - 2; i = i + 2) {
                path.quadTo(points.get(i + 1).getX(), points
                        .get(i + 1).getY(), points.get(i + 2).getX(), points
                        .get(i + 2).getY());
            }
            // Goes from the last point to y = waveHeight, then left to startX at that height, and
            // closes to the first point, which fills the region between the curve and that line.
            path.lineTo(points.get(i).getX(), waveHeight);
            path.lineTo(startX, waveHeight);

            path.close();
        }

        public void draw(Canvas canvas) {
            buildPath();
            // The paint is shared by all three layers, so each layer sets its color just before
            // drawing.
            wavePaint.setColor(color);
            canvas.drawPath(path, wavePaint);
        }
    }
}
