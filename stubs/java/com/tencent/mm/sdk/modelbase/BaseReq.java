package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's request to the app (payment stand-in, see openapi.IWXAPI). */
public abstract class BaseReq {
    public abstract int getType();
}
