/*
 * Four int constants holding 0, 1, 2 and 3, each named by value.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class ModeCodes {
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_3 = 3;
    public static final int MODE_2 = 2;
}
