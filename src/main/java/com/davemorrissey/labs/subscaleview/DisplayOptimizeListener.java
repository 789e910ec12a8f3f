/*
 * On the image-ready event, works out two scales from the source and view sizes: the one that fits
 * the width and the one that fits the whole image. It sets the view's scale limits, double-tap
 * scale and starting centre from them. setInitScaleType must be called before the image becomes
 * ready.
 */
package com.davemorrissey.labs.subscaleview;

import android.graphics.PointF;

/**
 * Sets the first scale of an image once it is ready: type 0 fits the width and shows the top (for long images), any
 * other type shows the whole image in the middle. Zooming goes from the whole image to three times the first scale.
 */
public class DisplayOptimizeListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
    private final SubsamplingScaleImageView view;
    private int initScaleType;

    public DisplayOptimizeListener(SubsamplingScaleImageView view) {
        this.view = view;
    }

    public void setInitScaleType(int initScaleType) {
        this.initScaleType = initScaleType;
    }

    @Override
    public void onReady() {
        float width = view.getSWidth(), height = view.getSHeight();
        // Returns early while the source size is unknown or the view has no width yet, leaving the
        // view's own defaults in place.
        if (width <= 0 || height <= 0 || view.getWidth() == 0) return;
        float fitWidth = view.getWidth() / width;
        float whole = Math.min(fitWidth, view.getHeight() / height);
        float scale = initScaleType == 0 ? fitWidth : whole;
        view.setMinScale(whole);
        view.setMaxScale(scale * 3);
        view.setDoubleTapZoomScale(scale * 2);
        // Example: a 1080 by 1920 view with a 1080 by 5400 image and type 0 gives scale 1 and
        // centre y min(2700, 960) = 960, so source rows 0 to 1920 show. A short image stays
        // centred.
        float centerY = initScaleType == 0 ? Math.min(height / 2, view.getHeight() / 2f / scale) : height / 2;
        view.setScaleAndCenter(scale, new PointF(width / 2, centerY));
    }
}
