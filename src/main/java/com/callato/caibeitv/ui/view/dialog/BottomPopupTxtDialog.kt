/*
 * Bottom sheet with two text options; the constructor gives it the same full-width,
 * bottom-anchored window as the other bottom popup and wires both options to close the dialog and
 * then call the listener.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.gartaria.zrx.R
import kotlinx.android.synthetic.main.dialog_txt_bottom_popup.*

class BottomPopupTxtDialog : BaseDialog {
    private val mContext: Context
    private var listener: OnDialogClickListener? = null

    interface OnDialogClickListener {
        fun onFirstClick()
        fun onSecondClick()
    }

    constructor(context: Context) : super(context) {
        mContext = context
        setContentView(R.layout.dialog_txt_bottom_popup)
        val decorView = window!!.decorView
        decorView.setPadding(0, 0, 0, 0)
        //设置dialog从下往上弹出安卓自带动画
        val layoutParams = window!!.attributes
        layoutParams.windowAnimations = R.style.dialog_up_down_animation
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        window!!.attributes = layoutParams
        setCanceledOnTouchOutside(true)

        // dismiss runs before the callback, so the listener can open another dialog or screen
        // without this one still showing; with no listener set, a tap only closes the sheet.
        txt_first.setOnClickListener{ v ->
            dismiss()
            listener?.onFirstClick()
        }

        txt_second.setOnClickListener{ v ->
            dismiss()
            listener?.onSecondClick()
        }
    }

    fun setListener(listener: OnDialogClickListener) {
        this.listener = listener
    }

}
