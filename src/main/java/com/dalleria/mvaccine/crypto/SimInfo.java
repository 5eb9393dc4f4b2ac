/*
 * Reads the device's phone number and network operator name through TelephonyManager and keeps
 * them in static fields shared by all callers. The operator name is reduced to a one-byte carrier
 * code, 'S', 'L' or 'K', by substring tests. refresh uses a number supplied by the caller, while
 * load reads the number from the device and normalizes it; the init overloads only delegate to
 * these. getLineNumber returns null until one of them has run.
 */
package com.dalleria.mvaccine.crypto;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Holds the device's line number and a carrier code derived from the
 * network operator name.
 */
public final class SimInfo {

    public static final int STATE_READY = 1;

    private static SimInfo instance;

    public static final int STATE_ABSENT = 0;

    private static String lineNumber;

    public static byte carrierCode;

    /**
     * Sets the carrier code from the network operator name and stores {@code number}
     * as the line number.
     */
    public static void refresh(String number, Context context) {
        String operator = ((TelephonyManager) context.getSystemService(StringCodec.getString("")))
                .getNetworkOperatorName();

        // Tests run in order and the first match wins, so 'S' takes precedence; both inner
        // branches below assign 'L', so reaching them always gives 'L', and any other name falls
        // through to 'K'.
        if (operator.indexOf(BigIntOps.getString("")) != -1) {
            carrierCode = 'S';
        } else if (operator.indexOf(StringCodec.getString("")) == -1
                && (operator.indexOf(BigIntOps.getString("")) != -1
                || operator.indexOf(StringCodec.getString("")) == -1)) {
            if (operator.indexOf(BigIntOps.getString("")) != -1) {
                carrierCode = 'L';
            } else {
                carrierCode = 'L';
            }
        } else {
            carrierCode = 'K';
        }

        // The number is stored exactly as passed, including null, unlike load, which never leaves
        // it null.
        lineNumber = number;
        DebugLog.logMessage(StringCodec.getString("") + carrierCode + BigIntOps.getString("")
                + lineNumber + StringCodec.getString(""));
    }

    /**
     * Reads the line number and carrier code from TelephonyManager.
     */
    public static void load(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringCodec.getString(""));

        String line1Number = tm.getLine1Number();
        lineNumber = line1Number;
        // Null and two specific sentinel values all collapse to an empty string, so the startsWith
        // call below never receives null.
        if (line1Number == null) {
            lineNumber = "";
        } else if (line1Number.equals(BigIntOps.getString(""))) {
            lineNumber = "";
        } else if (lineNumber.equals(StringCodec.getString(""))) {
            lineNumber = "";
        }

        if (lineNumber.startsWith(BigIntOps.getString(""))) {
            // String.replace substitutes every occurrence of the pattern, not only the leading
            // prefix that the test checked.
            lineNumber = lineNumber.replace(StringCodec.getString(""), BigIntOps.getString(""));
        }

        String operator = tm.getNetworkOperatorName();
        if (operator.indexOf(StringCodec.getString("")) != -1) {
            carrierCode = 'S';
        } else if (operator.indexOf(BigIntOps.getString("")) == -1
                && (operator.indexOf(StringCodec.getString("")) != -1
                || operator.indexOf(BigIntOps.getString("")) == -1)) {
            if (operator.indexOf(StringCodec.getString("")) != -1) {
                carrierCode = 'L';
            } else {
                carrierCode = 'L';
            }
        } else {
            carrierCode = 'K';
        }

        DebugLog.logMessage(BigIntOps.getString("") + carrierCode + StringCodec.getString("")
                + lineNumber + BigIntOps.getString("") + tm.getNetworkOperator()
                + StringCodec.getString("") + tm.getNetworkOperatorName()
                + BigIntOps.getString(""));
    }

    public static void init(Context context) {
        load(context);
    }

    public static void init(String number, Context context) {
        refresh(number, context);
    }

    /** Returns the singleton instance, creating it if necessary. */
    public static SimInfo getInstance() {
        // The instance carries no state of its own, because every field of this class is static.
        if (instance == null) {
            instance = new SimInfo();
        }
        return instance;
    }

    public static String getLineNumber()    { return lineNumber; }

    public static byte getCarrierCode()     { return carrierCode; }

    public static int getStatus() {
        // Always reports STATE_ABSENT, whatever load or refresh has stored.
        return STATE_ABSENT;
    }

    /**
     * 75 is the character code of 'K', the same value as the fallback carrier code.
     */
    public static byte getDefaultCode()      { return 75; }
}
