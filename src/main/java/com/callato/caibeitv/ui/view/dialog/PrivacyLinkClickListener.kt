/*
 * Two stateless singleton click listeners that open a server page in WebActivity, so one instance
 * can serve any number of views. The address is built through Constant.url at click time, so a
 * changed server address applies from the next click.
 */
package com.callato.caibeitv.ui.view.dialog

import android.view.View
import com.callato.caibeitv.activity.WebActivity
import com.callato.caibeitv.utils.Constant

/** Opens the privacy policy page. */
object PrivacyLinkClickListener : View.OnClickListener {
    override fun onClick(v: View) = WebActivity.openUrl(v.context, Constant.url(Constant.URL_PRIVACY_POLICY))
}

/** Opens the user agreement page. */
object UserLinkClickListener : View.OnClickListener {
    override fun onClick(v: View) = WebActivity.openUrl(v.context, Constant.url(Constant.URL_USER_AGREEMENT))
}
