/*
 * Builds custom toasts from an inflated layout with an optional icon and a message, plays an
 * entrance animation on that layout and shows the toast. Every other method is an overload that
 * fills in a missing icon with 0, a missing duration with LENGTH_SHORT, or a Fragment's context,
 * and ends in showAnimatedToast.
 */
package app.support;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralveza.vcs.app.R;

/**
 * Every toast is built from comm_toast_layout and shown centered with a scale-in animation.
 */
public class ToastUtils {

    /**
     * 显示带图标的Toast并指定时长
     *
     * @param context
     * @param imgRes
     * @param msg
     */
    public static void showAnimatedToast(Context context, int imgRes, String msg, int duration) {
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.comm_toast_layout, null);
        ImageView iv_show_icon = toastRoot.findViewById(R.id.iv_show_icon);
        // imgRes 0 means no icon: the image view is set to GONE, so it takes no space, rather than
        // left as an empty gap.
        if (imgRes == 0) {
            iv_show_icon.setVisibility(View.GONE);
        } else {
            iv_show_icon.setVisibility(View.VISIBLE);
            iv_show_icon.setImageResource(imgRes);
        }
        ((TextView) toastRoot.findViewById(R.id.tv_show_msg)).setText(msg);
        // makeText receives the message too, but setView below replaces the default view, so the
        // visible text comes from tv_show_msg.
        Toast toast = Toast.makeText(context, msg, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastRoot);

        // 创建透明度和缩放动画并同时播放
        AnimatorSet animatorSet = new AnimatorSet();
        // The four keyframes are spread evenly over the default 300 ms animator duration. Scale
        // goes from 0.3 to 1.05 in the first 100 ms, down to 0.9 in the next 100 ms and settles at
        // 1 in the last, giving an overshoot; alpha reaches full opacity in the first segment.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(toastRoot,
                "alpha", 0f, 1.0f, 1.0f, 1f);
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(toastRoot,
                "scaleX", 0.3f, 1.05f, 0.9f, 1f);
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(toastRoot,
                "scaleY", 0.3f, 1.05f, 0.9f, 1f);
        animatorSet.playTogether(alphaAnimator, xAnimator, yAnimator);
        animatorSet.start();

        toast.show();
    }

    /**
     * 显示带图标的Toast：sdk默认时长
     * @param context
     * @param imgRes
     * @param msg
     */
    public static void showToastWithIcon(Context context, int imgRes, String msg){
        showAnimatedToast(context,imgRes,msg,Toast.LENGTH_SHORT);
    }
    /**
     * 显示带图标的Toast：指定时长
     * @param context
     * @param imgRes
     * @param msg
     */
    public static void showToastWithIcon(Context context, int imgRes, String msg, int duration){
        showAnimatedToast(context,imgRes,msg,duration);
    }
    /**
     * 显示不带图标的Toast：sdk默认时长
     * @param context
     * @param msg
     */
    public static void showToast(Context context,String msg){
        showAnimatedToast(context,0,msg,Toast.LENGTH_SHORT);
    }
    /**
     * 显示不带图标的Toast：指定时长
     * @param context
     * @param msg
     */
    public static void showToast(Context context,String msg,int duration){
        showAnimatedToast(context,0,msg,duration);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void show(Fragment fragment, String msg) {
        // requireContext throws IllegalStateException when the fragment is not attached, so these
        // overloads must be called while it is attached.
        showToast(fragment.requireContext(), msg);
    }

    public static void showToast(Fragment fragment, String msg) {
        showToast(fragment.requireContext(), msg);
    }

    /**
     * Icon toast with a title line and a hint line below it.
     */
    public static void showIconToast(Context context, int imgRes, String title, String hint) {
        // Title and hint share the one message view on two lines; a null hint is joined in as the
        // text "null".
        showAnimatedToast(context, imgRes, title + "\n" + hint, Toast.LENGTH_SHORT);
    }

    public static void showWithIcon(Context context, int imgRes, String title, String hint) {
        showIconToast(context, imgRes, title, hint);
    }
}
