package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat SDK's factory of its app interface. */
public class WXAPIFactory {
    /**
     * Ignores appId; WeChat's uses it.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI();
    }
}
