/*
 * Fetches one page of a teacher's courses by sending teacher_id and page. The answer's list goes
 * to onGetSuccess as IndustryCourseBean rows, and failures go to onGetFail.
 */
package com.callato.caibeitv.net.request.callback

import com.alibaba.fastjson.JSON
import com.callato.caibeitv.entity.IndustryCourseBean
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.utils.Constant

/** One page of a teacher's courses. */
abstract class CourseListCallback(teacherId: String, page: Int) : HttpRequest(Constant.URL_TEACHER_COURSES,
        RequestParams().apply { putString("teacher_id", teacherId); putInt("page", page) }) {

    abstract fun onGetSuccess(items: ArrayList<IndustryCourseBean>)

    abstract fun onGetFail(errMsg: String)

    // The parsed rows are copied into an ArrayList because the callback takes that type.
    override fun onSucceed(data: String?) =
            onGetSuccess(ArrayList(JSON.parseObject(data).getJSONArray("list").toJavaList(IndustryCourseBean::class.java)))

    // A null message becomes "".
    override fun onFailure(code: Int, message: String?) = onGetFail(message ?: "")
}
