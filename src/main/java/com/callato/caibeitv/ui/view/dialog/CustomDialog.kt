/*
 * Centered message dialog with a title, two alternative content texts and a confirm button that
 * notifies an optional listener and then dismisses. The constructor inflates the layout, pads the
 * decor by 25dp on each side so the full-width window leaves side margins, and wires the confirm
 * button; the setters then adjust texts and visibility.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.gartaria.zrx.R
import com.callato.caibeitv.utils.DeviceInfoUtil
import kotlinx.android.synthetic.main.dialog_custom.*

class CustomDialog : BaseDialog {

    private var listener: OnClickListener? = null
    interface OnClickListener {
        fun onConfirmClick()
    }

    constructor(context: Context) : super(context) {
        setContentView(R.layout.dialog_custom)
        window!!.decorView.setPadding(DeviceInfoUtil.dip2px(context, 25f), 0, DeviceInfoUtil.dip2px(context, 25f), 0)

        val layoutParams = window!!.attributes
        layoutParams.width =  WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams
        val txtConfirm = findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_confirm)
        txtConfirm.setOnClickListener { v ->
            listener?.onConfirmClick()
            dismiss()
        }
    }

    // Hides the first content text and shows the second, so after this call setContentTxt writes
    // into a hidden view.
    fun setContent2Txt(text:String){
        val txtContent1 = findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_content_1)
        txtContent1.visibility = View.GONE
        val txtContent2 = findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_content_2)
        txtContent2.visibility = View.VISIBLE
        txtContent2.text = text
    }

    fun setContentTxt(text:String){
        val txtContent1 = findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_content_1)
        txtContent1.text = text
        // Scrolling movement lets long content scroll inside the text view's bounds; the second
        // content text gets no such setting.
        txtContent1.setMovementMethod(ScrollingMovementMethod.getInstance())
    }

    fun setOnClickListener(listener: OnClickListener) {
        this@CustomDialog.listener = listener
    }

    fun setConfirmTxt(text: String) {
        val txtConfirm = findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_confirm)
        txtConfirm.text = text
    }

    /**
     * 隐藏标题view
     */
    fun GoneTitleView() {
        txt_title.visibility = View.GONE
    }
}
