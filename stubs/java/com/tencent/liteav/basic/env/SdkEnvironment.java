package com.tencent.liteav.basic.env;

import android.content.Context;

/** Stand-in for the live-audio SDK: the application context and the key the audio engine is created with. */
public class SdkEnvironment {
    private static final SdkEnvironment instance = new SdkEnvironment();
    private Context context;

    public static SdkEnvironment getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAudioEngineKey() {
        return context == null ? "" : context.getPackageName();
    }
}
