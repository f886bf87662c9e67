package com.bratevio.bbs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bratevio.bbs";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bbs";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "2.5";
}
