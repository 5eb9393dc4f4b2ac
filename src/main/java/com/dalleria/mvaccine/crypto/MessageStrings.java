package com.dalleria.mvaccine.crypto;

import java.io.IOException;

/**
 * Holder of hidden strings (each call hands its argument back unchanged) and the message codec
 * of the authentication protocol: a message is its body behind a two-byte big-endian length.
 */
public final class MessageStrings {
    public static String text(String s) {
        return s;
    }

    public static String get(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }

    public byte[] wrap(byte[] body) {
        byte[] out = new byte[body.length + 2];
        out[0] = (byte) (body.length >>> 8 & 255);
        out[1] = (byte) (body.length & 255);
        System.arraycopy(body, 0, out, 2, body.length);
        return out;
    }

    public byte[] unwrap(byte[] message) throws IOException {
        if (message == null || message.length < 2) {
            throw new IOException("malformed message");
        }
        int length = ((message[0] & 255) << 8) + (message[1] & 255);
        if (length != message.length - 2) {
            throw new IOException("malformed message");
        }
        byte[] body = new byte[length];
        System.arraycopy(message, 2, body, 0, length);
        return body;
    }

    public byte[] emptyMessage() {
        return wrap(new byte[0]);
    }

    /** The status code a message carries in its first body byte. */
    public int readCode(byte[] message) throws IOException {
        byte[] body = unwrap(message);
        if (body.length < 1) {
            throw new IOException("malformed message");
        }
        return body[0] & 255;
    }

    public byte[] computeMac(byte[] key, byte[] data) {
        HmacSha1 mac = new HmacSha1(key);
        mac.update(data);
        return mac.digest();
    }
}
