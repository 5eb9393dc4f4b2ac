/*
 * Two int constants, 0 and 1, plus a ProtocolConstants reference set by the constructor.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class ToggleCodes {
    public static final int TOGGLE_0 = 0;
    public static final int TOGGLE_1 = 1;
    final ProtocolConstants table;
    public ToggleCodes(ProtocolConstants table) { this.table = table; }
}
