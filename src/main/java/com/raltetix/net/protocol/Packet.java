/*
 * Represents one framed message: a type byte, a four-byte length, a status byte, then optionally a
 * four-byte payload length and the payload bytes. Outgoing packets are built from a type, a status
 * and a payload slice, and serialised with write. Incoming ones are read in two steps: the
 * ByteBuffer constructor takes the five-byte header, then readBody reads the rest from the same
 * buffer. The length field counts everything after the header.
 */
package com.raltetix.net.protocol;

import com.raltetix.rc.encode.EncodeController;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public final class Packet {
    /**
     * Type byte plus four-byte length field; the length field does not count these five bytes.
     */
    public static final int HEADER_LENGTH = 5;

    private static final int TYPE_SIZE = 1;
    private static final int STATUS_SIZE = 1;
    private static final int INT_SIZE = 4;
    private static final int LENGTH_SIZE = 4;

    private int type;
    private int length;
    private int status = 0;
    private byte[] payload = null;
    private int payloadLength = 0;
    private int payloadOffset = 0;

    public Packet(int type, int status) {
        this.type = type;
        // A status-only packet has length 1, so its encoded size is 6.
        this.length = STATUS_SIZE;
        this.status = status;
    }

    public Packet(ByteBuffer buffer) {
        readHeader(buffer);
    }

    public Packet(int type, int status, byte[] payload) {
        this(type, status, payload, payload.length);
    }

    public Packet(int type, int status, byte[] payload, int payloadLength) {
        this(type, status, payload, payloadLength, 0);
    }

    public Packet(int type, int status, byte[] payload, int payloadLength, int payloadOffset) {
        this(type, status);
        // Invalid arguments, such as a null array or a slice running past its end, fall back to
        // the status-only packet instead of failing.
        if (payload == null || payloadLength <= 0 || payloadOffset < 0 || payload.length < payloadOffset + payloadLength) {
            return;
        }
        // For a 10-byte payload, length becomes 10 + 4 + 1 = 15 and the encoded size 20.
        this.length = payloadLength + LENGTH_SIZE + STATUS_SIZE;
        this.payloadLength = payloadLength;
        // The array is stored by reference, so later changes to it alter what write sends.
        this.payload = payload;
        this.payloadOffset = payloadOffset;
    }

    // The payload is copied into the backing array without advancing the buffer position.
    public ByteBuffer write(ByteBuffer buffer) throws BufferOverflowException {
        buffer.put((byte) type);
        buffer.putInt(length);
        buffer.put((byte) status);
        if (getPayloadLength() > 0) {
            buffer.putInt(payloadLength);
            // Needs an array-backed buffer, since array() throws on a direct one.
            System.arraycopy(payload, payloadOffset, buffer.array(), buffer.position(), payloadLength);
        }
        return buffer;
    }

    public int getEncodedSize() {
        return length + HEADER_LENGTH;
    }

    private void readHeader(ByteBuffer buffer) {
        // Masks to 0..255 so a type byte above 127 does not read as negative.
        type = buffer.get() & 0xFF;
        length = buffer.getInt();
    }

    public void readBody(ByteBuffer buffer) throws Exception {
        status = buffer.get() & 0xFF;
        // Length 1 means status only, so no payload-length field follows.
        if (length <= STATUS_SIZE) {
            return;
        }
        payloadLength = buffer.getInt();
        // Rejects a payload length that disagrees with the header, is negative or exceeds the
        // bytes left; a header length of 15 needs exactly 10.
        if (payloadLength != length - LENGTH_SIZE - STATUS_SIZE || payloadLength < 0 || payloadLength > buffer.remaining()) {
            throw new Exception(ConnectionOptions.xorDecode("") + toString());
        }
        payload = new byte[payloadLength];
        // Copies from the backing array without advancing, so the buffer position is left at the
        // payload start.
        System.arraycopy(buffer.array(), buffer.position(), payload, 0, payloadLength);
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getPayloadLength() {
        return payloadLength;
    }

    public boolean hasPayload() {
        return length > 0;
    }

    public int getLength() {
        return length;
    }

    @Override
    public String toString() {
        return ConnectionOptions.xorDecode("") + type + EncodeController.decodeString("") + ConnectionOptions.xorDecode("") + status + EncodeController.decodeString("") + ConnectionOptions.xorDecode("") + length + EncodeController.decodeString("") + ConnectionOptions.xorDecode("") + getPayloadLength() + EncodeController.decodeString("");
    }

    // Decodes a string by XOR-ing characters from the end with two alternating keys.
    public static String xorDecode(String str) {
        int len = str.length();
        char[] buf = new char[len];
        int i;
        for (i = len - 1; i >= 0; --i) {
            buf[i] = (char)(str.charAt(i) ^ 41);
            if (--i < 0) break;
            buf[i] = (char)(str.charAt(i) ^ 31);
        }
        return new String(buf);
    }

    public static String decodeString(String value) {
        return value;
    }
}
