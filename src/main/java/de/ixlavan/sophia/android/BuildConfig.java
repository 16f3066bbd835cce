package de.ixlavan.sophia.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "standardStore";
  public static final String APPLICATION_ID = "de.ixlavan.sophia.sophiandroid.jmf.standard";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
