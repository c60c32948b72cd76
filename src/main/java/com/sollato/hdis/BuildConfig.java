package com.sollato.hdis;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.sollato.hdis";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "intranet";

  public static final int VERSION_CODE = 10;

  public static final String VERSION_NAME = "0.3.7-intranet";

  public static final String HDIS_SERVER_URL = "https://api.vendor.example/";

  public static final boolean HDIS_SERVER_CONFIGURABLE = true;
}
