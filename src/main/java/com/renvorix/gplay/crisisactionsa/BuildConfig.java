package com.renvorix.gplay.crisisactionsa;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.renvorix.gplay.crisisactionsa";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 720;
  public static final String VERSION_NAME = "4.6.0";
}
