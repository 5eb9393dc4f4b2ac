package com.raltetix.rc.rcve.core.protocol;

public final class BitFlags {
   public static final int BIT_8 = 8;
   public static final int BIT_2 = 2;
   public static final int BIT_4 = 4;
   public static final int BIT_1 = 1;
   public static final int BIT_0 = 0;

   final ProtocolConstants constants;

   /**
    * Stores the given reference as passed; a null argument is accepted without a check.
    */
   public BitFlags(ProtocolConstants constants) {
      this.constants = constants;
   }
}
