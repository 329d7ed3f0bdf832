/*
 * Fixed build constants for the release build of this application: its package id, build type,
 * flavor, version code and name, and a false debug flag.
 */
package com.quarenex.perfectdoc;

public final class BuildInfo {
  public static final String APPLICATION_ID = "com.quarenex.perfectdoc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean DEBUG = false;
}
