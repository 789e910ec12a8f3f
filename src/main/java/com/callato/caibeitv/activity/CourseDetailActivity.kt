/*
 * Starts the course detail with the id in the "id" extra. isSpecialCourse is one static flag
 * shared by every caller, not a value kept per screen.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent

/** The detail of a course (opened by id). */
class CourseDetailActivity : BaseActivity() {
    companion object {
        /** Whether the course shown is a special course. */
        @JvmField
        var isSpecialCourse = false

        @JvmStatic
        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, CourseDetailActivity::class.java).putExtra("id", id))
        }
    }
}
