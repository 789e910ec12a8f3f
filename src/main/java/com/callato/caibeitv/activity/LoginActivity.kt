/*
 * Starts the login screen from any Context; no extras are passed.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The login screen. */
class LoginActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, LoginActivity::class.java))
    }
}
