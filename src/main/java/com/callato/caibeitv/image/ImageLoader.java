/*
 * A null or empty url sets the placeholder at once without using Glide. Otherwise Glide loads the
 * url, showing the placeholder while it loads and again if the load fails.
 */
package com.callato.caibeitv.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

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
}
