package io.galmefen.core;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.galmefen.core";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final String API_BASE_URL = "https://api.portal.service.example/api/v1/";
  public static final long BUILD_TIME = 1747994111495L;
  public static final String PLATFORM = "android";
  public static final String VERSION_NAME = "2.1.1-beta01";
}
