/*
 * Posts from_type and asset and parses the answer into a PracticalBean for onGetSuccess. Failures
 * go to onGetFail with the server's message, or "" when there is none.
 */
package com.callato.caibeitv.network.http.request

import com.alibaba.fastjson.JSON
import com.callato.caibeitv.entity.PracticalBean
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.utils.Constant

/** Loads a practical training with its icons. */
abstract class PracticalCallback(fromType: String, asset: String) : HttpRequest(Constant.URL_PRACTICAL,
        RequestParams().apply { putString("from_type", fromType); putString("asset", asset) }) {
    abstract fun onGetSuccess(bean: PracticalBean)
    abstract fun onGetFail(msg: String)

    override fun onSucceed(data: String?) {
        val parsed = JSON.parseObject(data, PracticalBean::class.java)
        // When parsing yields null, as it does for null data, the failure path runs with an empty
        // message instead of handing null to onGetSuccess.
        if (parsed == null) onGetFail("") else onGetSuccess(parsed)
    }

    override fun onFailure(code: Int, message: String?) {
        onGetFail(message ?: "")
    }
}
