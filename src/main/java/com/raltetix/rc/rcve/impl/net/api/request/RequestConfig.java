/*
 * Stores final copies of a RequestBuilder's settings and provides a static string decoder based on
 * XOR.
 */
package com.raltetix.rc.rcve.impl.net.api.request;

public final class RequestConfig {
    public final    String key;
    public final    int timeout;
    public final    boolean enabled;
    public final    String tag;

    /**
     * Package-private, so code outside this package gets configs only from RequestBuilder.build.
     */
    RequestConfig(RequestBuilder builder)	{
        key = builder.key;
        timeout = builder.timeout;
        enabled = builder.enabled;
        tag = builder.tag;
    }

    // Walks the string from its end, XOR-ing the characters alternately with two keys.
    public static String xorDecode(String e) {
        int n = e.length();
        char[] byteArr = new char[n];
        char x = 0x52;
        char y = 0x5e;

        // For a string of length 3, index 2 uses x, index 1 uses y and index 0 uses x; the last
        // character always takes x, and an empty string comes back empty.
        while (--n >= 0) {
            char char1 = e.charAt(n);
            int n2 = n - 1;
            byteArr[n] = (char) (char1 ^ x);
            if (n2 >= 0) {
                n = n2;
                byteArr[n2] = (char) (e.charAt(n2) ^ y);
            } else {
                break;
            }
        }

        return new String(byteArr);
    }}
