/*
 * Starts the training detail with "id", an Int "type" and a nullable "from" extra; a null from is
 * stored as a null extra.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The detail of a training (opened by id and type, from a source when one is given). */
class TrainingDetailActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, id: String, type: Int, from: String?) {
            context.startActivity(Intent(context, TrainingDetailActivity::class.java).putExtra("id", id).putExtra("type", type).putExtra("from", from))
        }
    }
}
