/*
 * Made only through newInstance. The setters return the builder for chaining, and build applies
 * the choice once through ImmersionBar, with light icons unless dark mode is set.
 */
package com.callato.caibeitv.activity

import android.app.Activity
import android.view.View
import com.gyf.barlibrary.ImmersionBar

/** Styles a screen's status bar: dark or light icons, with the title view placed below the bar. */
class TitleBarBuilder private constructor() {
    private var darkMode = false
    private var titleView: View? = null

    companion object {
        @JvmStatic
        fun newInstance() = TitleBarBuilder()
    }

    fun setDarkMode(darkMode: Boolean): TitleBarBuilder {
        this.darkMode = darkMode
        return this
    }

    fun setTitleView(titleView: View): TitleBarBuilder {
        this.titleView = titleView
        return this
    }

    fun build() {
        // Without a title view build does nothing; the view's context must be an Activity for the
        // cast.
        val view = titleView ?: return
        ImmersionBar.with(view.context as Activity).statusBarDarkFont(darkMode).titleBar(view).init()
    }
}
