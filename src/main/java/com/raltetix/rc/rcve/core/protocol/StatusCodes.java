package com.raltetix.rc.rcve.core.protocol;

/**
 * Codes run from 1 to 5 with no zero, declared out of numeric order.
 */
public final class StatusCodes {
   public static final short STATE_4 = 4; // 0x04
   public static final short STATE_1 = 1; // 0x01
   public static final short STATE_5 = 5; // 0x05
   public static final short STATE_2 = 2; // 0x02
   public static final short STATE_3 = 3; // 0x03
}
