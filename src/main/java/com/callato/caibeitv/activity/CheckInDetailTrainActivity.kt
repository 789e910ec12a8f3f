/*
 * Starts the training check-in detail from an Activity, passing the target id in the "target_id"
 * extra.
 */
package com.callato.caibeitv.activity

import android.app.Activity
import android.content.Intent

/** The check-in details of a training. */
class CheckInDetailTrainActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Activity, targetId: String) {
            context.startActivity(Intent(context, CheckInDetailTrainActivity::class.java).putExtra("target_id", targetId))
        }
    }
}
