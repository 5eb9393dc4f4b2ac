/*
 * Defines message codes as static int constants, each named after its value, from 0 up to 211 with
 * gaps, plus an instance that only keeps a ProtocolConstants reference from its constructor.
 */
package com.raltetix.rc.rcve.core.protocol;

/**
 * Declared final and listed in no numeric order; search by name, since MESSAGE_38 holds 38.
 */
public final class MessageCodes {
    /**
     * These are int, not short, yet as constant variables they narrow without a cast when the
     * value fits: short s = MESSAGE_211 compiles, and byte b = MESSAGE_100 compiles because 100 is
     * at most 127, while byte b = MESSAGE_200 does not.
     */
    public static final int MESSAGE_100 = 100;
    public static final int MESSAGE_3 = 3;
    public static final int MESSAGE_109 = 109;
    public static final int MESSAGE_119 = 119;
    public static final int MESSAGE_17 = 17;
    public static final int MESSAGE_21 = 21;
    public static final int MESSAGE_19 = 19;
    public static final int MESSAGE_105 = 105;
    public static final int MESSAGE_22 = 22;
    public static final int MESSAGE_34 = 34;
    public static final int MESSAGE_101 = 101;
    public static final int MESSAGE_29 = 29;
    public static final int MESSAGE_201 = 201;
    public static final int MESSAGE_36 = 36;
    public static final int MESSAGE_24 = 24;
    public static final int MESSAGE_41 = 41;
    public static final int MESSAGE_115 = 115;
    public static final int MESSAGE_9 = 9;
    public static final int MESSAGE_110 = 110;
    public static final int MESSAGE_23 = 23;
    public static final int MESSAGE_8 = 8;
    public static final int MESSAGE_27 = 27;
    public static final int MESSAGE_10 = 10;
    public static final int MESSAGE_210 = 210;
    public static final int MESSAGE_108 = 108;
    public static final int MESSAGE_107 = 107;
    public static final int MESSAGE_12 = 12;
    public static final int MESSAGE_16 = 16;
    public static final int MESSAGE_38 = 38;
    public static final int MESSAGE_103 = 103;
    public static final int MESSAGE_111 = 111;
    public static final int MESSAGE_25 = 25;
    public static final int MESSAGE_37 = 37;
    public static final int MESSAGE_35 = 35;
    public static final int MESSAGE_43 = 43;
    /**
     * MESSAGE_0 holds zero, the default of an unset int field, so a field that was never assigned
     * compares equal to it.
     */
    public static final int MESSAGE_0 = 0;
    public static final int MESSAGE_44 = 44;
    public static final int MESSAGE_14 = 14;
    public static final int MESSAGE_48 = 48;
    public static final int MESSAGE_42 = 42;
    public static final int MESSAGE_116 = 116;
    public static final int MESSAGE_2 = 2;
    public static final int MESSAGE_1 = 1;
    public static final int MESSAGE_104 = 104;
    public static final int MESSAGE_40 = 40;
    public static final int MESSAGE_211 = 211;
    public static final int MESSAGE_18 = 18;
    public static final int MESSAGE_47 = 47;
    public static final int MESSAGE_102 = 102;
    public static final int MESSAGE_5 = 5;
    public static final int MESSAGE_200 = 200;
    public static final int MESSAGE_4 = 4;
    public static final int MESSAGE_11 = 11;
    public static final int MESSAGE_117 = 117;
    public static final int MESSAGE_13 = 13;
    public static final int MESSAGE_118 = 118;
    public static final int MESSAGE_7 = 7;
    public static final int MESSAGE_15 = 15;
    public static final int MESSAGE_6 = 6;
    public static final int MESSAGE_28 = 28;
    public static final int MESSAGE_20 = 20;
    public static final int MESSAGE_106 = 106;
    public static final int MESSAGE_26 = 26;
    public static final int MESSAGE_39 = 39;
    public static final int MESSAGE_112 = 112;
    /**
     * Final and package-private, set once in the constructor.
     */
    final ProtocolConstants table;
    /**
     * Keeps the passed reference without checking it, so null is accepted and stored.
     */
    public MessageCodes(ProtocolConstants table) { this.table = table; }
}
