/*
 * Draws a recording level meter of 19 rounded bars that shift right every 100 ms while running.
 * start runs a loop on a cached thread pool that reads the normalized amplitude from
 * AudioRecordManager, pushes its bar height to the front of barHeights, drops the last entry and
 * requests a redraw. stop ends the loop and restores the default shape. List updates, the reset
 * and drawing are all synchronized on the view.
 */
package com.ralveza.vcs.app.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.util.AudioRecordManager;
import com.ralveza.vcs.app.util.ThreadPoolManager;

import java.util.LinkedList;
import java.util.List;

public class RecordWaveVoiceView extends View {
    public int defaultStrokeWidth = 10;
    public int minBarHeight = 4;
    public int maxBarHeight = 9;
    public Paint paint;
    public int color;
    public float strokeWidth;
    public boolean isRunning = false;
    public RectF rect = new RectF();
    public Runnable waveRunnable;
    /**
     * Twenty default heights keep the list one entry longer than the 19 bars drawn, so the last
     * entry is stored but never shown.
     */
    public int[] defaultHeights = new int[]{7, 5, 3, 5, 9, 13, 6, 10, 8, 6, 3, 7, 9, 11, 5, 9, 7, 5, 3, 2};

    public LinkedList<Integer> barHeights = new LinkedList<>();
    public static final int FRAME_INTERVAL_MS = 100;

    public RecordWaveVoiceView(Context context) {
        super(context);
    }

    public RecordWaveVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordWaveVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        this.fillList(barHeights, defaultHeights);
        waveRunnable = () ->RecordWaveVoiceView.this.runWave();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        color = typedArray.getColor(0, Color.parseColor("#FF00DD"));
        strokeWidth =  typedArray.getDimension(1, defaultStrokeWidth);
        typedArray.recycle();
    }

    private void runWave() {
        // The loop re-reads the flag after each frame, so stop ends it once the current sleep and
        // redraw finish.
        while (isRunning) {
            this.pushAmplitude();
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.postInvalidate();
        }
    }

    public final synchronized void pushAmplitude() {
        float amplitude = AudioRecordManager.getInstance().getNormalizedAmplitude();
        // Uses the same scaling as the random meter: an amplitude of 0.5 gives 4 + round(3.5) = 8
        // and 1.0 gives 11, with heights measured in stroke widths.
        int barHeight = this.minBarHeight + Math.round(amplitude * (this.maxBarHeight - 2));
        this.barHeights.add(0, barHeight);
        this.barHeights.removeLast();
    }

    public final void fillList(List<Integer> list, int[] data) {
        list.clear();
        for (int i = 0; i < data.length; i++) {
            list.add(Integer.valueOf(data[i]));
        }
    }

    public synchronized void start() {
        isRunning = true;
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(waveRunnable);
    }

    public synchronized void stop() {
        isRunning = false;
        barHeights.clear();
        this.fillList(barHeights, this.defaultHeights);
        this.postInvalidate();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        // 绘制图形
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // A block 38 stroke widths wide holds 19 bars, each one stroke wide with one-stroke gaps.
        // With strokeWidth 10 and a 400 px view, bar 0 covers x 20 to 30 and bar 18 covers 380 to
        // 390.
        int totalWidth = (int) (strokeWidth * 38);
        for (int i = 0; i < 19; i++) {
            rect.left = centerX + i * 2 * strokeWidth  + strokeWidth - totalWidth / 2;
            rect.top = centerY - (this.barHeights.get(i) * strokeWidth) / 2;
            rect.right = centerX + i * 2 * strokeWidth + strokeWidth * 2 - totalWidth / 2;
            rect.bottom = centerY + (this.barHeights.get(i) * strokeWidth) / 2;
            canvas.drawRoundRect(rect, 6, 6, paint);
        }
    }
}
