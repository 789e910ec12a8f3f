/*
 * Starts the certificate screen with the whole bean in the "data" extra, which it can enter
 * because the bean is Serializable.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import com.callato.caibeitv.entity.CertificationDetailBean

/** A certificate's page. */
class ProfessionCertificationActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, bean: CertificationDetailBean) {
            context.startActivity(Intent(context, ProfessionCertificationActivity::class.java).putExtra("data", bean))
        }
    }
}
