package com.raltetix.protocol.packet;

/**
 * Opcode constants for RC45 protocol packets.
 */
public final class Opcodes {

    public static String decodeString(String str) {
        int len = str.length();
        char[] decoded = new char[len];
        int idx = len - 1;
        while (true) {
            if (idx >= 0) {
                decoded[idx] = (char)(str.charAt(idx) ^ 'C');
                idx--;
                if (idx < 0) break;
                decoded[idx] = (char)(str.charAt(idx) ^ 'm');
                idx--;
                if (idx < 0) break;
            } else {
                break;
            }
        }
        return new String(decoded);
    }

    public static final int CODE_20780A = 20780;
    public static final int CODE_42 = 42;
    public static final int CODE_41 = 41;
    public static final int CODE_43 = 43;
    public static final int CODE_20482 = 20482;
    public static final int CODE_20481 = 20481;
    public static final int CODE_20484 = 20484;
    public static final byte BYTE_19 = 19;
    public static final int CODE_20483 = 20483;
    public static final byte BYTE_20 = 20;
    public static final int CODE_40401 = 40401;
    public static final int CODE_20980 = 20980;
    public static final int CODE_20485 = 20485;
    public static final int CODE_2 = 2;
    public static final int CODE_20880 = 20880;
    public static final int CODE_20487 = 20487;
    public static final int CODE_0 = 0;
    public static final int CODE_40403 = 40403;
    public static final byte BYTE_21 = 21;
    public static final int CODE_20486 = 20486;
    public static final byte BYTE_2 = 2;
    public static final int CODE_40402 = 40402;
    public static final int CODE_20480 = 20480;
    public static final int CODE_20580A = 20580;
    public static final byte BYTE_13 = 13;
    public static final int CODE_20782 = 20782;
    public static final int CODE_1 = 1;
    public static final byte BYTE_10 = 10;
    public static final byte BYTE_24 = 24;
    public static final int CODE_20580B = 20580;
    public static final int CODE_21080 = 21080;
    public static final int CODE_20680A = 20680;
    public static final byte BYTE_11 = 11;
    public static final int CODE_43001 = 43001;
    public static final byte BYTE_17 = 17;
    public static final int CODE_20488 = 20488;
    public static final int CODE_43003 = 43003;
    public static final byte BYTE_16 = 16;
    public static final int CODE_4 = 4;
    public static final byte BYTE_23 = 23;
    public static final byte BYTE_22 = 22;
    public static final int CODE_20781 = 20781;
    public static final byte BYTE_12 = 12;
    public static final int CODE_20680B = 20680;
    public static final byte BYTE_25 = 25;
    public static final byte BYTE_26 = 26;
    public static final int CODE_43002 = 43002;
    public static final int CODE_40404 = 40404;
    public static final int CODE_20581 = 20581;
    public static final int CODE_20981 = 20981;
    public static final int CODE_20682 = 20682;
    public static final byte BYTE_18 = 18;
    public static final int CODE_5 = 5;
    public static final int CODE_20780B = 20780;
    public static final int CODE_20681 = 20681;
    public static final byte BYTE_15 = 15;
    public static final int CODE_20982 = 20982;
    public static final byte BYTE_1 = 1;
    public static final int CODE_3 = 3;
    public static final byte BYTE_14 = 14;

}
