/*
 * Loads an image URL into an ImageView with Glide and picks the request scope from whatever owner
 * object the caller passes.
 */
package com.welsalia.frame.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImgLoader {
    public static void display(Object cont, String url, int defaultImg, ImageView img) {
        RequestManager manager = null;
        // Activity is tested before Context because every Activity is also a Context, so
        // activities get the Activity overload rather than the plain Context one.
        if (cont instanceof Activity) {
            manager = Glide.with((Activity) cont);
        } else if (cont instanceof Fragment) {
            manager = Glide.with((Fragment) cont);
        } else if (cont instanceof Context) {
            manager = Glide.with((Context) cont);
        } else if (cont instanceof View) {
            manager = Glide.with((View) cont);
        } else if (cont instanceof FragmentActivity) {
            manager = Glide.with((FragmentActivity) cont);
        } else {
            // An owner of any other type, and also null (since instanceof is false for null),
            // falls back to the target ImageView itself.
            manager = Glide.with(img);
        }
        if (manager != null) {
            // Only a positive resource id is used as the placeholder, so 0 or a negative value
            // loads the URL with no placeholder.
            if (defaultImg > 0) {
                manager.load(url).placeholder(defaultImg).into(img);
            } else {
                manager.load(url).into(img);
            }
        } else {
            try {
                throw new Exception("图片加载类初始化失败");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
