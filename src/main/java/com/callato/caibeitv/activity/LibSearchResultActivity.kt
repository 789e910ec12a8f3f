/*
 * Starts the search screen with the flag in "is_footprint"; launch returns the Unit that
 * startActivity gives.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The knowledge base search screen (opened from the search row). */
class LibSearchResultActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun launch(context: Context, isFootPrint: Boolean) =
                context.startActivity(Intent(context, LibSearchResultActivity::class.java).putExtra("is_footprint", isFootPrint))
    }
}
