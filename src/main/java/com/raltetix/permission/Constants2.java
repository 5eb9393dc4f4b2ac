/*
 * Holds a protocol version number and string tokens that are decoded once when the class loads.
 */
package com.raltetix.permission;

import com.raltetix.rc.rcve.core.geometry.Pair;
import com.raltetix.rc.rcve.core.net.NetworkUtils;

public final class Constants2 {
    public static final int PROTOCOL_VERSION = 1;
    public static final String FIRST_TOKEN = Pair.xorDecode("");
    public static final String SECOND_TOKEN = NetworkUtils.decodeString("");
    public static final String EMPTY_TOKEN = "";
    public static final String THIRD_TOKEN = Pair.xorDecode("");
}
