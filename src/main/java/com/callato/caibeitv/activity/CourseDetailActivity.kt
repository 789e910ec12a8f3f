package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

/** A course's page (its id under "id"). */
class CourseDetailActivity : BaseActivity() {
    companion object {
        /** Whether the course shown is a special course, whose events have their own codes. */
        @JvmField
        var isSpecialCourse = false

        fun start(context: Context, id: String) {
            context.startActivity(Intent(context, CourseDetailActivity::class.java).putExtra("id", id))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra("id") })
    }
}
