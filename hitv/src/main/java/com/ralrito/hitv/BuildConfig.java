package com.ralrito.hitv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ralrito.hitv";
  public static final String BUILD_TYPE = "release";
  public static final String OAK = "YOUR_OAK_KEY";
  public static final String UTSVersion = "46353546353545";
  public static final int VERSION_CODE = 202605020;
  public static final String VERSION_NAME = "6.0.2";
}
