/*
 * Draws nine rounded vertical bars centred in the view and, while playing, animates them as a
 * scrolling random level meter. startWave runs animateLoop on a pooled thread. Every 100 ms the
 * loop pushes a random level onto the front of levels, drops the last one and posts a redraw.
 * stopWave ends the loop and restores the base levels. pushRandomLevel, stopWave and onDraw are
 * synchronized on the view, so the list does not change during a draw.
 */
package com.ralveza.vcs.app.view;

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

/**
 * 功   能：波纹线效果
 */
public class PlayVoiceView extends View {
    private int color;
    /**
     * Pixel size used for each bar's width, each gap and each level step.
     */
    private float unit;//barWidth的单位
    private int barWidth = 10;//宽度
    private int minLevel = 4;//1/2最小高度
    private int maxLevel = 9;//1/2最大高度
    // 波形图
    private boolean playing = false;
    private RectF barRect = new RectF();
    /**
     * Nine entries; onDraw reads exactly nine levels, so the list must keep this length.
     */
    private int[] baseLevels = {2, 4, 6, 8, 10, 8, 6, 4, 2};
    private LinkedList<Integer> levels = new LinkedList<>();
    private Paint paint = new Paint();

    public PlayVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillList(levels, baseLevels);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        // Attribute index 0 is the colour, defaulting to #FF00DD; index 1 is the unit, defaulting
        // to 10 px.
        color = array.getColor(0, Color.parseColor("#FF00DD"));
        unit = array.getDimension(1, barWidth);
        array.recycle();
    }

    private Runnable waveRunnable = () -> animateLoop();

    private void animateLoop() {
        // Exits on the first check after stopWave, which can be up to one 100 ms sleep later.
        while (playing) {
            pushRandomLevel();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            postInvalidate();
        }
    }

    /**
     * 生成一个随机的频率
     */
    private synchronized void pushRandomLevel() {
        float random = (float) Math.random();
        // Yields 4 to 11: random 0.5 gives 4 + round(3.5) = 8.
        int nextLevel = minLevel + Math.round(random * (maxLevel - 2));
        levels.add(0, nextLevel);
        // Adding one level and removing one keeps the list at nine entries.
        levels.removeLast();
    }


    private void fillList(List<Integer> levelsList, int[] baseArrays) {
        levelsList.clear();
        for (int i = 0; i < baseArrays.length; i++) {
            levelsList.add(baseArrays[i]);
        }
    }

    /**
     * 开始
     */
    public synchronized void startWave() {
        // playing is set before the task is submitted, so the loop does not exit on its first
        // check.
        playing = true;
        // 开启波纹动画
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(waveRunnable);
    }

    /**
     * 停止
     */
    public synchronized void stopWave() {
        playing = false;
        levels.clear();
        fillList(levels, baseLevels);
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(unit);//设置线宽
        paint.setAntiAlias(true); // 抗锯齿
        // Nineteen units are nine bars plus the gaps and edges: with unit 10, bar 0 spans cx-85 to
        // cx-75 and bar 8 spans cx+75 to cx+85.
        int width = (int) (unit * 19);
        for (int i = 0; i < 9; i++) {
            barRect.left = cx + i * 2 * unit + unit - width / 2;
            // Each bar is unit × level pixels tall and centred vertically; level 10 with unit 10
            // runs from cy-50 to cy+50.
            barRect.top = cy - unit * levels.get(i) / 2;
            barRect.right = cx + i * 2 * unit + unit * 2 - width / 2;
            barRect.bottom = cy + unit * levels.get(i) / 2;
            canvas.drawRoundRect(barRect, 6, 6, paint);
        }
    }
}
