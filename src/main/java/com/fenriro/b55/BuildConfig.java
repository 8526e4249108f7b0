package com.fenriro.b55;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenriro.b55.yachting";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yachting";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "1.0.1";
  public static final String DFU_REMOTE_FOLDER="sailing/";
}
