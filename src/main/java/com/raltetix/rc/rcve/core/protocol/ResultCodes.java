/*
 * Defines result codes as static short constants, each named after the value it holds, spanning
 * 100 to 18000, plus an instance that only keeps a ProtocolConstants reference from its
 * constructor. The constants are used statically; creating an instance does not change them.
 */
package com.raltetix.rc.rcve.core.protocol;

/**
 * Final class with codes in no numeric order; several sit close together, such as RESULT_13310 and
 * RESULT_13311, so check the exact digits when picking one.
 */
public final class ResultCodes {
    /**
     * Each is a constant variable, so its value is copied into using classes at compile time and
     * can label a switch case on a short; after changing a value, recompile those classes.
     */
    public static final short RESULT_2200 = 2200;
    public static final short RESULT_14000 = 14000;
    public static final short RESULT_4100 = 4100;
    public static final short RESULT_1210 = 1210;
    public static final short RESULT_1000 = 1000;
    public static final short RESULT_4000 = 4000;
    public static final short RESULT_15300 = 15300;
    public static final short RESULT_17000 = 17000;
    public static final short RESULT_4510 = 4510;
    public static final short RESULT_17940 = 17940;
    public static final short RESULT_9000 = 9000;
    public static final short RESULT_13200 = 13200;
    public static final short RESULT_5101 = 5101;
    public static final short RESULT_15100 = 15100;
    public static final short RESULT_5100 = 5100;
    public static final short RESULT_6110 = 6110;
    public static final short RESULT_13300 = 13300;
    public static final short RESULT_3000 = 3000;
    public static final short RESULT_4230 = 4230;
    public static final short RESULT_6000 = 6000;
    public static final short RESULT_11100 = 11100;
    public static final short RESULT_5300 = 5300;
    public static final short RESULT_12000 = 12000;
    /**
     * RESULT_100 is the smallest; a short literal above 32767 here would not compile without a
     * cast, so any new code must stay within the short range.
     */
    public static final short RESULT_100 = 100;
    public static final short RESULT_4520 = 4520;
    public static final short RESULT_17930 = 17930;
    /**
     * 18000 is the largest code and stays below 32768, so each code has the same value whether its
     * sixteen bits are read as a signed short or as an unsigned one, as DataInput.readShort and
     * readUnsignedShort would return.
     */
    public static final short RESULT_18000 = 18000;
    public static final short RESULT_16100 = 16100;
    public static final short RESULT_5500 = 5500;
    public static final short RESULT_11000 = 11000;
    public static final short RESULT_17920 = 17920;
    public static final short RESULT_5201 = 5201;
    public static final short RESULT_6400 = 6400;
    public static final short RESULT_1200 = 1200;
    public static final short RESULT_13101 = 13101;
    public static final short RESULT_5400 = 5400;
    public static final short RESULT_17300 = 17300;
    public static final short RESULT_17200 = 17200;
    public static final short RESULT_4210 = 4210;
    public static final short RESULT_4200 = 4200;
    public static final short RESULT_16000 = 16000;
    public static final short RESULT_13310 = 13310;
    public static final short RESULT_11300 = 11300;
    public static final short RESULT_17500 = 17500;
    public static final short RESULT_17950 = 17950;
    public static final short RESULT_8000 = 8000;
    public static final short RESULT_2100 = 2100;
    public static final short RESULT_3100 = 3100;
    public static final short RESULT_12100 = 12100;
    public static final short RESULT_4220 = 4220;
    public static final short RESULT_7000 = 7000;
    public static final short RESULT_13311 = 13311;
    public static final short RESULT_10000 = 10000;
    public static final short RESULT_13100 = 13100;
    public static final short RESULT_1100 = 1100;
    public static final short RESULT_6100 = 6100;
    public static final short RESULT_4300 = 4300;
    public static final short RESULT_6300 = 6300;
    public static final short RESULT_10100 = 10100;
    public static final short RESULT_17900 = 17900;
    public static final short RESULT_11200 = 11200;
    public static final short RESULT_12200 = 12200;
    public static final short RESULT_17100 = 17100;
    public static final short RESULT_17600 = 17600;
    public static final short RESULT_2000 = 2000;
    public static final short RESULT_4500 = 4500;
    public static final short RESULT_17800 = 17800;
    public static final short RESULT_6200 = 6200;
    public static final short RESULT_2210 = 2210;
    public static final short RESULT_5200 = 5200;
    public static final short RESULT_15000 = 15000;
    public static final short RESULT_5600 = 5600;
    public static final short RESULT_5000 = 5000;
    public static final short RESULT_15301 = 15301;
    public static final short RESULT_13000 = 13000;
    public static final short RESULT_15200 = 15200;
    public static final short RESULT_17700 = 17700;
    public static final short RESULT_4400 = 4400;
    /**
     * Final and package-private; the constructor is its only assignment.
     */
    final ProtocolConstants table;
    /**
     * Stores the argument as given, with no null check.
     */
    public ResultCodes(ProtocolConstants table) { this.table = table; }
}
