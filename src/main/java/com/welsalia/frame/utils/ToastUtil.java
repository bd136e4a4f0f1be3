/*
 * Shows a toast with a custom layout holding an optional icon and the message. The toast is
 * centred and pops in with a scale and fade animation. Every show overload funnels into setToast,
 * passing 0 for "no icon" and 0 for "default duration".
 */
package com.welsalia.frame.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveza.vcs.app.R;

/**
 * 吐司消息
 */
public class ToastUtil {
    public static void show(Context context, String message) {
        setToast(context, 0, message, 0);
    }

    public static void show(Context context, String message, int duration) {
        setToast(context, 0, message, duration);

    }

    public static void show(Context context, int iconId, String message) {
        setToast(context, iconId, message, 0);

    }

    public static void show(Context context, int iconId, String message, int duration) {
        setToast(context, iconId, message, duration);
    }

    public static void setToast(Context context, int iconId, String message, int duration) {
        View layout = LayoutInflater.from(context).inflate(R.layout.comm_toast_layout, null);
        ImageView iconView = layout.findViewById(R.id.iv_show_icon);
        // An iconId of 0 means no icon. GONE removes the image's space so the text alone sizes the
        // toast.
        if (iconId == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconId);
        }
        TextView text = layout.findViewById(R.id.tv_show_msg);
        text.setText(message);
        // A duration of 0 becomes LENGTH_SHORT. Any other value is passed to Toast unchanged.
        Toast mToast = Toast.makeText(context, message, duration == 0 ? Toast.LENGTH_SHORT : duration);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        // setView swaps out the default view from makeText, so the text the user sees is the one
        // set on tv_show_msg above.
        mToast.setView(layout);

        AnimatorSet animatorSet = new AnimatorSet();
        // Alpha reaches 1 in the first third of the animation and holds. Scale runs 0.3 → 1.05 →
        // 0.9 → 1, giving an overshoot-and-settle bounce over the default animator duration.
        ObjectAnimator objectAnimatorAlpha = ObjectAnimator.ofFloat(layout, "alpha", 0f, 1f, 1f, 1f);
        ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(layout, "scaleX", 0.3f, 1.05f, 0.9f, 1f);
        ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(layout, "scaleY", 0.3f, 1.05f, 0.9f, 1f);
        animatorSet.playTogether(objectAnimatorAlpha, objectAnimatorScaleX, objectAnimatorScaleY);
        // The animation starts on the inflated layout before show, so the first visible frame is
        // already scaled down.
        animatorSet.start();

        mToast.show();
    }

}
