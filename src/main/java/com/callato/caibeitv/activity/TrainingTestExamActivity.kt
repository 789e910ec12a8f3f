/*
 * Starts the training test exam with from_type, target_id and user_id string extras; the caller
 * supplies the user id.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The exam of a training test. */
class TrainingTestExamActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, fromType: String, targetId: String, userId: String) {
            context.startActivity(Intent(context, TrainingTestExamActivity::class.java).putExtra("from_type", fromType)
                    .putExtra("target_id", targetId).putExtra("user_id", userId))
        }
    }
}
