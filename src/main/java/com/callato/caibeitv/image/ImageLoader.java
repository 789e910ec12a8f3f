package com.callato.caibeitv.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callato.caibeitv.utils.ToastUtils;

/**
 * Loads images through Glide, showing the placeholder until the image is there or when there is none.
 */
public class ImageLoader {
    public static void loadImage(ImageView view, String url, int placeholder) {
        if (url == null || url.isEmpty()) {
            view.setImageResource(placeholder);
        } else {
            Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
        }
    }

    public static void showToast(Context context, String text) {
        ToastUtils.showToast(text);
    }
}
