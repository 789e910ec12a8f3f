/*
 * Requests one page of the knowledge-base list. The parsed rows go to onSuccess with a page size,
 * or the server's message goes to onError. The footprint flag and the page number are set in the
 * form built inside the constructor call.
 */
package com.callato.caibeitv.net.http.request

import com.alibaba.fastjson.JSON
import com.callato.caibeitv.entity.LibSearchBean
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.utils.Constant

/** A page of the knowledge bases (those the user visited in footprint mode), with the server's page size. */
abstract class LibSearchRequest(isFootPrint: Boolean, page: Int) : HttpRequest(Constant.URL_LIBRARY_LIST, RequestParams().apply {
    /**
     * The flag is sent as 1 or 0.
     */
    putInt("footprint", if (isFootPrint) 1 else 0)
    putInt("page", page)
}) {
    abstract fun onError(msg: String)

    abstract fun onSuccess(list: MutableList<LibSearchBean>, pageSize: Int)

    override fun onSucceed(data: String?) {
        val json = JSON.parseObject(data)
        // A page_size that is missing or not above zero falls back to 10. For example, 0 gives 10
        // and 20 stays 20.
        onSuccess(json.getJSONArray("list").toJavaList(LibSearchBean::class.java), json.getIntValue("page_size").takeIf { it > 0 } ?: 10)
    }

    // A null message becomes "".
    override fun onFailure(code: Int, message: String?) = onError(message ?: "")
}
