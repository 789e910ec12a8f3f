/*
 * A Glide bitmap transformation that blurs by scaling down and then up, with filtering on both
 * steps.
 */
package com.callato.caibeitv.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Blurs an image by shrinking it to an eighth and stretching it back with filtering. */
public class BlurTransformation extends BitmapTransformation {
    public BlurTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // 800 by 600 shrinks to 100 by 75 and grows back to 800 by 600. The max with 1 stops a
        // side under 8 pixels from reaching 0, which createScaledBitmap rejects.
        Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, outWidth / 8), Math.max(1, outHeight / 8), true);
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true);
    }

    @Override
    public String getId() {
        // The transformation takes no parameters, so one fixed id in Glide's cache key suits every
        // instance.
        return "blur";
    }
}
