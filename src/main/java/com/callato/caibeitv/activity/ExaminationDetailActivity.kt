/*
 * Starts the exam detail with "id" and a nullable "from" extra; a null from is stored as a null
 * extra.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The detail of an exam (opened by id, from a source when one is given). */
class ExaminationDetailActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(from: String?, context: Context, id: String) {
            context.startActivity(Intent(context, ExaminationDetailActivity::class.java).putExtra("from", from).putExtra("id", id))
        }
    }
}
