package com.pelsavia.FnPS;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.pelsavia.FnPS";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionNormalQuest";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Field from product flavor: normal
  public static final String FLAVOR_purpose = "normal";
  // Field from product flavor: production
  public static final String FLAVOR_release_mode = "production";
  public static final String LIBRARY_PACKAGE_NAME = "com.pelsavia.FnPS";
  // Field from product flavor: quest
  public static final String FLAVOR_platform = "quest";
}
