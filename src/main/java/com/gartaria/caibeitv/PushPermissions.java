/*
 * Groups custom permission strings for push receivers, providers and message processing as
 * constants in a nested class. Each value is a literal, so none follows a change to
 * BuildConfig.APPLICATION_ID.
 */
package com.gartaria.caibeitv;

/**
 * Permission names, each prefixed with com.gartaria.zrx, the same value as BuildConfig.APPLICATION_ID.
 */
public final class PushPermissions {
    public static final class PushPermission {

        public static final String RONG_ACCESS_RECEIVER = "com.gartaria.zrx.permission.RONG_ACCESS_RECEIVER";

        public static final String MIPUSH_RECEIVE = "com.gartaria.zrx.permission.MIPUSH_RECEIVE";

        public static final String PUSH_PROVIDER = "com.gartaria.zrx.permission.PUSH_PROVIDER";
        public static final String PUSH_WRITE_PROVIDER = "com.gartaria.zrx.permission.PUSH_WRITE_PROVIDER";

        public static final String PROCESS_PUSH_MSG = "com.gartaria.zrx.permission.PROCESS_PUSH_MSG";
    }
}
