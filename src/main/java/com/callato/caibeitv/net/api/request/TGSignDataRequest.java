/*
 * Builds paged parameters with sign_id and the page through PageData, adds group_id, and sends
 * them to URL_TG_SIGN_DATA through HttpRequest. On success the body is parsed once into PageData,
 * and the rows are passed on as TGSignDataBean along with three summary values as text. On failure
 * only the message reaches onGetFail; the code is not passed on.
 */
package com.callato.caibeitv.net.api.request;

import com.callato.caibeitv.entity.TGSignDataBean;
import com.callato.caibeitv.net.request.HttpRequest;
import com.callato.caibeitv.net.request.PageData;
import com.callato.caibeitv.net.request.RequestParams;
import com.callato.caibeitv.utils.Constant;

import java.util.List;

/** A page of a training group's sign-in, ranked, with the finished and unfinished counts. */
public abstract class TGSignDataRequest extends HttpRequest {
    public TGSignDataRequest(String groupId, String signId, int page) {
        // params is static because it runs as an argument to super(), before any instance method
        // can be called.
        super(Constant.URL_TG_SIGN_DATA, params(groupId, signId, page));
    }

    private static RequestParams params(String groupId, String signId, int page) {
        // PageData.params puts the id under the given key along with the page, and group_id is
        // then added to the same params.
        RequestParams params = PageData.params("sign_id", signId, page);
        params.putString("group_id", groupId);
        return params;
    }

    public abstract void onGetSuccess(List<TGSignDataBean> list, String complete_count, String unfinished_count,
                                      String complete_ratio);

    public abstract void onGetFail(String msg);

    @Override
    protected void onSucceed(String data) {
        PageData page = new PageData(data);
        // The counts and the ratio are passed on as the strings text() returns; callers parse them
        // if they need numbers.
        onGetSuccess(page.list(TGSignDataBean.class), page.text("complete_count"), page.text("unfinished_count"),
                page.text("complete_ratio"));
    }

    @Override
    protected void onFailure(int code, String message) {
        onGetFail(message);
    }
}
