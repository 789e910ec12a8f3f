/*
 * Shows a countdown and a confirm button, and reports the check result to the server when the
 * button is pressed. The status field starts at 0 and is switched to 1 when the countdown ends, so
 * the value sent as "type" records whether the user confirmed in time. The countdown-end handler
 * also changes the texts, hides the timer row and notifies the listener. The dialog has to be
 * closed through the confirm button, and dismiss clears the listener and stops the timer.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.gartaria.zrx.R
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.net.request.ResponseCallback
import com.callato.caibeitv.utils.Constant
import com.callato.caibeitv.utils.DeviceInfoUtil
import com.callato.caibeitv.utils.ToastUtils
import kotlinx.android.synthetic.main.dialog_live_check_dilaog_view.*

class LiveCheckDialog(context: Context, val time: Long, val token: String) : BaseDialog(context) {

    // 0 means confirmed before the countdown ended and 1 means timed out; it is read when the
    // confirm button is clicked.
    private var status: Int = 0

    init {
        setContentView(R.layout.dialog_live_check_dilaog_view)

        window!!.decorView.setPadding(
            DeviceInfoUtil.dip2px(context, 25f),
            0,
            DeviceInfoUtil.dip2px(context, 25f),
            0
        )
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        // With the dialog not cancelable, the back key cannot close it, so the result is submitted
        // through the confirm button.
        setCancelable(false)

        txt_confirm.setOnClickListener {
            submitCheckResult(status)
            dismiss()
        }
        // The time value is multiplied by 1000 before it goes to start, so a time of 30 becomes
        // 30000.
        time_view.start(time * 1000)
        time_view.setOnCountdownEndListener {
            txt_content?.let { txt_content.text = txt_content?.context?.getString(R.string.live_check_time_out) }
            txt_confirm?.let { txt_confirm.text = txt_content?.context?.getString(R.string.close_check) }
            layout_time?.visibility = View.INVISIBLE
            status = 1
            listener?.onTimeEnd()
        }
    }

    interface OnTimeEndListener {
        fun onTimeEnd()
    }

    private var listener: OnTimeEndListener? = null

    fun setOnTimeEndListener(l: OnTimeEndListener) {
        this.listener = l
    }

    private fun submitCheckResult(type: Int) {
        val url = Constant.URL_SEND_LIVE_CHECK_FINISH
        val rp = RequestParams()
        rp.putString("token", token)
        rp.putInt("type", type)
        RequestManager.getInstance().execute(CheckResultCallback(type, url, rp))
    }

    private class CheckResultCallback(private val type: Int, url: String, params: RequestParams) :
        ResponseCallback(url, params) {
        override fun onSucceed(mgs: String?) {
            // Only a confirmation made in time (type 0) shows a success toast, and a timed-out
            // report succeeds without one.
            if (0 == type) {
                ToastUtils.showSingletonToast(R.string.study_check_suc)
            }
        }

        override fun onFailure(code: Int, error: String?) {
            ToastUtils.showSingletonToast(error)
        }

    }

    override fun dismiss() {
        // Clearing the listener first means a countdown that ends after closing cannot call
        // onTimeEnd.
        listener = null
        time_view.stop()
        super.dismiss()
    }
}
