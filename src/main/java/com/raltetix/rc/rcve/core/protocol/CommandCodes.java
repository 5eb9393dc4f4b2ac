/*
 * Defines command codes as static short constants, each named after the value it holds, alongside
 * an instance that only keeps the ProtocolConstants reference handed to its constructor; the
 * constants are read statically and need no instance.
 */
package com.raltetix.rc.rcve.core.protocol;

/**
 * Declared final, so no subclass can add codes; the declaration order is not numeric, so find a
 * code by its name, such as COMMAND_350 for 350.
 */
public final class CommandCodes {
    /**
     * A static final primitive with a literal initializer is a constant variable: the compiler
     * copies its value into each using class and accepts it as a switch case label, so changing a
     * value here requires recompiling those classes too.
     */
    public static final short COMMAND_350 = 350;
    public static final short COMMAND_59 = 59;
    public static final short COMMAND_13 = 13;
    public static final short COMMAND_56 = 56;
    public static final short COMMAND_54 = 54;
    public static final short COMMAND_120 = 120;
    public static final short COMMAND_51 = 51;
    public static final short COMMAND_270 = 270;
    public static final short COMMAND_5 = 5;
    public static final short COMMAND_290 = 290;
    public static final short COMMAND_160 = 160;
    public static final short COMMAND_400 = 400;
    public static final short COMMAND_341 = 341;
    public static final short COMMAND_31 = 31;
    public static final short COMMAND_32 = 32;
    public static final short COMMAND_57 = 57;
    public static final short COMMAND_410 = 410;
    public static final short COMMAND_2 = 2;
    public static final short COMMAND_320 = 320;
    public static final short COMMAND_310 = 310;
    public static final short COMMAND_230 = 230;
    public static final short COMMAND_52 = 52;
    public static final short COMMAND_330 = 330;
    public static final short COMMAND_210 = 210;
    public static final short COMMAND_280 = 280;
    public static final short COMMAND_37 = 37;
    public static final short COMMAND_342 = 342;
    public static final short COMMAND_260 = 260;
    public static final short COMMAND_220 = 220;
    public static final short COMMAND_190 = 190;
    public static final short COMMAND_240 = 240;
    /**
     * Codes run from 1 to 503, inside the short range, but many exceed a byte: casting COMMAND_501
     * to byte keeps the low eight bits, 501 - 256 = 245, which reads as signed -11.
     */
    public static final short COMMAND_501 = 501;
    public static final short COMMAND_4 = 4;
    public static final short COMMAND_40 = 40;
    public static final short COMMAND_10 = 10;
    public static final short COMMAND_200 = 200;
    public static final short COMMAND_42 = 42;
    public static final short COMMAND_3 = 3;
    public static final short COMMAND_44 = 44;
    public static final short COMMAND_9 = 9;
    public static final short COMMAND_45 = 45;
    public static final short COMMAND_58 = 58;
    public static final short COMMAND_370 = 370;
    public static final short COMMAND_38 = 38;
    public static final short COMMAND_170 = 170;
    public static final short COMMAND_36 = 36;
    public static final short COMMAND_8 = 8;
    public static final short COMMAND_15 = 15;
    public static final short COMMAND_140 = 140;
    public static final short COMMAND_380 = 380;
    public static final short COMMAND_300 = 300;
    public static final short COMMAND_43 = 43;
    public static final short COMMAND_53 = 53;
    public static final short COMMAND_7 = 7;
    public static final short COMMAND_150 = 150;
    public static final short COMMAND_1 = 1;
    public static final short COMMAND_130 = 130;
    public static final short COMMAND_11 = 11;
    public static final short COMMAND_55 = 55;
    public static final short COMMAND_503 = 503;
    public static final short COMMAND_180 = 180;
    public static final short COMMAND_14 = 14;
    public static final short COMMAND_6 = 6;
    public static final short COMMAND_110 = 110;
    public static final short COMMAND_250 = 250;
    public static final short COMMAND_340 = 340;
    public static final short COMMAND_100 = 100;
    public static final short COMMAND_39 = 39;
    public static final short COMMAND_12 = 12;
    public static final short COMMAND_390 = 390;
    public static final short COMMAND_16 = 16;
    public static final short COMMAND_360 = 360;
    /**
     * Package-private and final: assigned once by the constructor and readable from this package.
     */
    final ProtocolConstants table;
    /**
     * Stores the argument without a null check, so passing null leaves the field null.
     */
    public CommandCodes(ProtocolConstants table) { this.table = table; }
}
