/*
 * Starts a robot training try with the training id passed in the "id" extra.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** A try of a robot training. */
class RobotTrainingActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, id: String) {
            context.startActivity(Intent(context, RobotTrainingActivity::class.java).putExtra("id", id))
        }
    }
}
