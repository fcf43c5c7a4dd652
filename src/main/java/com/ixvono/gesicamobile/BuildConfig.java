package com.ixvono.gesicamobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvono.gesicamobile";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 577030;
  public static final String VERSION_NAME = "5.77.3";
  public static final boolean CAN_SKIP_VABF_CERT = false;
  public static final String BRANCH_NAME = "";
  public static final String BUILD_TIME = "12/03/2024 13:27";
  public static final String BUILD_TIME_IN_MILLIS = "1710250073";
  public static final boolean AUTO_UPDATE = false;
  public static final String GIT_SHA = "38e4b48ba";
  public static final String FILE_PROVIDER_AUTHORITY = "com.ixvono.gesicamobile.files.release";
  public static final long ATTACHMENT_SYNC_TTL = 86400000L;
  public static final long ATTACHMENT_UNSYNC_TTL = 1296000000L;
  public static final long DELAY_PUTPDA = 86400000L;
}
