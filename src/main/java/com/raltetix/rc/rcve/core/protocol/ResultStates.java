/*
 * Holds three int constants, 1, 0 and -1, and a ProtocolConstants reference stored once by the
 * constructor.
 */
package com.raltetix.rc.rcve.core.protocol;

public final class ResultStates {
    public static final int RESULT_STATE_1 = 1;
    public static final int RESULT_STATE_0 = 0;
    public static final int RESULT_STATE_MINUS_1 = -1;
    final ProtocolConstants table;
    public ResultStates(ProtocolConstants table) { this.table = table; }
}
