/*
 * openUrl puts the address under EXTRA_URL. onCreate makes a bare WebView the whole content and
 * loads that address, changing no WebView settings.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView

/**
 * Shows a web page of the given URL.
 */
class WebActivity : BaseActivity() {
    companion object {
        const val EXTRA_URL = "url"

        @JvmStatic
        fun openUrl(context: Context, url: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        // The !! throws when the Intent has no url extra, so start this screen only through
        // openUrl.
        webView.loadUrl(intent.getStringExtra(EXTRA_URL)!!)
    }
}
