package com.raltetix.protocol.packet;

import android.text.TextUtils;

import java.nio.ByteBuffer;

/**
 * Base class for protocol payload fields.
 */
public abstract class PayloadField {

    public abstract int size();

    public abstract void writeTo(final ByteBuffer byteBuffer);

    void writeString(final ByteBuffer byteBuffer, final String value) {
        if (TextUtils.isEmpty(value)) {
            byteBuffer.putInt(0);
            return;
        }
        final byte[] bytes = value.getBytes(PacketEncoder.CHARSET);
        byteBuffer.putInt(bytes.length);
        byteBuffer.put(bytes);
    }

    int stringSize(final String value) {
        if (TextUtils.isEmpty(value)) {
            return intSize(0);
        }
        return intSize(value.getBytes(PacketEncoder.CHARSET).length) + value.getBytes(PacketEncoder.CHARSET).length;
    }

    void writeInt(final ByteBuffer byteBuffer, final int value) {
        byteBuffer.putInt(value);
    }

    public static String decodeString(String str) {
        int len = str.length();
        char[] decoded = new char[len];
        int idx = len - 1;
        while (true) {
            if (idx >= 0) {
                decoded[idx] = (char)(str.charAt(idx) ^ '-');
                idx--;
                if (idx < 0) break;
                decoded[idx] = (char)(str.charAt(idx) ^ '\\');
                idx--;
                if (idx < 0) break;
            } else {
                break;
            }
        }
        return new String(decoded);
    }

    int intSize(final int value) {
        return 4;
    }

    public static String decode(String value) {
        return value;
    }
}
