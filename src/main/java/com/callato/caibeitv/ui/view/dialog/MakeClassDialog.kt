/*
 * Full-width bottom sheet that slides in through a window animation and closes when the user
 * touches outside it. Every option closes the sheet first, and only the phone-class and audio
 * options then call the listener. The video and card options only dismiss.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.gartaria.zrx.R
import kotlinx.android.synthetic.main.dialog_make_class.*

class MakeClassDialog(context: Context) : BaseDialog(context) {
    private val mContext: Context = context

    init {
        setContentView(R.layout.dialog_make_class)
        // Zero padding lets the MATCH_PARENT width reach both screen edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        //实现底部弹框
        lp.windowAnimations = R.style.dialog_up_down_animation
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        setCanceledOnTouchOutside(true)

        pop_close.setOnClickListener {
            dismiss()
        }
        view_phone_class.setOnClickListener {
            dismiss()
            // The listener is nullable, so a click made before setListener only closes the sheet.
            listener?.onPhoneClassClick()
        }
        view_audio.setOnClickListener {
            dismiss()
            listener?.onAudioClick()
        }
        view_video.setOnClickListener {
            dismiss()
        }
        view_card.setOnClickListener {
            dismiss()
        }
    }


    interface OnDialogClickListener {
        fun onPhoneClassClick()
        fun onAudioClick()
    }

    private var listener: OnDialogClickListener? = null
    fun setListener(listener: OnDialogClickListener) {
        this.listener = listener
    }
}
