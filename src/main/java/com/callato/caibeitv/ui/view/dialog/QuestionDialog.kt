/*
 * Shows a bottom-anchored dialog for typing a question, with the dialog_up_down_animation window
 * animation. It closes on an outside tap or the close icon. Send passes non-blank text to the
 * SendListener, clears the field and dismisses.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.WindowManager.LayoutParams
import android.widget.EditText
import android.widget.ImageView
import com.gartaria.zrx.R

class QuestionDialog(context: Context, listener: SendListener) : BaseDialog(context) {
    /**
     * Callers subclass this to receive the typed text in send, which the send button only calls
     * with non-blank content.
     */
    abstract class SendListener {
        abstract fun send(content: String)
    }

    init {
        setContentView(R.layout.pop_question)
        // Zero padding lets the MATCH_PARENT, bottom-gravity window span the full screen width.
        window!!.decorView.setPadding(
                0, 0, 0, 0
        )
        val lp = window.attributes
        lp.windowAnimations = R.style.dialog_up_down_animation
        lp.width = LayoutParams.MATCH_PARENT
        lp.height = LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp
        setCanceledOnTouchOutside(true)
        val et_question: EditText = findViewById(R.id.et_question)
        val img_close: ImageView = findViewById(R.id.img_close)
        val img_send: ImageView = findViewById(R.id.img_send)
        img_close.setOnClickListener { dismiss() }
        img_send.setOnClickListener {
            // Empty or whitespace-only input shows an inline error and keeps the dialog open.
            if (et_question.text == null || et_question.text.isBlank()) {
                et_question.error = context.getString(R.string.question_not_empty)
            } else {
                listener.send(et_question.text.toString())
                // Clearing the field after sending means that, if this same instance is shown
                // again, the field starts empty.
                et_question.text.clear()
                dismiss()
            }
        }
    }
}
