/*
 * Starts the training test plan with the test's id in the "target_id" extra.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The plan of a training test. */
class TrainingTestPlanActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, targetId: String) {
            context.startActivity(Intent(context, TrainingTestPlanActivity::class.java).putExtra("target_id", targetId))
        }
    }
}
