package com.meldadex.demo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meldadex.dehradun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dehradun";
  public static final int VERSION_CODE = 2016050611;
  public static final String VERSION_NAME = "2.0";
}
