/*
 * Four short constants holding 0, 1, 2 and 4, named by value.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class StateCodes {
    public static final short STATE_0 = 0;
    public static final short STATE_4 = 4;
    public static final short STATE_1 = 1;
    public static final short STATE_2 = 2;
}
