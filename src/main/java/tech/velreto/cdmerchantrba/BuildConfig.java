package tech.velreto.cdmerchantrba;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  @Deprecated
  public static final String APPLICATION_ID = "tech.velreto.cdmerchantrba";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 27;
  public static final String VERSION_NAME = "A1.0.0";
  // Field from default config.
  public static final String LIBRARY_PACKAGE_NAME = "tech.velreto.cdmerchantrba";
  // Field from default config.
  public static final Boolean isDevelop = false;
  // Field from default config.
  public static final Boolean isShowLog = BuildConfig.isDevelop;
}
