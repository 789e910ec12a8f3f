package com.gartaria.caibeitv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.gartaria.zrx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huarun";
  public static final int VERSION_CODE = 216;
  public static final String VERSION_NAME = "6.1.0.7";
}
