package com.xiaomi.mgp.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xiaomi.mgp.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cnProduct";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";

  public static final String SERVER_BASE_URL = "https://sdk.example/api/";
  public static final String FLAVOR_env = "product";
  public static final String FLAVOR_district = "cn";
}
