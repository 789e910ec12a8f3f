/*
 * Starts the robot training result list with the training id in the "id" extra.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The results of a robot training's tries. */
class RobotResultListActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun startActivity(context: Context, id: String) {
            context.startActivity(Intent(context, RobotResultListActivity::class.java).putExtra("id", id))
        }
    }
}
