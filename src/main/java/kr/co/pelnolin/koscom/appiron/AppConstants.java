/*
 * Fixed build values for a debug build, version 1.0 with code 1. DEBUG is parsed from a literal
 * and is always true.
 */
package kr.co.pelnolin.koscom.appiron;

/**
 * Build-specific information as constants.
 */
public final class AppConstants {
  public static final String VERSION = "1.0";
  public static final int VERSION_CODE = 1;
  public static final String BUILD_TYPE = "debug";
  public static final String LIBRARY_PACKAGE = "kr.co.pelnolin.finlab.koscom";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
}
