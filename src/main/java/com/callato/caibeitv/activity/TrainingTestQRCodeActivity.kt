/*
 * Starts the training test QR code screen, passing from_type and target_id as string extras.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The sign-up QR code of a training test. */
class TrainingTestQRCodeActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, fromType: String, targetId: String) {
            context.startActivity(Intent(context, TrainingTestQRCodeActivity::class.java).putExtra("from_type", fromType).putExtra("target_id", targetId))
        }
    }
}
