/*
 * Draws nine rounded bars whose heights shift one place to the right every 100 ms while playing.
 * start runs a loop on a cached thread pool that pushes a new random height to the front of
 * barHeights, drops the last one, and requests a redraw. stop ends the loop and restores the
 * default heights. The list writers and onDraw are synchronized on the view, and onDraw expects at
 * least nine entries.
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
import com.ralveza.vcs.app.util.ThreadPoolManager;

import java.util.LinkedList;
import java.util.List;

public class PlayVoiceView extends View {
    public int defaultStrokeWidth = 10;

    public int minBarHeight = 4;
    public int maxBarHeight = 9;
    public Paint paint;
    public int color;
    public float strokeWidth;
    public boolean isRunning = false;
    public RectF rect = new RectF();
    public Runnable waveRunnable;
    public int[] defaultHeights = new int[]{2, 4, 6, 8, 10, 8, 6, 4, 2};
    public LinkedList<Integer> barHeights = new LinkedList<>();
    public static final int FRAME_INTERVAL_MS = 100;

    public PlayVoiceView(Context context) {
        super(context);
    }

    public PlayVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        this.fillList(barHeights, defaultHeights);
        waveRunnable = () ->PlayVoiceView.this.runWave();
        // Color and bar width come from the first two LineWaveVoiceView attributes, defaulting to
        // #FF00DD and 10 px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        color = typedArray.getColor(0, Color.parseColor("#FF00DD"));
        strokeWidth =  typedArray.getDimension(1, defaultStrokeWidth);
        typedArray.recycle();
    }

    private void runWave() {
        // The flag is checked once per frame, so after stop the loop exits when its current sleep
        // and redraw finish.
        while (isRunning) {
            this.pushRandomHeight();
            try {
                Thread.sleep(FRAME_INTERVAL_MS);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.postInvalidate();
        }
    }

    public final synchronized void pushRandomHeight() {
        float amplitude = (float)Math.random();
        // Height is minBarHeight plus the random fraction scaled by maxBarHeight - 2, so it ranges
        // from 4 to 11; 0.5 gives 4 + round(3.5) = 8. Adding at the front and removing the last
        // entry keeps the list length fixed.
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
        //绘制图形
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        // Bar i spans (2i+1) to (2i+2) stroke widths inside a block 19 stroke widths wide, centred
        // horizontally. With strokeWidth 10 and a 200 px view, bar 0 covers x 15 to 25 and bar 8
        // covers 175 to 185.
        int totalWidth = (int) (strokeWidth * 19);
        for (int i = 0; i < 9; i++) {
            rect.left = centerX + i * 2 * strokeWidth  + strokeWidth - totalWidth / 2;
            // Bar height is the list value times strokeWidth, centered vertically. onDraw reads
            // the list under the lock the writers hold.
            rect.top = centerY - (this.barHeights.get(i) * strokeWidth) / 2;
            rect.right = centerX + i * 2 * strokeWidth + strokeWidth * 2 - totalWidth / 2;
            rect.bottom = centerY + (this.barHeights.get(i) * strokeWidth) / 2;
            canvas.drawRoundRect(rect, 6, 6, paint);
        }
    }
}
