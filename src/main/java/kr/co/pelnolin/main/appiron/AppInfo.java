package kr.co.pelnolin.main.appiron;

/**
 * Application build information.
 */
public final class AppInfo {
    
    /**
     * Application package name
     */
    public static final String PACKAGE_NAME = "kr.co.pelnolin.finlab.skshybrid";
    
    /**
     * Debug build flag
     */
    public static final boolean IS_DEBUG = Boolean.parseBoolean("true");
    
    /**
     * Version code
     */
    public static final int VERSION_CODE = 1;
    
    /**
     * Version name - user-facing version string
     */
    public static final String VERSION_NAME = "1.0";
    
    /**
     * Build type
     */
    public static final String BUILD_TYPE = "debug";
}
