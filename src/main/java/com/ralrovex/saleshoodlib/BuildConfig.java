package com.ralrovex.saleshoodlib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.ralrovex.saleshoodlib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionProd";
  public static final String ServerPointingKey = "Production";
  public static final String CloudConfigFileKey = "cloudapp_config.properties";
  public static final String BuildNumberKey = "0";
  public static final String HeapEvnId = "YOUR_HEAP_ENV_ID";
  // Field from product flavor: branch
  public static final String FLAVOR_branch = "production";
  // Field from product flavor: environment
  public static final String FLAVOR_environment = "prod";
}
