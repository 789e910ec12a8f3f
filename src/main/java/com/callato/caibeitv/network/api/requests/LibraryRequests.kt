/*
 * Shared form and base class for the knowledge-base requests. libraryParams builds the id, page
 * and refresh form. LibraryRequest turns a success into a parsed JSONObject for onData and a
 * failure into onGetFailure.
 */
package com.callato.caibeitv.network.api.requests

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams

/** Parameters of a request about a knowledge base (or, under another key, a course): its id, the first page, and whether cached data will not do. */
internal fun libraryParams(id: String, isRefresh: Boolean = true, key: String = "library_id") =
        RequestParams().apply { putString(key, id); putInt("page", 1); putInt("refresh", if (isRefresh) 1 else 0) }

/** A request of a knowledge base whose failure goes to onGetFailure with the server's message. */
abstract class LibraryRequest(path: String, params: RequestParams) : HttpRequest(path, params) {
    abstract fun onGetFailure(msg: String)

    protected abstract fun onData(json: JSONObject)

    /**
     * Null data parses as "{}", so onData always receives an object.
     */
    override fun onSucceed(data: String?) = onData(JSON.parseObject(data ?: "{}"))

    /**
     * A null message becomes "".
     */
    override fun onFailure(code: Int, message: String?) = onGetFailure(message ?: "")
}
