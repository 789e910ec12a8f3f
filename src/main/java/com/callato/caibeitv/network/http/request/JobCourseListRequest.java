/*
 * Fetches one page of a job map's courses using job_id and page. PageData yields the rows plus the
 * progress fields beside them for onGetSuccess, and a failure hands the message to onGetFail.
 */
package com.callato.caibeitv.network.http.request;

import com.callato.caibeitv.entity.JobMapCourseBean;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.PageData;
import com.callato.caibeitv.utils.Constant;

import java.util.List;

/** A page of the courses of a job's map. */
public abstract class JobCourseListRequest extends HttpRequest {
    public JobCourseListRequest(String jobId, int page) {
        super(Constant.URL_JOB_MAP_COURSES, PageData.params("job_id", jobId, page));
    }

    public abstract void onGetSuccess(List<JobMapCourseBean> list, boolean isShowStudyProcess, int totalClass,
                                      int haveLearnClass, String page_title);

    public abstract void onGetFail(String msg);

    @Override
    protected void onSucceed(String data) {
        PageData page = new PageData(data);
        // Missing fields fall back to defaults: show_progress false, count and done 0, page_title
        // "". For example, count 12 and done 5 arrive as totalClass 12 and haveLearnClass 5.
        onGetSuccess(page.list(JobMapCourseBean.class), page.fields.getBooleanValue("show_progress"),
                page.fields.getIntValue("count"), page.fields.getIntValue("done"), page.text("page_title"));
    }

    @Override
    protected void onFailure(int code, String message) {
        // Passed on unchanged, so it may be null.
        onGetFail(message);
    }
}
