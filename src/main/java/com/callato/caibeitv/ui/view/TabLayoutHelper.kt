/*
 * Gives every tab of a TabLayout an equal share of the tab strip, minus the given side margins.
 */
package com.callato.caibeitv.ui.view

import android.support.design.widget.TabLayout
import android.view.ViewGroup
import android.widget.LinearLayout
import com.callato.caibeitv.utils.DeviceInfoUtil

object TabLayoutHelper {
    /** Narrows each tab, and so its indicator, by margins in dp; run once the tabs are there. */
    @JvmStatic
    fun setIndicatorMargin(tabLayout: TabLayout, leftDp: Int, rightDp: Int) {
        // Tabs added after this runnable runs keep their own layout params.
        tabLayout.post {
            val strip = tabLayout.getChildAt(0) as ViewGroup
            for (i in 0 until strip.childCount) {
                val params = strip.getChildAt(i).layoutParams as LinearLayout.LayoutParams
                // Zero width with weight 1 splits the strip evenly. Four tabs on 1080 pixels get
                // 270 pixels each, less the two margins.
                params.width = 0
                params.weight = 1f
                params.leftMargin = DeviceInfoUtil.dip2px(tabLayout.context, leftDp.toFloat())
                params.rightMargin = DeviceInfoUtil.dip2px(tabLayout.context, rightDp.toFloat())
            }
            // The params were changed in place, which does not by itself start a new layout.
            strip.requestLayout()
        }
    }
}
