/*
 * Three int constants holding 0, 1 and 2, named by value.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class PhaseCodes {
    public static final int PHASE_1 = 1;
    public static final int PHASE_0 = 0;
    public static final int PHASE_2 = 2;
}
