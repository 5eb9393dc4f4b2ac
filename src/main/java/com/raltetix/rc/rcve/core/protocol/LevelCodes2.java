/*
 * Three int constants holding 0, 1 and 2, named by value.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class LevelCodes2 {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_1 = 1;
}
