/*
 * A bottom-anchored, full-width dialog that takes a comment and posts it for a knowledge-base or
 * course target. targetType drives both the layout and the request: types 1 and 2 use
 * KbCommentCallback, and types 3 and 4 use CourseCommentCallback. Send trims the input, rejects
 * empty text, shows a loading dialog, records an analytics event and then runs the request. On
 * success the optional listener gets the returned KbComment, the text is cleared and the dialog
 * closes. On failure a toast shows and the dialog stays open with its text.
 */
package com.callato.caibeitv.ui.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.gartaria.zrx.R
import com.callato.caibeitv.entity.KbComment
import com.callato.caibeitv.extra.statistics.AnalyticsManager
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.request.callback.CourseCommentCallback
import com.callato.caibeitv.net.request.callback.KbCommentCallback
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.utils.Utils
import kotlinx.android.synthetic.main.dialog_kb_submit_comment.*

class SubmitKbCommentDialog(context: Context, val kbId: String, val targetType: Int, val targetId: String, val targetTitle: String, val class_id: String = "") : BaseDialog(context) {

    // Created in initView and shown for the length of a request; it is dismissed on both success
    // and failure.
    private var progressDialog: Dialog? = null

    init {
        setContentView(R.layout.dialog_kb_submit_comment)
        // With zero decor padding, the MATCH_PARENT width reaches the screen edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window!!.attributes
        layoutParams.windowAnimations = R.style.dialog_up_down_animation
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        window!!.attributes = layoutParams
        setCanceledOnTouchOutside(true)
        // This runs after setContentView so the synthetic view references resolve.
        initView()
    }

    // Its null initializer runs after the init block above, because properties initialize in
    // textual order, so the listener can only be set once construction is done.
    private var listener: OnSubmitSuccessListener? = null

    /**
     * 设置提交成功监听器
     */
    fun setListener(listener: OnSubmitSuccessListener) {
        this.listener = listener
    }

    private fun initView() {
        progressDialog = LoadingDialog.create(context)
        // Types 1 and 3 show an icon and a title. Every other type shows a single "quoted from"
        // line instead.
        if (targetType == 1 || targetType == 3) {
            img_target_kb.visibility = View.VISIBLE
            target_title.visibility = View.VISIBLE
            txt_target_chapter.visibility = View.GONE
            target_title.text = targetTitle
        } else {
            img_target_kb.visibility = View.GONE
            target_title.visibility = View.GONE
            txt_target_chapter.visibility = View.VISIBLE
            txt_target_chapter.text = "引自  $targetTitle"
        }

        if (targetType == 3) {
            img_target_kb.setImageResource(R.mipmap.ico_course)
        } else if (targetType == 1) {
            img_target_kb.setImageResource(R.mipmap.ico_small_knowledge_base)
        }
        cancel_txt.setOnClickListener { dismiss() }
        send_txt.setOnClickListener {
            // The trim drops every char up to a space at both ends, so control chars go too: "
            // hi\n" becomes "hi".
            val commentContent = content_edit.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(commentContent)) {
                ToastUtils.showToast("内容不能为空")
            } else {
                submitComment(commentContent)
            }
        }

        content_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // This only tints the send label. The click handler does its own empty check.
                val text = content_edit.text.toString().trim { it <= ' ' }
                if (text.isNotEmpty()) {
                    send_txt.setTextColor(Utils.color(R.color.app_1))
                } else {
                    send_txt.setTextColor(Color.parseColor("#999999"))
                }
            }
        })
    }

    /**
     * 提交评论
     */
    private fun submitComment(content: String) {
        // The progress dialog is shown before tracking and the request, so the callbacks are the
        // place that hides it.
        progressDialog?.show()
        val eventValue = HashMap<String, String>()
        eventValue["library_id"] = kbId
        AnalyticsManager.getInstance().trackEvent("13000000", "comments", System.currentTimeMillis(), 0, eventValue)
        // Knowledge-base types send kbId, targetType and targetId. Course types 3 and 4 also need
        // class_id, which defaults to "".
        if (targetType == 1 || targetType == 2) {
            RequestManager.getInstance().execute(object : KbCommentCallback(kbId, targetType, targetId, content) {
                override fun onSubmitSuccess(bean: KbComment) {
                    // The listener is notified before the text is cleared and the dialog closes.
                    listener?.onSubmitSuccess(bean)
                    ToastUtils.showToast("提交评论成功")
                    progressDialog?.dismiss()
                    content_edit.setText("")
                    dismiss()
                }

                // The dialog and the typed text are kept so the user can retry.
                override fun onSubmitFail(msg: String) {
                    ToastUtils.showToast("提交评论失败" + msg)
                    progressDialog?.dismiss()
                }
            })
        } else if (targetType == 3 || targetType == 4) {
            RequestManager.getInstance().execute(object : CourseCommentCallback(content, kbId, class_id, targetId) {
                override fun onSubmitSuccess(bean: KbComment) {
                    listener?.onSubmitSuccess(bean)
                    ToastUtils.showToast(R.string.comment_submit_suc)
                    progressDialog?.dismiss()
                    content_edit.setText("")
                    dismiss()
                }

                override fun onSubmitFail(msg: String) {
                    ToastUtils.showToast("提交评论失败$msg")
                    progressDialog?.dismiss()
                }
            })
        }
    }

    /**
     * 提交成功监听
     */
    interface OnSubmitSuccessListener {
        /**
         * 提交成功回调
         * @param bean 评论实体
         */
        fun onSubmitSuccess(bean: KbComment)
    }

}
