/*
 * Posts a sign-up carrying the type, the target and the province's id and name. Success calls
 * onSubmitSuc without reading the answer, and failure passes the message to onSubmitFail.
 */
package com.callato.caibeitv.network.http.request

import com.callato.caibeitv.bean.Province
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.utils.Constant

/** Signs the user up for a target, in the chosen province. */
abstract class CheckInCallback(type: String, targetId: String, province: Province) : HttpRequest(Constant.URL_CHECK_IN,
        RequestParams().apply {
            putString("type", type); putString("target", targetId)
            /**
             * Both the id and the name of the province are sent.
             */
            putString("province_id", province.id); putString("province", province.name)
        }) {
    abstract fun onSubmitFail(msg: String)
    abstract fun onSubmitSuc()

    override fun onSucceed(data: String?) {
        onSubmitSuc()
    }

    override fun onFailure(code: Int, message: String?) {
        // A null message becomes "".
        onSubmitFail(message ?: "")
    }
}
