/*
 * Holds a fixed set of connection settings: two flags, a name, primary and secondary endpoints and
 * a proxy entry. The constructor is package-private and copies each builder field once, so
 * instances come from code in this package such as OptionsBuilder.build.
 */
package com.raltetix.net.protocol;

import com.raltetix.state.NamedCode;
import com.raltetix.state.TaggedEntry;

public final class ConnectionOptions {
    public final boolean encrypted;
    public final boolean compressed;
    public final NamedCode primaryEndpoint;
    public final String name;
    public final NamedCode secondaryEndpoint;
    public final TaggedEntry proxy;

    ConnectionOptions(OptionsBuilder builder) {
        encrypted = builder.encrypted;
        compressed = builder.compressed;
        primaryEndpoint = builder.primaryEndpoint;
        name = builder.name;
        secondaryEndpoint = builder.secondaryEndpoint;
        proxy = builder.proxy;
    }

    // Decodes a string by XOR-ing characters from the end with two alternating keys.
    public static String xorDecode(String str) {
        int len = str.length();
        char[] buf = new char[len];
        int i;
        // Walks backward two characters per pass, so the key depends on distance from the end: for
        // length 3, index 2 uses 97, index 1 uses 42 and index 0 uses 97 again.
        for (i = len - 1; i >= 0; --i) {
            buf[i] = (char)(str.charAt(i) ^ 97);
            if (--i < 0) break;
            buf[i] = (char)(str.charAt(i) ^ 42);
        }
        return new String(buf);
    }
}
