/*
 * Base Dialog with no title bar and a transparent window background, so only the dialog's own
 * layout is drawn.
 */
package com.callato.caibeitv.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

/** Base of the app's dialogs: a window without a title, whose layout draws its own background. */
open class BaseDialog(context: Context) : Dialog(context) {
    /**
     * Runs inside the constructor, before any subclass can set content, which requestWindowFeature
     * requires.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
