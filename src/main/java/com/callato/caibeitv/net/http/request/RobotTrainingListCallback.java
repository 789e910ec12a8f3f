/*
 * Fetches one page of robot training tasks. The answer's list is parsed through PageData into
 * beans for onGetSuc, and a failure hands the server's message to onGetFail.
 */
package com.callato.caibeitv.net.http.request;

import com.callato.caibeitv.entity.RobotTrainingListBean;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.PageData;
import com.callato.caibeitv.net.request.RequestParams;
import com.callato.caibeitv.utils.Constant;

import java.util.List;

/** A page of the robot training tasks. */
public abstract class RobotTrainingListCallback extends HttpRequest {
    public RobotTrainingListCallback(int page) {
        super(Constant.URL_ROBOT_TRAININGS, params(page));
    }

    /**
     * Static so the form can be built inside the super call, before the instance exists.
     */
    private static RequestParams params(int page) {
        RequestParams params = new RequestParams();
        params.putInt("page", page);
        return params;
    }

    public abstract void onGetFail(String msg);

    public abstract void onGetSuc(List<RobotTrainingListBean> list);

    @Override
    protected void onSucceed(String data) {
        // A missing or null list gives an empty list rather than a failure.
        onGetSuc(new PageData(data).list(RobotTrainingListBean.class));
    }

    @Override
    protected void onFailure(int code, String message) {
        // Passed on unchanged, so it may be null.
        onGetFail(message);
    }
}
