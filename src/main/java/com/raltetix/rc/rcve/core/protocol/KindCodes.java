/*
 * Three short constants holding 4, 6 and 7, each named by value.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class KindCodes {
    public static final short KIND_4 = 4;
    public static final short KIND_7 = 7;
    public static final short KIND_6 = 6;
}
