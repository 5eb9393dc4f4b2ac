package com.quarira.transkey;

/** Keypad-wide switches. */
public class Global {
    /** Turns on the keypad's debug logging. */
    public static boolean debug = false;
}
