package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the WeChat SDK's app interface. No WeChat app is here to pay: a response reaches the handler only when
 * the Intent carries one (put there with BaseResp.toBundle by whoever plays the payment service), never on its own.
 */
public class IWXAPI {
    /**
     * Always calls onResp, never onReq, unlike WeChat's SDK.
     */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getExtras() == null || !intent.hasExtra("_wxapi_command_type")) return false;
        handler.onResp(new BaseResp(intent.getIntExtra("_wxapi_command_type", 0),
                intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM)));
        return true;
    }
}
