/*
 * Shows a centered consent dialog with two HTML-formatted link texts, a decline button and an
 * accept button. Declining calls exitAllActivity on the ActivityManage instance and then
 * dismisses. Accepting stores the "private_policy_data" flag as true, dismisses, and then passes
 * the confirm view to the caller's onConfirmClick listener.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.WindowManager.LayoutParams
import android.widget.TextView
import com.gartaria.zrx.R
import com.callato.caibeitv.utils.ActivityManage
import com.callato.caibeitv.utils.DeviceInfoUtil
import com.callato.caibeitv.utils.PreferenceUtils

class PrivacyPolicyDialog(context: Context, onConfirmClick: View.OnClickListener) :
        BaseDialog(context) {

    init {
        setContentView(R.layout.dialog_private_policy)

        // The 25dp padding on each side keeps the MATCH_PARENT-wide window from touching the
        // screen edges.
        window!!.decorView.setPadding(
                DeviceInfoUtil.dip2px(context, 25f),
                0,
                DeviceInfoUtil.dip2px(context, 25f),
                0
        )
        val lp = window.attributes

        lp.width = LayoutParams.MATCH_PARENT
        lp.height = LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_content_2).text =
                Html.fromHtml(context.getString(R.string.private_police_link))
        findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_content_2).setOnClickListener(PrivacyLinkClickListener)
        findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_content_3).text =
                Html.fromHtml(context.getString(R.string.private_user_link))
        findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_content_3).setOnClickListener(UserLinkClickListener)

        // Declining the policy closes the whole app
        findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_cancel).setOnClickListener {
            ActivityManage.getActivityManage().exitAllActivity()
            dismiss()
        }
        findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_confirm).setOnClickListener {
            // The flag is written before dismiss and before the callback, so code run by
            // onConfirmClick already reads it as true.
            PreferenceUtils.sharePreference().setBoolean("private_policy_data", true)
            dismiss()
            onConfirmClick.onClick(findViewById<TextView>(com.gartaria.caibeitv.R.id.txt_confirm))
        }

        // Without this, the Back key could close the dialog without recording either choice.
        setCancelable(false)
    }
}
