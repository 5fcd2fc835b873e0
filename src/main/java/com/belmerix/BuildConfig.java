package com.belmerix;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belmerix.gp920beta";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tw";
  public static final int VERSION_CODE = 1199;
  public static final String VERSION_NAME = "2.0.60.8";
  public static final String DB_PASS = "DB_PASS_PLACEHOLDER";
  public static final String MIXPANEL_TOKEN = "MIXPANEL_TOKEN_PLACEHOLDER";
  public static final boolean IS_CHINA = false;
}
