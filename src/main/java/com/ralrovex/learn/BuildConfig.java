package com.ralrovex.learn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralrovex.ralrovex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionProd";
  public static final int VERSION_CODE = 115;
  public static final String VERSION_NAME = "2.1.0";
  // Field from product flavor: branch
  public static final String FLAVOR_branch = "production";
  // Field from product flavor: environment
  public static final String FLAVOR_environment = "prod";
}
