/*
 * Runs a draggable overlay menu that floats over other apps and offers recording, playback,
 * collection and works panels, built for both a left and a right edge. The constructor inflates
 * the layout, registers a broadcast receiver and prepares window parameters, and showWindow() then
 * attaches the view. Each panel exists twice, and the shared isRightSide flag decides which copy
 * is shown; dropping the menu after a drag updates that flag. The isRecording and isVoiceChanging
 * flags are shared by the click listener, the receiver and the timer to decide which actions are
 * allowed. Call release() when the window is dismissed so the recorder, the player and the
 * receiver are stopped.
 */
package app.floatmenu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.welsalia.frame.rxbase.utils.LogUtil;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.module.old.TemplateActivity;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.AudioRecordManager;
import com.ralveza.vcs.app.util.DurationFormatter;
import com.ralveza.vcs.app.util.FloatingWindowManager;
import com.ralveza.vcs.app.util.view.MyFloatCollectView;
import com.ralveza.vcs.app.util.view.MyFloatWhineView;
import com.ralveza.vcs.app.util.view.MyFloatWorksView;

import app.support.ToastUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns one overlay window. Every view field is filled once by initWindow(), and every other method
 * assumes those fields are set.
 */
public class FloatMenuWindow {

    public static final String ACTION_GENERATE_AUDIO = "com.ralveza.vcs.app.view.action_generate_audio";//变声开始通知
    public static final String ACTION_GENERATE_COMPLATE = "com.ralveza.vcs.app.view.action_generate_complate";//变声完成通知 切换图标
    public static final String ACTION_PLAY_AUDIO = "com.ralveza.vcs.app.view.action_play_audio";
    public static final String ACTION_STOP_AUDIO = "com.ralveza.vcs.app.view.action_stop_audio";
    /**
     * Tick period of the recording clock in milliseconds; the same value is added to time on each
     * tick, so the clock counts whole seconds.
     */
    public static final int TIMER_INTERVAL = 1000;//计时间隔（毫秒）

    public Activity activity;//上下文对象
    public WindowManager windowManager;//窗口管理器，管理悬浮窗的交互
    public LayoutParams layoutParams;//用于描述悬浮窗口属性的类(例如窗口的位置、大小和透明度等)
    public ValueAnimator animator;//属性动画，可以对当前屏幕上的元素进行移动，缩放，旋转，透明度等操作

    public FragmentManager fragmentManager;

    /**
     * The starting window position set by initWindow(), copied into layoutParams before the window
     * is first shown.
     */
    public int initialX;  //表示初始X坐标
    public int initialY;  //初始Y坐标
    /**
     * Starts as true to match the right-edge starting position, and is rewritten each time a drag
     * ends. Every method that picks the left or right copy of a panel reads it, so it must be
     * updated before those views are toggled.
     */
    public boolean isRightSide = true;  //是否右侧
    /**
     * Set by the record button and cleared by the back button. Stopping with the time button
     * leaves it true, so the whine panel can still be opened for the finished recording until back
     * is pressed.
     */
    public boolean isRecording = false;
    /**
     * True between the start and complete broadcasts; while it is set, the play button shows a
     * toast and does not start playback.
     */
    public boolean isVoiceChanging = false;

    public View rootView;  //顶层布局

    public LinearLayout menuLayout;  //菜单布局(整体)

    public LinearLayout leftMenu;//左侧菜单布局
    public LinearLayout rightMenu;//右侧菜单布局
    public LinearLayout leftMenuContent;//左侧内容布局
    public LinearLayout rightMenuContent;//右侧内容布局
    public LinearLayout leftRecordMenu;  //左侧录制菜单布局
    public LinearLayout rightRecordMenu;  //右侧录制菜单布局
    public LinearLayout leftRecordMenuContent;//左侧录制内容布局
    public LinearLayout rightRecordMenuContent;//右侧录制内容布局
    public RelativeLayout leftLayout;  //左侧布局
    public RelativeLayout rightLayout;  //右侧布局
    public RelativeLayout leftRecordLayout;  //左侧录制布局
    public RelativeLayout rightRecordLayout;  //右侧录制布局

    public ImageView showFloatIcon;  //显示悬浮球按钮

    public TextView leftMenuRecord;      //左录音功能
    public TextView leftMenuCollect;    //左收藏功能
    public TextView leftMenuWorks;       //左我的作品功能
    public TextView rightMenuRecord;    //右录音功能
    public TextView rightMenuCollect;  //右收藏功能
    public TextView rightMenuWorks;      //右我的作品功能
    public TextView leftRecordTime;      //左录制记录时间
    public TextView leftRecordPlay;      //左播放功能
    public TextView leftRecordWhine;    //左哼唱功能
    public TextView leftRecordBack;      //左录制返回功能
    public TextView rightRecordTime;    //右录制记录时间
    public TextView rightRecordPlay;    //右播放功能
    public TextView rightRecordWhine;   //右哼唱功能
    public TextView rightRecordBack;    //右录制返回功能

    public MyFloatWorksView leftWorksView;  //左我的作品内容布局
    public MyFloatWorksView rightWorksView;  //右我的作品内容布局
    public MyFloatCollectView leftCollectView;  //左收藏内容布局
    public MyFloatCollectView rightCollectView;  //右收藏内容布局
    public MyFloatWhineView leftWhineView;  //左抬头布局
    public MyFloatWhineView rightWhineView;  //右抬头布局


    /**
     * The window manager must be obtained before initWindow(), because the code that attaches,
     * moves and removes the view depends on it.
     */
    public FloatMenuWindow(Activity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        initWindow();//初始化悬浮窗 添加需要的组件
    }


    /**
     * Registers the receiver, finds every view, builds the overlay LayoutParams and wires the
     * listeners, in that order. setClickListeners() runs last because it dereferences the view
     * fields found here.
     */
    public final void initWindow() {
        //初始化主悬浮窗口相关操作
        IntentFilter intentFilter = new IntentFilter();  //实例化意图过滤器
        intentFilter.addAction(ACTION_GENERATE_AUDIO);  //开始变声
        intentFilter.addAction(ACTION_GENERATE_COMPLATE);  //变声完成
        intentFilter.addAction(ACTION_PLAY_AUDIO);
        intentFilter.addAction(ACTION_STOP_AUDIO);
        // On API 33 and above, a context-registered receiver must declare whether it is exported.
        // NOT_EXPORTED limits delivery to this app's own broadcasts; below 33 the app's own
        // signature permission (AndroidManifest.xml) does. The application context keeps the
        // registration while the window outlives its page; release() unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registering on the application context, not on the activity, lets release()
            // unregister the receiver through that same context.
            activity.getApplicationContext().registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.getApplicationContext().registerReceiver(actionReceiver, intentFilter,
                    activity.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

        //解析悬浮窗具体布局文件

        rootView = LayoutInflater.from(activity).inflate(R.layout.view_window_normal_layout, null);  //获取整体布局文件的根布局

        menuLayout = rootView.findViewById(R.id.layout_menu);  //菜单布局
        showFloatIcon = rootView.findViewById(R.id.iv_show_float);//悬浮按钮显示
        leftLayout = rootView.findViewById(R.id.layout_left);  //左边布局
        rightLayout = rootView.findViewById(R.id.layout_right);  //右边布局
        leftRecordLayout = rootView.findViewById(R.id.layout_left_record);  //左边录制布局
        rightRecordLayout = rootView.findViewById(R.id.layout_right_record);  //右边录制布局
        leftMenu = rootView.findViewById(R.id.layout_left_menu);  //左边布局
        rightMenu = rootView.findViewById(R.id.layout_right_menu);  //右边布局
        leftMenu = rootView.findViewById(R.id.layout_left_menu);  //左边布局
        rightMenu = rootView.findViewById(R.id.layout_right_menu);  //右边布局
        leftMenuContent = rootView.findViewById(R.id.layout_left_menu_cont);
        rightMenuContent = rootView.findViewById(R.id.layout_right_menu_cont);
        leftMenuRecord = rootView.findViewById(R.id.tv_left_menu_record);  //左录制功能
        leftMenuCollect = rootView.findViewById(R.id.tv_left_menu_collect);  //左收藏功能
        leftMenuWorks = rootView.findViewById(R.id.tv_left_menu_works);  //左我的作品功能
        rightMenuRecord = rootView.findViewById(R.id.tv_right_menu_record);  //右录制功能
        rightMenuCollect = rootView.findViewById(R.id.tv_right_menu_collect);  //右收藏功能
        rightMenuWorks = rootView.findViewById(R.id.tv_right_menu_works);  //右我的作品功能
        leftWhineView = rootView.findViewById(R.id.layout_left_record_whine);
        rightWhineView = rootView.findViewById(R.id.layout_right_record_whine);
        leftWorksView = rootView.findViewById(R.id.layout_left_works);  //左我的作品功能
        rightWorksView = rootView.findViewById(R.id.layout_right_works);  //右我的作品功能
        leftCollectView = rootView.findViewById(R.id.layout_left_collect);  //左收藏功能
        rightCollectView = rootView.findViewById(R.id.layout_right_collect);  //右收藏功能
        leftRecordMenu = rootView.findViewById(R.id.layout_left_record_menu);
        rightRecordMenu = rootView.findViewById(R.id.layout_right_record_menu);
        leftRecordMenuContent = rootView.findViewById(R.id.layout_left_record_menu_cont);
        rightRecordMenuContent = rootView.findViewById(R.id.layout_right_record_menu_cont);
        //录制功能
        leftRecordTime = rootView.findViewById(R.id.tv_left_record_menu_time);
        leftRecordPlay = rootView.findViewById(R.id.tv_left_record_menu_play);
        leftRecordWhine = rootView.findViewById(R.id.tv_left_record_menu_whine);
        leftRecordBack = rootView.findViewById(R.id.tv_left_record_menu_back);

        rightRecordTime = rootView.findViewById(R.id.tv_right_record_menu_time);
        rightRecordPlay = rootView.findViewById(R.id.tv_right_record_menu_play);
        rightRecordWhine = rootView.findViewById(R.id.tv_right_record_menu_whine);
        rightRecordBack = rootView.findViewById(R.id.tv_right_record_menu_back);


        // Overlay type depends on API level: Android O and newer require TYPE_APPLICATION_OVERLAY
        // for windows drawn over other apps, and older releases use TYPE_SYSTEM_ALERT. Both need
        // the overlay permission at the time addView is called.
        layoutParams = new LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
        }

        layoutParams.format = PixelFormat.RGBA_8888;//8888是32位的一个像素标识，也就是透明度和颜色的信息
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;  //左上角
        // NOT_FOCUSABLE keeps keyboard focus with the app underneath, and NOT_TOUCH_MODAL passes
        // touches outside the window's bounds to the windows behind it, so the menu does not block
        // the screen.
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL;  //flags控制焦点
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics(); //获取屏幕的宽高
        // With LEFT|TOP gravity, x and y are offsets from the top-left corner. x is the screen
        // width minus the root view's measured width, and y is half the screen height.
        initialX = metrics.widthPixels - rootView.getMeasuredWidth();//默认适配屏幕的右侧
        initialY = metrics.heightPixels / 2;  //屏幕高度的一半

        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = initialX;
        layoutParams.y = initialY;

        setClickListeners();

    }

    /**
     * Returning true from the touch listener consumes every event, so the view's normal click
     * dispatch never runs. The ACTION_UP branch below calls the click listener itself.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setClickListeners() {

        leftMenuWorks.setOnClickListener(menuClickListener);
        rightMenuWorks.setOnClickListener(menuClickListener);
        leftMenuRecord.setOnClickListener(menuClickListener);
        rightMenuRecord.setOnClickListener(menuClickListener);
        leftMenuCollect.setOnClickListener(menuClickListener);
        rightMenuCollect.setOnClickListener(menuClickListener);
        leftRecordBack.setOnClickListener(menuClickListener);
        rightRecordPlay.setOnClickListener(menuClickListener);
        leftRecordPlay.setOnClickListener(menuClickListener);
        rightRecordBack.setOnClickListener(menuClickListener);
        leftRecordWhine.setOnClickListener(menuClickListener);
        rightRecordWhine.setOnClickListener(menuClickListener);
        leftRecordTime.setOnClickListener(menuClickListener);
        rightRecordTime.setOnClickListener(menuClickListener);

        // The listener set here is the one the touch listener later finds by reflection and calls
        // when a touch ends without a drag.
        menuLayout.setOnClickListener(this::onMenuLayoutClick);
        menuLayout.setOnTouchListener(new View.OnTouchListener() {
            int downX;  //初始按下x轴
            int downY;  //初始按下y轴
            int targetX;  //目标的x轴
            // Recorded on each press but not read by any shown branch.
            long downTime;
            // Set on every move event, even one under the drag threshold, then overwritten with
            // dragging on release. As a result, only real drags suppress the click.
            boolean moved = false;
            boolean dragging = false;

            // Copies each animated x value into the window params and pushes it to the window
            // manager, which gives the snap-to-edge slide.
            private void moveTo(ValueAnimator animator) {
                if (animator != null) {
                    layoutParams.x = (int) animator.getAnimatedValue();  //以动画形式移动到目标位置
                    updateWindowLayout();
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only down, move and up are handled; any other action, such as cancel, falls
                // through and is still consumed by the final return.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        downY = (int) event.getY();
                        downTime = System.currentTimeMillis();  //获取事件发生的当前时间（以毫秒为单位）
                        moved = false;
                        dragging = false; // 初始化 dragging 标志
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A 2-pixel threshold on either axis separates a drag from finger jitter,
                        // so a tap that shifts by 1 px still counts as a click.
                        if (Math.abs(downX - event.getX()) > 2.0F || Math.abs(downY - event.getY()) > 2.0F) {
                            dragging = true; // 设置拖动标志
                            // downX/downY are offsets inside the view, so subtracting them from
                            // the raw screen position keeps the touched point under the finger.
                            // For example, pressing 40 px into the view at raw x 500 puts the
                            // window at x 460.
                            layoutParams.x = (int) (event.getRawX() - downX);
                            layoutParams.y = (int) (event.getRawY() - downY);
                            updateWindowLayout();
                        }

                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        //계산공식: (버튼 중점의 x축 좌표 + 버튼 너비의 절반) >= (화면 너비의 절반) 즉 버튼 중점의 x축이 화면 매개의 오른쪽에 있는지 확인.
                        moved = dragging;
                        if (moved) {  //放下时 自动吸附到屏幕边缘 动画时长根据移动距离
                            // Compares the window's centre with the screen's centre. With a 1080
                            // px screen and a 200 px menu at x 460, 460 + 100 = 560 >= 540, so the
                            // menu snaps right to 1080 - 200 = 880, and the animation lasts |460 -
                            // 880| = 420 ms because the duration equals the pixel distance.
                            if (layoutParams.x + menuLayout.getMeasuredWidth() / 2 >= windowManager.getDefaultDisplay().getWidth() / 2) {
                                targetX = windowManager.getDefaultDisplay().getWidth() - menuLayout.getMeasuredWidth();
                                isRightSide = true;
                            } else {
                                targetX = 0;
                                isRightSide = false;
                            }
                            // 创建并启动吸边动画
                            animator = ValueAnimator.ofInt(layoutParams.x, targetX)
                                    .setDuration(Math.abs(layoutParams.x - targetX));
                            // Each frame calls updateWindowLayout(), which also collapses any open
                            // panels on the new side.
                            animator.addUpdateListener(animation -> moveTo(animation));
                            animator.start();  //开始执行动画
                        } else {
                            // 반사 API를 사용하여 onClick 이벤트 트리거
                            try {
                                // Reads View's private listener holder and its click-listener
                                // field to get the listener registered on this view. If the lookup
                                // throws, the exception is printed and no click is delivered.
                                Field listenerInfoField = View.class.getDeclaredField("mListenerInfo");
                                listenerInfoField.setAccessible(true);
                                Object listenerInfo = listenerInfoField.get(v);
                                Field clickListenerField = listenerInfo.getClass().getDeclaredField("mOnClickListener");
                                clickListenerField.setAccessible(true);
                                Object clickListener = clickListenerField.get(listenerInfo);
                                // This is the listener registered as onMenuLayoutClick, so a tap
                                // ends in toggleMenuVisibility().
                                if (clickListener instanceof View.OnClickListener) {
                                    ((View.OnClickListener) clickListener).onClick(v);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }

                // Consumes every event so that the parent and the view's own onTouchEvent never
                // see the gesture.
                return true;
            }


        });

    }

    /**
     * Reached only through the reflective call in the touch listener, because the touch listener
     * consumes the events that would normally produce a click.
     */
    private void onMenuLayoutClick(View view) {
        // 拼接的状态文本未被使用
        new StringBuilder().append("当前View的状态：").append(leftMenuContent.getVisibility());
        new StringBuilder().append("当前View的状态：").append(rightMenuContent.getVisibility());

        // runOnUiThread runs the toggle immediately when already on the UI thread, which is the
        // case for touch callbacks.
        activity.runOnUiThread(this::toggleMenuVisibility);

    }

    /**
     * Opens or closes the main menu on the docked edge. If a recording is active, the recording
     * panels are collapsed first, so a tap on the ball brings back the main menu.
     */
    private void toggleMenuVisibility() {
        if (isRecording) {  // 录制模式中先隐藏录制、收藏和作品布局
            leftRecordLayout.setVisibility(View.GONE);  //隐藏录制布局
            rightRecordLayout.setVisibility(View.GONE);
            leftCollectView.setVisibility(View.GONE);  //隐藏收藏布局
            rightCollectView.setVisibility(View.GONE);
            leftWorksView.setVisibility(View.GONE);  //隐藏作品布局
            rightWorksView.setVisibility(View.GONE);
        }

        // On the right side, the work, collection and whine panels are hidden before the menu
        // content is flipped, so the content never opens with a sub-panel still showing.
        if (isRightSide) {  //如果悬浮窗在右侧   1
            rightLayout.setVisibility(View.VISIBLE);  // 显示右侧布局和右侧菜单布局
            rightMenu.setVisibility(View.VISIBLE);
            leftWorksView.setVisibility(View.GONE);  //隐藏我的作品布局
            rightWorksView.setVisibility(View.GONE);
            leftCollectView.setVisibility(View.GONE);  //隐藏收藏布局
            rightCollectView.setVisibility(View.GONE);
            leftWhineView.setVisibility(View.GONE);
            rightWhineView.setVisibility(View.GONE);

            // 切换右侧菜单内容的可见性（再点一下，123功能都消失）
            if (rightMenuContent.getVisibility() == View.GONE) {
                rightMenuContent.setVisibility(View.VISIBLE);
            } else {
                rightMenuContent.setVisibility(View.GONE);
            }

        } else {  //否则，悬浮窗在左侧   1
            leftLayout.setVisibility(View.VISIBLE);  // 显示左侧布局和左侧菜单布局
            leftMenu.setVisibility(View.VISIBLE);

            // The left branch flips the content first and then hides the sub-panels; the result is
            // the same as on the right side.
            if (leftMenuContent.getVisibility() == View.GONE) {
                leftMenuContent.setVisibility(View.VISIBLE);
            } else {
                leftMenuContent.setVisibility(View.GONE);
            }

            leftWorksView.setVisibility(View.GONE);  //隐藏我的作品布局
            rightWorksView.setVisibility(View.GONE);
            leftCollectView.setVisibility(View.GONE);  //隐藏收藏布局
            rightCollectView.setVisibility(View.GONE);
            leftWhineView.setVisibility(View.GONE);
            rightWhineView.setVisibility(View.GONE);

        }

    }




    //---------------悬浮窗是如何隐藏和显示的---------------

    public void showWindow() {  //具体过程执行动画  显式
        // The entry animation runs on rootView before it is attached. Alpha goes from 0 to 1 while
        // the scale overshoots (0.3 → 1.05 → 0.9 → 1) for a bounce.
        if (windowManager != null) {
            //执行动画
            AnimatorSet animSet = new AnimatorSet();  //初始化动画集合
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(rootView, "alpha", 0f, 1f, 1f, 1f);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(rootView, "scaleX", 0.3f, 1.05f, 0.9f, 1f);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(rootView, "scaleY", 0.3f, 1.05f, 0.9f, 1f);
            animSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
            animSet.start();

            // Adding the same view twice makes WindowManager throw, so showWindow() should be
            // paired with hideWindow().
            windowManager.addView(rootView, layoutParams);  // 将悬浮窗添加到 WindowManager  将view和属性添加
            FloatingWindowManager.getInstance().setNormalView(true);

        } else {
            LogUtil.e("当前windownManager为空..........");
        }
    }

    /**
     * Detaches the overlay and clears the FloatingWindowManager flag that showWindow() set, which
     * keeps the two calls symmetrical.
     */
    public void hideWindow() {  //隐藏悬浮窗口
        if (windowManager != null) {
            windowManager.removeView(rootView);
            FloatingWindowManager.getInstance().setNormalView(false);
        }
    }

    /**
     * Returns from recording to the main menu on the docked edge, with its content expanded. Both
     * recording panels and the opposite-side menu are hidden.
     */
    public final void resetRecordMenu() {  // 重置菜单布局代码
        if (isRightSide) {
            leftRecordLayout.setVisibility(View.GONE);  // 隐藏左侧录制布局
            leftRecordMenu.setVisibility(View.GONE);  // 隐藏左侧录制菜单布局
            leftRecordMenuContent.setVisibility(View.GONE);
            rightRecordLayout.setVisibility(View.GONE);  // 隐藏右侧录制布局
            rightRecordMenu.setVisibility(View.GONE);  // 隐藏右侧录制菜单布局
            rightRecordMenuContent.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);  //隐藏左侧布局
            leftMenu.setVisibility(View.GONE);
            leftMenuContent.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);  //显示右侧布局
            rightMenu.setVisibility(View.VISIBLE);
            rightMenuContent.setVisibility(View.VISIBLE);
        } else {
            leftRecordLayout.setVisibility(View.GONE);  // 隐藏左侧录制布局
            leftRecordMenu.setVisibility(View.GONE);  // 隐藏左侧录制菜单布局
            leftRecordMenuContent.setVisibility(View.GONE);
            rightRecordLayout.setVisibility(View.GONE);  // 隐藏右侧录制布局
            rightRecordMenu.setVisibility(View.GONE);  // 隐藏右侧录制菜单布局
            rightRecordMenuContent.setVisibility(View.GONE);
            rightLayout.setVisibility(View.GONE);  //隐藏右侧布局
            rightMenu.setVisibility(View.GONE);
            rightMenuContent.setVisibility(View.GONE);
            leftLayout.setVisibility(View.VISIBLE);  //显示左侧布局
            leftMenu.setVisibility(View.VISIBLE);
            leftMenuContent.setVisibility(View.VISIBLE);
        }


        // These closing steps do not depend on the side, so every sub-panel on both sides is
        // closed whichever branch ran.
        leftCollectView.setVisibility(View.GONE);
        leftWorksView.setVisibility(View.GONE);
        leftWhineView.setVisibility(View.GONE);
        rightCollectView.setVisibility(View.GONE);
        rightWorksView.setVisibility(View.GONE);
        rightWhineView.setVisibility(View.GONE);

    }


    /**
     * Writes only to the time label on the docked side, the only one made visible in
     * startRecordingUi().
     */
    private void setRecordTimeText(String timeString) {
        if (isRightSide) {
            rightRecordTime.setText(timeString);
        } else {
            leftRecordTime.setText(timeString);
        }
    }


    /**
     * Receives voice-change progress. A start broadcast locks playback and relabels the play
     * button, and a complete broadcast unlocks it and restores the play icon and label on
     * whichever side is docked at that moment.
     */
    public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getAction() is dereferenced directly. The filter lets through only the four actions
            // listed, and the two play/stop actions match neither branch, so they are ignored
            // here.
            if (intent.getAction().equals(ACTION_GENERATE_AUDIO)) {
                isVoiceChanging = true;
                if (isRightSide) {
                    rightRecordPlay.setText("变声中");
                } else {
                    leftRecordPlay.setText("变声中");
                }

            } else if (intent.getAction().equals(ACTION_GENERATE_COMPLATE)) {
                isVoiceChanging = false;
                // The finished file replaces the recorded path, so later playback and whine use
                // the voice-changed audio; a failed change sends no path and keeps it.
                if (intent.hasExtra("path")) {
                    recordFilePath = intent.getStringExtra("path");
                }
                // The drawable is loaded and given bounds before it is posted, because
                // setCompoundDrawables, unlike its intrinsic-bounds variant, draws nothing without
                // bounds.
                Drawable drawable = activity.getDrawable(R.mipmap.ic_float_menu_play);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Context-registered receivers run on the main thread by default, so this post
                // normally runs right away.
                activity.runOnUiThread(() -> {
                    if (isRightSide) {
                        rightRecordPlay.setCompoundDrawables(null, drawable, null, null);
                        rightRecordPlay.setText("播放");
                    } else {
                        leftRecordPlay.setCompoundDrawables(null, drawable, null, null);
                        leftRecordPlay.setText("播放");
                    }
                });
            }
        }
    };


    /**
     * A single handler serves both copies of every button. The view id picks the action, and
     * isRightSide decides which copy of a panel is shown.
     */
    public View.OnClickListener menuClickListener = view -> {

        int viewId = view.getId();
        // Works and collection act as alternatives: opening or closing one hides the other, so at
        // most one of them shows on a side.
        if (viewId == R.id.tv_left_menu_works || viewId == R.id.tv_right_menu_works) {

            if (isRightSide) {

                if (rightWorksView.getVisibility() == View.GONE) {
                    rightWorksView.setViewRight(true);
                    rightWorksView.setVisibility(View.VISIBLE);
                } else {
                    rightWorksView.setVisibility(View.GONE);
                }
            } else {
                if (leftWorksView.getVisibility() == View.GONE) {
                    leftWorksView.setViewRight(false);
                    leftWorksView.setVisibility(View.VISIBLE);
                } else {
                    leftWorksView.setVisibility(View.GONE);
                }
            }
            leftCollectView.setVisibility(View.GONE);
            rightCollectView.setVisibility(View.GONE);
        } else if (viewId == R.id.tv_left_menu_collect || viewId == R.id.tv_right_menu_collect) {

            // Both collection views are released on every tap before the visible one is toggled,
            // whichever side is docked.
            if (leftCollectView != null) {
                leftCollectView.release();
            }
            if (rightCollectView != null) {
                rightCollectView.release();
            }

            if (isRightSide) {
                if (rightCollectView.getVisibility() == View.GONE) {
                    rightCollectView.setViewRight(true);
                    rightCollectView.setVisibility(View.VISIBLE);
                } else {
                    rightCollectView.setVisibility(View.GONE);
                }

            } else {
                if (leftCollectView.getVisibility() == View.GONE) {
                    leftCollectView.setViewRight(false);
                    leftCollectView.setVisibility(View.VISIBLE);
                } else {
                    leftCollectView.setVisibility(View.GONE);
                }
            }

            leftWorksView.setVisibility(View.GONE);
            rightWorksView.setVisibility(View.GONE);

        } else if (viewId == R.id.tv_left_menu_record || viewId == R.id.tv_right_menu_record) {
            //开始录制操作
            isRecording = true;
            // isRecording is set just before this call, so startRecordingUi() takes its recording
            // branch instead of resetting the menu.
            startRecordingUi();
        } else if (viewId == R.id.tv_left_record_menu_back || viewId == R.id.tv_right_record_menu_back) {
            // Order matters: the recorder and the clock stop, the menu resets, and then only the
            // whine view on the current side has its state reset.
            isRecording = false;
            //返回
            stopRecording();
            resetRecordMenu();

            if (isRightSide) {
                rightWhineView.resetState();
            } else {
                leftWhineView.resetState();
            }
        } else if (viewId == R.id.tv_left_record_menu_time || viewId == R.id.tv_right_record_menu_time) {
            // Tapping the running clock ends the recording but keeps the recording panel open;
            // updateRecordMenuViews() then replaces the clock with the play button.
            stopRecording();
        } else if (viewId == R.id.tv_left_record_menu_play || viewId == R.id.tv_right_record_menu_play) {

            // Blocks playback during a voice change, so the file is not played while the receiver
            // may still replace recordFilePath.
            if (isVoiceChanging) {

                ToastUtils.show(activity, "变声中...");
                return;
            }
            //播放
            playAudio();

        } else if (viewId == R.id.tv_left_record_menu_whine || viewId == R.id.tv_right_record_menu_whine) {

            // Outside recording mode, the whine button does nothing.
            if (!isRecording) {
                return;
            }
            //哼唱抬头
            if (isRightSide) {
                // The opposite side's whine view is always hidden first, so at most one whine view
                // shows; setArrowSeat receives the side as a boolean.
                leftWhineView.setVisibility(View.GONE);
                if (rightWhineView.getVisibility() == View.GONE) {
                    rightWhineView.setVisibility(View.VISIBLE);
                    rightWhineView.setArrowSeat(true);
                } else {
                    rightWhineView.setVisibility(View.GONE);
                }
            } else {
                rightWhineView.setVisibility(View.GONE);
                if (leftWhineView.getVisibility() == View.GONE) {
                    leftWhineView.setVisibility(View.VISIBLE);
                    leftWhineView.setArrowSeat(false);
                } else {
                    leftWhineView.setVisibility(View.GONE);
                }
            }

        }

    };




    /**
     * Switches the window into recording mode and starts the recorder and the clock. If
     * isRecording is false, it only restores the main menu.
     */
    public final void startRecordingUi() {
        // On the docked side, both main menus and the other recording panel are hidden, and the
        // recording menu content is flipped instead of forced open.
        if (isRecording) {

            leftCollectView.setVisibility(View.GONE);  //隐藏收藏布局
            leftWorksView.setVisibility(View.GONE);  //隐藏作品布局
            rightCollectView.setVisibility(View.GONE);
            rightWorksView.setVisibility(View.GONE);


            if (isRightSide) {

                leftLayout.setVisibility(View.GONE);  //隐藏左右菜单布局
                leftMenu.setVisibility(View.GONE);
                leftMenuContent.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                rightMenu.setVisibility(View.GONE);
                rightMenuContent.setVisibility(View.GONE);
                leftRecordLayout.setVisibility(View.GONE);  //隐藏左录制布局，显示右录制布局
                leftRecordMenu.setVisibility(View.GONE);
                leftRecordMenuContent.setVisibility(View.GONE);
                rightRecordLayout.setVisibility(View.VISIBLE);
                rightRecordMenu.setVisibility(View.VISIBLE);

                // A flip rather than a plain set, so calling this again while the recording menu
                // is open collapses its content.
                if (rightRecordMenuContent.getVisibility() == View.GONE) {
                    rightRecordMenuContent.setVisibility(View.VISIBLE);
                } else {
                    rightRecordMenuContent.setVisibility(View.GONE);
                }

            } else {

                leftLayout.setVisibility(View.GONE);  //隐藏左右菜单布局
                leftMenu.setVisibility(View.GONE);
                leftMenuContent.setVisibility(View.GONE);
                rightLayout.setVisibility(View.GONE);
                rightMenu.setVisibility(View.GONE);
                rightMenuContent.setVisibility(View.GONE);
                rightRecordLayout.setVisibility(View.GONE);  //隐藏右录制布局，显示左录制布局
                rightRecordMenu.setVisibility(View.GONE);
                rightRecordMenuContent.setVisibility(View.GONE);
                leftRecordLayout.setVisibility(View.VISIBLE);
                leftRecordMenu.setVisibility(View.VISIBLE);

                if (leftRecordMenuContent.getVisibility() == View.GONE) {
                    leftRecordMenuContent.setVisibility(View.VISIBLE);
                } else {
                    leftRecordMenuContent.setVisibility(View.GONE);
                }

            }

            // 开始录制逻辑
            startRecordingAudio(); //开启录音
            // 创建计时器
            createTimer();
            // A zero delay makes the first tick run at once, so the clock shows 1000 ms right
            // after the start and n × 1000 ms after the nth tick.
            timer.schedule(timerTask, 0, TIMER_INTERVAL);
            // While recording, the play button is hidden on both sides and only the docked side's
            // clock is shown; stopRecording() swaps them back.
            if (isRightSide) {
                rightRecordTime.setVisibility(View.VISIBLE);
                rightRecordPlay.setVisibility(View.GONE); //隐藏播放功能
                leftRecordPlay.setVisibility(View.GONE); //隐藏播放功能
                leftRecordTime.setVisibility(View.GONE);
            } else {
                leftRecordTime.setVisibility(View.VISIBLE);
                leftRecordPlay.setVisibility(View.GONE); //隐藏播放功能
                rightRecordPlay.setVisibility(View.GONE); //隐藏播放功能
                rightRecordTime.setVisibility(View.GONE);
            }

        } else {
            // Reached only when isRecording is false, which the record button never produces,
            // since it sets the flag before calling this method.
            resetRecordMenu();
        }

    }

    /**
     * Path of the latest recording. It is set when recording starts, replaced by a voice-change
     * result, and read by playback and by the whine views.
     */
    public String recordFilePath;

    /**
     * Opens TemplateActivity before the recorder starts. FLAG_ACTIVITY_NEW_TASK lets the activity
     * start even when it is launched from outside the current task.
     */
    public final void startRecordingAudio() {

        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

        AudioRecordManager recordManager = AudioRecordManager.getInstance();
        // The current millisecond time keeps each file name distinct, so each recording gets its
        // own file in the record directory.
        recordFilePath = AppConstants.getRecordDirectory(activity) + System.currentTimeMillis() + ".mp3";
        LogUtil.e("=========recordFilePath:" + recordFilePath);
        // prepareRecording receives the path before startRecording, so the target file is set
        // first.
        recordManager.prepareRecording(recordFilePath); //临时文件
        recordManager.startRecording(); //开始录音

    }

    /**
     * timer and timerTask are replaced together by createTimer(); stopRecording() cancels timer
     * and leaves both references in place.
     */
    public Timer timer;
    public TimerTask timerTask;
    /**
     * A Handler with no Looper argument binds to the Looper of the thread that constructs this
     * object, and the timer thread posts its ticks through it.
     */
    public Handler handler = new Handler();
    /**
     * Elapsed recording time in milliseconds. It grows by TIMER_INTERVAL per tick and is reset to
     * 0 by stopRecording().
     */
    public long time = 0;

    /**
     * Must be called before timer.schedule, which uses the fresh pair; a cancelled Timer cannot be
     * scheduled again, so a new one is made on each start.
     */
    public final void createTimer() {
        // Recording again from the menu replaces the running clock.
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        // The task does no work on the timer thread itself: the increment and the refresh are
        // posted to the handler, so time is only changed on the handler's thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Posting keeps the increment and the read in refreshElapsedTime() on the same
                // thread, so a tick is never half applied when it is displayed.
                handler.post(() -> {
                    time += TIMER_INTERVAL;
                    refreshElapsedTime();
                });
            }
        };
    }

    /**
     * Formats the accumulated milliseconds and writes the result to the docked side's time label
     * on the UI thread.
     */
    public final void refreshElapsedTime() {
        String elapsedTime = DurationFormatter.formatDuration(time);
        // elapsedTime is computed before the post, so the label shows the value from this tick
        // even if time changes before the Runnable runs.
        activity.runOnUiThread(() -> setRecordTimeText(elapsedTime));

    }


    /**
     * Ends a recording. The recorder stops first, then the clock is cancelled and reset, and then
     * the view update and a broadcast follow. release() and the back and time buttons all call it.
     */
    public final void stopRecording() {
        //结束录制操作
        AudioRecordManager recordManager = AudioRecordManager.getInstance();
        recordManager.stopRecording();

        // Timer.cancel can be called again without error, so this is harmless when stopRecording()
        // runs twice, as it does when back is pressed and then release() is called.
        if (null != timer) {
            timer.cancel();
        }
        // The reset takes place here on the calling thread; a tick already posted to the handler
        // may still add one interval afterwards.
        time = 0; //计时清零
        // The view swap is posted to the UI thread because stopRecording() may be called from
        // outside a click handler, for example from release().
        activity.runOnUiThread(() -> updateRecordMenuViews());

        // An implicit broadcast with a fixed action string; nothing else in this class registers
        // for it.
        activity.sendBroadcast(new Intent("com.ralveza.vcs.app.activity.action_close_template_page"));
    }

    /**
     * Hides both clocks, shows play on the docked side only, and gives the finished file's path to
     * that side's whine view, so whine works on the latest recording.
     */
    private void updateRecordMenuViews() {
        leftRecordTime.setVisibility(View.GONE);
        rightRecordTime.setVisibility(View.GONE);

        // Because the path is given only to the docked side's whine view, the other side's view
        // keeps any older path.
        if (isRightSide) {
            rightRecordPlay.setVisibility(View.VISIBLE);
            leftRecordPlay.setVisibility(View.GONE);

            if (rightWhineView != null) {
                rightWhineView.setRecordFilePath(recordFilePath);
            }
        } else {
            leftRecordPlay.setVisibility(View.VISIBLE);
            rightRecordPlay.setVisibility(View.GONE);

            if (leftWhineView != null) {
                leftWhineView.setRecordFilePath(recordFilePath);
            }
        }

    }

    /**
     * Plays recordFilePath. If no recording has run yet, the path is still null when it is passed
     * to the player.
     */
    public final void playAudio() {
        AudioPlayerManager.getInstance().play(recordFilePath, new AudioPlayerManager.PlaybackListener() {
            @Override
            public void onStart() {
                // onStart shows the pause icon, while onStop and onComplete both restore the play
                // icon; the label is set to the same text in all three callbacks.
                Drawable drawable = activity.getDrawable(R.mipmap.ic_float_menu_pause);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                activity.runOnUiThread(() -> {
                    if (isRightSide) {
                        rightRecordPlay.setCompoundDrawables(null, drawable, null, null);
                        rightRecordPlay.setText("播放");
                    } else {
                        leftRecordPlay.setCompoundDrawables(null, drawable, null, null);
                        leftRecordPlay.setText("播放");
                    }
                });

            }

            @Override
            public void onStop() {
                // A stop and a natural completion leave the button in the same state, so the next
                // tap plays again.
                Drawable drawable = activity.getDrawable(R.mipmap.ic_float_menu_play);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                activity.runOnUiThread(() -> {
                    if (isRightSide) {
                        rightRecordPlay.setCompoundDrawables(null, drawable, null, null);
                        rightRecordPlay.setText("播放");
                    } else {
                        leftRecordPlay.setCompoundDrawables(null, drawable, null, null);
                        leftRecordPlay.setText("播放");
                    }
                });
            }

            @Override
            public void onComplete() {
                //播放完成
                Drawable drawable = activity.getDrawable(R.mipmap.ic_float_menu_play);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                activity.runOnUiThread(() -> {
                    if (isRightSide) {
                        rightRecordPlay.setCompoundDrawables(null, drawable, null, null);
                        rightRecordPlay.setText("播放");
                    } else {
                        leftRecordPlay.setCompoundDrawables(null, drawable, null, null);
                        leftRecordPlay.setText("播放");
                    }
                });

            }
        });
    }

    /**
     * Collapses the window to the bare menu on the docked edge: the menu content and every
     * sub-panel are hidden, and only the side's layout and menu stay visible.
     */
    public final void showDefaultLayout() {
        leftRecordLayout.setVisibility(View.GONE);
        rightRecordLayout.setVisibility(View.GONE);

        leftCollectView.setVisibility(View.GONE);
        rightCollectView.setVisibility(View.GONE);
        leftWorksView.setVisibility(View.GONE);
        rightWorksView.setVisibility(View.GONE);
        leftWhineView.setVisibility(View.GONE);
        rightWhineView.setVisibility(View.GONE);

        if (isRightSide) {
            leftLayout.setVisibility(View.GONE);
            leftMenu.setVisibility(View.GONE);
            leftMenuContent.setVisibility(View.GONE);

            rightLayout.setVisibility(View.VISIBLE);
            rightMenu.setVisibility(View.VISIBLE);
            rightMenuContent.setVisibility(View.GONE);

        } else {
            leftLayout.setVisibility(View.VISIBLE);
            leftMenu.setVisibility(View.VISIBLE);
            leftMenuContent.setVisibility(View.GONE);

            rightLayout.setVisibility(View.GONE);
            rightMenu.setVisibility(View.GONE);
            rightMenuContent.setVisibility(View.GONE);

        }
    }

    /**
     * Every position change goes through here, both drag moves and snap-animation frames. The null
     * checks skip the update before initWindow() finishes, and exceptions, such as updating a view
     * that is not attached, are printed and not thrown.
     */
    public final void updateWindowLayout() {
        if (rootView != null && layoutParams != null && windowManager != null) {  //呈现悬浮窗
            try {
                // On the UI thread this runs right away, so the panels collapse before the new
                // position is applied. Moving the window therefore always closes open panels.
                activity.runOnUiThread(this::resetMenuLayouts);

                windowManager.updateViewLayout(rootView, layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows only the docked side's menu and hides the recording panels, the menu content and the
     * work and collection panels. The whine views are left as they are.
     */
    private void resetMenuLayouts() {
        if (isRightSide) {
            rightLayout.setVisibility(View.VISIBLE);
            rightMenu.setVisibility(View.VISIBLE);
            leftMenu.setVisibility(View.GONE);
        } else {
            leftLayout.setVisibility(View.VISIBLE);
            leftMenu.setVisibility(View.VISIBLE);
            rightMenu.setVisibility(View.GONE);
        }

        leftRecordLayout.setVisibility(View.GONE);
        rightRecordLayout.setVisibility(View.GONE);
        leftMenuContent.setVisibility(View.GONE);
        rightMenuContent.setVisibility(View.GONE);

        leftWorksView.setVisibility(View.GONE);
        rightWorksView.setVisibility(View.GONE);

        leftCollectView.setVisibility(View.GONE);
        rightCollectView.setVisibility(View.GONE);
    }

    /**
     * stopRecording() is called without checking whether a recording is active, so the recorder's
     * stop must cope with an idle state.
     */
    public void release() {
        // Called when the window is dismissed: ends a running recording and playback and stops
        // listening for the whine view's broadcasts.
        stopRecording();
        // Stopping the shared player here keeps playback from continuing after the window closes.
        AudioPlayerManager.getInstance().stop();
        leftCollectView.release();
        rightCollectView.release();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so a second release() call prints the error and does not crash.
        try {
            activity.getApplicationContext().unregisterReceiver(actionReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
