/*
 * Starts the check-in scanner from an Activity; no extras are passed.
 */
package com.callato.caibeitv.activity

import android.app.Activity
import android.content.Intent

/** Scans a check-in QR code. */
class CheckInScannerActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Activity) {
            context.startActivity(Intent(context, CheckInScannerActivity::class.java))
        }
    }
}
