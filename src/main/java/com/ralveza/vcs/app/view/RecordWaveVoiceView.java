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
import com.ralveza.vcs.app.util.AudioRecordManager;
import com.ralveza.vcs.app.util.ThreadPoolManager;

import java.util.LinkedList;
import java.util.List;

/**
 * 录音声音波动
 */
public class RecordWaveVoiceView extends View {

    private Paint paint;
    private int waveColor;
    /**
     * 波动线的宽度
     */
    private float barUnit;
    private int defaultStrokeWidth = 10;

    /**
     * 基础高度，即当音量为零时的高度
     */
    private int baseBarHeight = 4;
    /**
     * 最大高度 - 最小高度
     */
    private int amplitudeRange = 9;
    private boolean recording = false;
    private Runnable waveRunnable;
    private RectF barRect = new RectF();

    // 默认的高度集合
    private int[] defaultHeights = new int[]{7, 5, 3, 5, 9, 13, 6, 10, 8, 6, 3, 7, 9, 11, 5, 9, 7, 5, 3, 2};
    // 波动反馈的线高度集合
    private LinkedList<Integer> waveHeights = new LinkedList<>();

    public RecordWaveVoiceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordWaveVoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        fillList(waveHeights, defaultHeights);
        // The same Runnable is reused by every start() call; it runs drawLoop on a pool thread
        // rather than the UI thread.
        waveRunnable = this::drawLoop;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineWaveVoiceView);
        // Attribute index 0 is the wave colour and index 1 the bar unit in pixels; when absent
        // they fall back to the parsed colour and 10 px.
        waveColor = typedArray.getColor(0, Color.parseColor("#FF00DD"));
        barUnit = typedArray.getDimension(1, defaultStrokeWidth);
        typedArray.recycle();
    }

    /**
     * 不断读取录音的振幅，模拟线的波动效果
     */
    private void drawLoop() {
        // Samples about ten times a second until stop() clears the flag; the loop then exits after
        // finishing its current sleep.
        while (recording) {
            pushAmplitude();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // postInvalidate is used because this loop runs off the UI thread, where invalidate
            // cannot be called.
            postInvalidate();
        }
    }

    /**
     * 添加音量的振幅到集合中
     */
    private synchronized void pushAmplitude() {
        // Synchronized with onDraw and stop so the list is never shifted while a frame reads it.
        float amplitude = AudioRecordManager.getInstance().getNormalizedAmplitude();
        // Amplitude 0 gives height 4; amplitude 1 gives 4 + round(1 × 7) = 11 units.
        int waveBarHeight = baseBarHeight + Math.round(amplitude * (amplitudeRange - 2));
        // Pushing the newest sample at the front and dropping the last keeps the list at exactly
        // 20 entries, so the bars scroll from left to right.
        waveHeights.add(0, waveBarHeight);
        waveHeights.removeLast();
    }

    /**
     * 集合中添加默认线的高度
     *
     * @param destList   目标集合
     * @param sourceList 资源数组
     */
    private void fillList(List<Integer> destList, int[] sourceList) {
        destList.clear();
        for (int i = 0; i < sourceList.length; i++) {
            destList.add(sourceList[i]);
        }
    }

    /**
     * 开始波动的绘制
     */
    public synchronized void start() {
        recording = true;
        ThreadPoolManager.getInstance().getCachedThreadPool().execute(waveRunnable);
    }

    /**
     * 停止波动的绘制并恢复默认高度
     */
    public synchronized void stop() {
        // Resetting to the default heights makes the idle view show the fixed pattern again.
        recording = false;
        waveHeights.clear();
        fillList(waveHeights, defaultHeights);
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;

        paint.setColor(waveColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(barUnit);
        paint.setAntiAlias(true);

        // 线之间的距离都是两个的单位，除2是为了保持中心居中
        int offsetX = (int) (38 * barUnit / 2);
        float left, top, right, bottom;
        // Only the first 19 of the 20 stored heights are drawn, so the oldest entry is never
        // shown.
        for (int i = 0; i < 19; i++) {// 线之间的距离都是两个的单位
            left = centerX + i * 2 * barUnit - offsetX + barUnit;
            // Height is in units, split evenly around centerY; a value of 7 with barUnit 10 gives
            // a bar 70 px tall from centerY−35 to centerY+35.
            top = centerY - waveHeights.get(i) * barUnit / 2;
            right = centerX + i * 2 * barUnit + 2 * barUnit - offsetX;
            bottom = centerY + waveHeights.get(i) * barUnit / 2;
            barRect.set(left, top, right, bottom);
            // 6f 是圆角半径
            canvas.drawRoundRect(barRect, 6f, 6f, paint);
        }
    }

}
