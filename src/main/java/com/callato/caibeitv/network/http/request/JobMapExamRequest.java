/*
 * Fetches one page of a job map's exams using job_id and page. PageData yields the rows plus the
 * flags and progress counts beside them for onGetSuccess, and a failure hands the message to
 * onGetFail.
 */
package com.callato.caibeitv.network.http.request;

import com.callato.caibeitv.entity.JobMapExamBean;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.PageData;
import com.callato.caibeitv.utils.Constant;

import java.util.List;

/** A page of the exams of a job's map; is_course picks the course-style rows. */
public abstract class JobMapExamRequest extends HttpRequest {
    public JobMapExamRequest(String jobId, int page) {
        super(Constant.URL_JOB_MAP_EXAMS, PageData.params("job_id", jobId, page));
    }

    public abstract void onGetSuccess(List<JobMapExamBean> list, boolean isCourse, boolean hasProgress, int allCount,
                                      int completeCount, String page_title);

    public abstract void onGetFail(String msg);

    @Override
    protected void onSucceed(String data) {
        PageData page = new PageData(data);
        // is_course and show_progress read false when absent, count and done read 0, and
        // page_title reads "". For example, count 8 and done 3 arrive as allCount 8 and
        // completeCount 3.
        onGetSuccess(page.list(JobMapExamBean.class), page.fields.getBooleanValue("is_course"),
                page.fields.getBooleanValue("show_progress"), page.fields.getIntValue("count"),
                page.fields.getIntValue("done"), page.text("page_title"));
    }

    @Override
    protected void onFailure(int code, String message) {
        // Passed on unchanged, so it may be null.
        onGetFail(message);
    }
}
