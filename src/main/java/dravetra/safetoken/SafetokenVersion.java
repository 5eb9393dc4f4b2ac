package dravetra.safetoken;

/**
 * Version of the safetoken client library.
 */
public class SafetokenVersion {
    private static final String VERSION = "2.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
