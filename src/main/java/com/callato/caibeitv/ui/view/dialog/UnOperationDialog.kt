/*
 * A countdown dialog that fills the window with 25dp side margins and starts time_view on
 * construction. When the countdown ends, any registered listener gets onTimeEnd. Confirm, a tap on
 * main_view or any other dismiss clears the listener and stops the countdown.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import com.gartaria.zrx.R
import com.callato.caibeitv.utils.DeviceInfoUtil
import kotlinx.android.synthetic.main.dialog_no_operation_view.*

/**
 * <pre>
 *     desc   : 倒计时提示dialog
</pre> *
 */
class UnOperationDialog(context: Context, val time: Long) : BaseDialog(context) {

    init {
        setContentView(R.layout.dialog_no_operation_view)
        window!!.decorView.setPadding(DeviceInfoUtil.dip2px(context, 25f), 0, DeviceInfoUtil.dip2px(context, 25f), 0)
        val layoutParams = window!!.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.gravity = Gravity.CENTER
        window!!.attributes = layoutParams
        txt_confirm.setOnClickListener { dismiss() }
        // time is in seconds and start takes milliseconds: 30 becomes 30000.
        time_view.start(time * 1000)
        time_view.setOnCountdownEndListener { if (listener != null) listener?.onTimeEnd() }
        main_view.setOnClickListener { dismiss() }
    }

    override fun dismiss() {
        // The listener is cleared first, so onTimeEnd never reaches it once the dialog is closed.
        listener = null
        time_view.stop()
        super.dismiss()
    }

    // This is set to null after init runs, so setOnTimeEndListener must be called after
    // construction.
    private var listener: OnTimeEndListener? = null

    interface OnTimeEndListener {
        fun onTimeEnd()
    }

    fun setOnTimeEndListener(l: OnTimeEndListener) {
        this.listener = l
    }
}
