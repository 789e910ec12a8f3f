/*
 * Starts the project detail with the id in "id" and its type as an Int in "type".
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The detail of a project (opened by id and type). */
class ProjectDetailActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, id: String, type: Int) {
            context.startActivity(Intent(context, ProjectDetailActivity::class.java).putExtra("id", id).putExtra("type", type))
        }
    }
}
