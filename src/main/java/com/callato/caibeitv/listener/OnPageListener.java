/*
 * Fills in the two scroll callbacks as no-ops, so a subclass only has to implement onPageSelected,
 * which stays abstract.
 */
package com.callato.caibeitv.listener;

import android.support.v4.view.ViewPager;

/** A page change listener for those that only want onPageSelected. */
public abstract class OnPageListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
