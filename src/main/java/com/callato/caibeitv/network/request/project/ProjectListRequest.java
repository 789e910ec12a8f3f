/*
 * Fetches one page of a job map's projects using job_id and page. PageData yields the rows plus
 * the progress fields for onSuccess, and a failure hands the message to onGetFail.
 */
package com.callato.caibeitv.network.request.project;

import com.callato.caibeitv.entity.JobMapProjectBean;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.PageData;
import com.callato.caibeitv.utils.Constant;

import java.util.List;

/** A page of the projects of a job's map. */
public abstract class ProjectListRequest extends HttpRequest {
    public ProjectListRequest(String jobId, int page) {
        super(Constant.URL_JOB_MAP_PROJECTS, PageData.params("job_id", jobId, page));
    }

    public abstract void onSuccess(List<JobMapProjectBean> datas, boolean showProgress, int total, int progress,
                                   String title);

    public abstract void onGetFail(String msg);

    @Override
    protected void onSucceed(String data) {
        PageData page = new PageData(data);
        // count arrives as total and done arrives as progress. Missing values read as 0, false or
        // "", so count 6 and done 2 give total 6 and progress 2.
        onSuccess(page.list(JobMapProjectBean.class), page.fields.getBooleanValue("show_progress"),
                page.fields.getIntValue("count"), page.fields.getIntValue("done"), page.text("page_title"));
    }

    @Override
    protected void onFailure(int code, String message) {
        // Passed on unchanged, so it may be null.
        onGetFail(message);
    }
}
