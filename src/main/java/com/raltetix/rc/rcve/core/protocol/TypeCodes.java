/*
 * Thirteen int constants covering each whole number from 0 to 12 exactly once, declared out of
 * order and named by value.
 */
package com.raltetix.rc.rcve.core.protocol;

/**
 * Plain ints, so they need no cast when compared with an int.
 */
public final class TypeCodes {
    public static final int TYPE_5 = 5;
    public static final int TYPE_9 = 9;
    public static final int TYPE_12 = 12;
    public static final int TYPE_7 = 7;
    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_4 = 4;
    public static final int TYPE_8 = 8;
    public static final int TYPE_2 = 2;
    public static final int TYPE_6 = 6;
    public static final int TYPE_3 = 3;
    public static final int TYPE_11 = 11;
    public static final int TYPE_10 = 10;
}
