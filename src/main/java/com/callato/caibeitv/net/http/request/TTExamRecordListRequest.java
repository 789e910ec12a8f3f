/*
 * Fetches one page of exam records for a target by sending target_id, page and from_type. PageData
 * turns the answer's list into beans for onGetSuccess, and failures go to onGetFail with the
 * server's message.
 */
package com.callato.caibeitv.net.http.request;

import com.callato.caibeitv.entity.TTExamRecordBean;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.PageData;
import com.callato.caibeitv.net.request.RequestParams;
import com.callato.caibeitv.utils.Constant;

import java.util.ArrayList;

/** A page of the exam records of a training test or project. */
public abstract class TTExamRecordListRequest extends HttpRequest {
    public TTExamRecordListRequest(String fromType, String targetId, int page) {
        super(Constant.URL_EXAM_RECORDS, params(fromType, targetId, page));
    }

    private static RequestParams params(String fromType, String targetId, int page) {
        // PageData.params sets target_id and page, and from_type is added after them. For target
        // "t1" on page 2, the form holds target_id=t1, page=2 and from_type.
        RequestParams params = PageData.params("target_id", targetId, page);
        params.putString("from_type", fromType);
        return params;
    }

    public abstract void onGetSuccess(ArrayList<TTExamRecordBean> list);

    public abstract void onGetFail(String msg);

    @Override
    protected void onSucceed(String data) {
        // An answer without a list yields an empty ArrayList.
        onGetSuccess(new PageData(data).list(TTExamRecordBean.class));
    }

    @Override
    protected void onFailure(int code, String message) {
        onGetFail(message);
    }
}
