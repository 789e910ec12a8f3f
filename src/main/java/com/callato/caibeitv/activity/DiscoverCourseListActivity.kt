/*
 * Starts the list with "id" and "title" extras. onCreate makes one TextView showing that title its
 * whole content.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

/** The courses of a discovery category or tag. */
class DiscoverCourseListActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun showActivity(context: Context, id: String, title: String) {
            context.startActivity(Intent(context, DiscoverCourseListActivity::class.java).putExtra("id", id).putExtra("title", title))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There is no layout file; a missing title extra leaves the text empty.
        setContentView(TextView(this).apply { text = intent.getStringExtra("title") })
    }
}
