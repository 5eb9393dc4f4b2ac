/*
 * Holds two byte constants, 1 and 0, and stores a CommandCodes reference given at construction.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class FlagBytes {
    public static final byte FLAG_BYTE_1 = 1;
    public static final byte FLAG_BYTE_0 = 0;
    final CommandCodes source;
    public FlagBytes(CommandCodes source) { this.source = source; }
}
