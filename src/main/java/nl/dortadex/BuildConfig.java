package nl.dortadex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "nl.dortadex.fcgroningen";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "groningen";
  public static final int VERSION_CODE = 39;
  public static final String VERSION_NAME = "3.0.5";
  // Fields from default config.
  public static final int CLUB_ID = 425;
  public static final String GA_CAPITALS = "UA-XXXXXXXX-1";
  public static final boolean PRODUCTION_ENDPOINT = true;
  public static final String GA_CUSTOMER = "UA-XXXXXXXX-2";
}
