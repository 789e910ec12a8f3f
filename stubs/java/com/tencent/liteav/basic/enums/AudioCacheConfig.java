package com.tencent.liteav.basic.enums;

/** Stand-in for the live-audio SDK: the default cache times of a remote stream, in seconds. */
public class AudioCacheConfig {
    public static float minCacheTime = 0.5f;
    public static float maxCacheTime = 2.5f;
}
