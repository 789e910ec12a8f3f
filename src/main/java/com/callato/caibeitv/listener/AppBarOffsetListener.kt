/*
 * Every offset goes to onOffsetUpdated first. The offset is then sorted into a state, and
 * onStateChanged runs only when that state differs from the last one. state starts null, so the
 * first offset always reports a state. With a totalScrollRange of 300, offset 0 is EXPANDED, -300
 * is COLLAPSED and -120 is IDLE.
 */
package com.callato.caibeitv.listener

import android.support.design.widget.AppBarLayout

/** Hears every offset of an app bar, and when it turns expanded, collapsed or in between. */
abstract class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {
    enum class OffsetState { EXPANDED, COLLAPSED, IDLE }

    private var state: OffsetState? = null

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: OffsetState?)

    abstract fun onOffsetUpdated(appBarLayout: AppBarLayout?, verticalOffset: Int)

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        onOffsetUpdated(appBarLayout, verticalOffset)
        val now = when {
            // Offset 0 is checked first, so an app bar whose scroll range is 0 reports EXPANDED,
            // not COLLAPSED.
            verticalOffset == 0 -> OffsetState.EXPANDED
            -verticalOffset >= appBarLayout.totalScrollRange -> OffsetState.COLLAPSED
            else -> OffsetState.IDLE
        }
        if (now != state) onStateChanged(appBarLayout, now)
        state = now
    }
}
