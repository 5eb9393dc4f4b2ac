/*
 * A single int constant, FLAG_1, with the value 1.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class FlagValues {
    public static final int FLAG_1 = 1;
}
