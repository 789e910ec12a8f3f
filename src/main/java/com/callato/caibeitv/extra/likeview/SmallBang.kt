/*
 * A full-size, empty View that attach() adds on top of an activity's decor view, so anything it
 * draws covers the whole window.
 */
package com.callato.caibeitv.extra.likeview

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

/** A transparent layer over a screen on which the like animation is drawn. */
class SmallBang(context: Context) : View(context) {
    companion object {
        @JvmStatic
        fun attach(activity: Activity): SmallBang {
            // Adding the view to the decor view rather than the content view puts it above the
            // activity's whole layout.
            val view = SmallBang(activity)
            (activity.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return view
        }
    }
}
