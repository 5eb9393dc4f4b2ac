package com.raltetix.rc.rcve.core.protocol;

/**
 * Only levels 2 to 4 exist; there is no constant for 0 or 1.
 */
public final class LevelCodes {
   public static final int LEVEL_2 = 2; // 0x02
   public static final int LEVEL_4 = 4; // 0x04
   public static final int LEVEL_3 = 3; // 0x03
}
