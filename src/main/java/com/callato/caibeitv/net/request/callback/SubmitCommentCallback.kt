/*
 * Base of the comment posts. A subclass supplies the path and form; this class parses the answer
 * into a KbComment for onSubmitSuccess or passes the message to onSubmitFail.
 */
package com.callato.caibeitv.net.request.callback

import com.alibaba.fastjson.JSON
import com.callato.caibeitv.entity.KbComment
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams

/** Posts a comment; the server answers the stored comment. */
abstract class SubmitCommentCallback(url: String, params: RequestParams) : HttpRequest(url, params) {
    abstract fun onSubmitSuccess(bean: KbComment)
    abstract fun onSubmitFail(msg: String)

    /**
     * The whole data text maps onto one KbComment.
     */
    override fun onSucceed(data: String?) = onSubmitSuccess(JSON.parseObject(data, KbComment::class.java))

    override fun onFailure(code: Int, message: String?) = onSubmitFail(message ?: "")
}

/**
 * Each value is sent as its toString text, so "target_type" to 2 puts "2". The pairs are put in
 * the order given.
 */
internal fun commentParams(vararg pairs: Pair<String, Any>) = RequestParams().apply { pairs.forEach { putString(it.first, it.second.toString()) } }
