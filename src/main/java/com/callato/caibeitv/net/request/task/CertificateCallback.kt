/*
 * Fetches the certificate of a project by project_id and parses the answer into a
 * TPCertificateBean for onGetSuccess. A failure passes the server's message to onGetFail, with a
 * null message sent as "".
 */
package com.callato.caibeitv.net.request.task

import com.alibaba.fastjson.JSON
import com.callato.caibeitv.entity.TPCertificateBean
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.utils.Constant

/** The certificate of a training project. */
abstract class CertificateCallback(projectId: String) : HttpRequest(Constant.URL_PROJECT_CERTIFICATE,
        RequestParams().apply { putString("project_id", projectId) }) {

    abstract fun onGetSuccess(bean: TPCertificateBean)

    abstract fun onGetFail(msg: String)

    // The whole data object maps onto the bean.
    override fun onSucceed(data: String?) = onGetSuccess(JSON.parseObject(data, TPCertificateBean::class.java))

    override fun onFailure(code: Int, message: String?) = onGetFail(message ?: "")
}
