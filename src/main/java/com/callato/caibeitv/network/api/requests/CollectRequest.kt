/*
 * Posts the target's id and type to the collect path, or to whatever path a subclass passes, as
 * UnCollectRequest does. Success carries no data.
 */
package com.callato.caibeitv.network.api.requests

import com.alibaba.fastjson.JSONObject
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.utils.Constant

/** Collects an item of the given type (4: a knowledge base). */
abstract class CollectRequest(targetId: String, type: Int, path: String = Constant.URL_COLLECT) :
        LibraryRequest(path, RequestParams().apply { putString("id", targetId); putInt("type", type) }) {
    abstract fun onSubmitSuc()

    // The content of the answer is ignored, and every success calls onSubmitSuc.
    override fun onData(json: JSONObject) = onSubmitSuc()
}
