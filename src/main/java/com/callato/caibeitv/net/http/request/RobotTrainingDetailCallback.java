/*
 * Fetches one robot training's detail by id and parses the answer into a RobotTrainingDetailBean
 * for onGetDetail. A failure passes the server's message to onGetFail.
 */
package com.callato.caibeitv.net.http.request;

import com.alibaba.fastjson.JSON;
import com.callato.caibeitv.entity.RobotTrainingDetailBean;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.RequestParams;
import com.callato.caibeitv.utils.Constant;

/** The detail of a robot training. */
public abstract class RobotTrainingDetailCallback extends HttpRequest {
    public RobotTrainingDetailCallback(String id) {
        super(Constant.URL_ROBOT_TRAINING_DETAIL, params(id));
    }

    /**
     * Static, because the form must exist before the super constructor runs, and no instance
     * method may be called until then.
     */
    private static RequestParams params(String id) {
        RequestParams params = new RequestParams();
        params.putString("id", id);
        return params;
    }

    public abstract void onGetDetail(RobotTrainingDetailBean mbean);

    public abstract void onGetFail(String msg);

    @Override
    protected void onSucceed(String data) {
        // The whole data text maps onto the bean.
        onGetDetail(JSON.parseObject(data, RobotTrainingDetailBean.class));
    }

    @Override
    protected void onFailure(int code, String message) {
        // The message goes on unchanged, so it is null when the answer carried no msg.
        onGetFail(message);
    }
}
