package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/** Stand-in for the WeChat SDK's response to the app: its command type and result code, carried in a Bundle. */
public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }

    /**
     * Only type and code; WeChat's also writes errStr, transaction and openId.
     */
    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", type);
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
    }
}
