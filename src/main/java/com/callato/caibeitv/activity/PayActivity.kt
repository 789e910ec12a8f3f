/*
 * Starts the payment screen with the order code, subject, detail and price as extras. onCreate
 * shows only the subject and the formatted price, in one TextView.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.callato.caibeitv.utils.Utils

/** The payment screen of an order: what is paid for and the price (in fen). */
class PayActivity : BaseActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context, orderCode: String?, subject: String?, detail: String?, price: Int) =
                context.startActivity(Intent(context, PayActivity::class.java).putExtra("order_code", orderCode)
                        .putExtra("subject", subject).putExtra("detail", detail).putExtra("price", price))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // A missing price extra reads as 0, and Utils.formatPrice gets the raw value in fen.
            text = "${intent.getStringExtra("subject")}\n￥${Utils.formatPrice(intent.getIntExtra("price", 0))}"
        })
    }
}
