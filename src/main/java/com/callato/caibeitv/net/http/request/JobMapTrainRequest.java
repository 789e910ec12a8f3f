/*
 * Asks URL_JOB_MAP_TRAININGS for one page of a job's trainings, keyed by job_id. It reads the rows
 * as JobMapTrainBean along with is_open, show_progress, count, done and page_title. Subclasses get
 * the parsed values in onSuccess, or only the message in onGetFail.
 */
package com.callato.caibeitv.net.http.request;

import com.callato.caibeitv.entity.JobMapTrainBean;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.PageData;
import com.callato.caibeitv.utils.Constant;

import java.util.List;

/** A page of the trainings of a job's map; is_open picks the open-style rows. */
public abstract class JobMapTrainRequest extends HttpRequest {
    public JobMapTrainRequest(String jobId, int page) {
        super(Constant.URL_JOB_MAP_TRAININGS, PageData.params("job_id", jobId, page));
    }

    public abstract void onSuccess(List<JobMapTrainBean> list, boolean isOpen, boolean showProgressBar, int total,
                                   int progress, String pageTitle);

    public abstract void onGetFail(String msg);

    @Override
    protected void onSucceed(String data) {
        PageData page = new PageData(data);
        // count becomes the total parameter and done becomes progress, so count 10 and done 4
        // arrive as total 10 and progress 4.
        onSuccess(page.list(JobMapTrainBean.class), page.fields.getBooleanValue("is_open"),
                page.fields.getBooleanValue("show_progress"), page.fields.getIntValue("count"),
                page.fields.getIntValue("done"), page.text("page_title"));
    }

    @Override
    protected void onFailure(int code, String message) {
        onGetFail(message);
    }
}
