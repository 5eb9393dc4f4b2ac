package com.raltetix.protocol.packet;

import com.raltetix.jni.RC45;
import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.core.net.ByteUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class PacketEncoder {

    private static final int HEADER_LENGTH = 4;
    private static final int OPCODE_LENGTH = 1;
    // 1 byte for opcode + 4 byte for int
    private static final int INT_PACKET_LENGTH = 5;
    public static final int TWO_INT_PACKET_LENGTH = INT_PACKET_LENGTH + 4;

    public static final int EXTENDED_PACKET_LENGTH = INT_PACKET_LENGTH + 8 + 4;

    public static final ByteOrder BYTE_ORDER = ByteOrder.LITTLE_ENDIAN;
    public static final Charset CHARSET = Charset.forName(ByteUtils.descrambleString(""));
    private final RC45 rc45Codec = new RC45();

    PacketEncoder() {
    }

    public static PacketEncoder getInstance() {
        return EncoderHolder.ENCODER;
    }

    public int encodeBytes(byte[] bytes) {
        try {
            int i = rc45Codec.rc45_d2n(bytes, bytes.length);
            return i;
        } catch (Exception e) {
            Logger.logWarn(e);
        }
        return -1;
    }

    public int encodeBuffer(ByteBuffer buffer) {
        return encodeBytes(buffer.array());
    }

    public ByteBuffer allocateBuffer(int length) {
        return ByteBuffer.allocate(length).order(BYTE_ORDER);
    }

    public int encodeOpcode2(int messageId) {
        ByteBuffer buffer = allocateBuffer(INT_PACKET_LENGTH);
        buffer.put(Opcodes.BYTE_2);
        buffer.putInt(messageId);
        return encodeBuffer(buffer);
    }

    public int connect(int messageId) {
        return encodeOpcode2(messageId);
    }

    public int encodeOpcode21(int messageId) {
        ByteBuffer buffer = allocateBuffer(INT_PACKET_LENGTH);
        buffer.put(Opcodes.BYTE_21);
        buffer.putInt(messageId);
        return encodeBuffer(buffer);
    }

    public int encodeOpcode18(int messageId) {
        ByteBuffer buffer = allocateBuffer(INT_PACKET_LENGTH);
        buffer.put(Opcodes.BYTE_18);
        buffer.putInt(messageId);
        return encodeBuffer(buffer);
    }

    public int encodeWithPayload(int messageId, String password, ConnectionOptions options) {
        final ConnectionRequest connectionRequest = new ConnectionRequest(messageId, password, options);
        int length = connectionRequest.size() + 1;
        final ByteBuffer buffer = allocateBuffer(length);
        buffer.put(Opcodes.BYTE_10);
        connectionRequest.writeTo(buffer);
        return encodeBuffer(buffer);
    }

    public int encodeOpcode25(int messageId) {
        ByteBuffer buffer = allocateBuffer(INT_PACKET_LENGTH);
        buffer.put(Opcodes.BYTE_25);
        return encodeBuffer(buffer);
    }

    public int encodeOpcode26(int messageId) {
        ByteBuffer buffer = allocateBuffer(INT_PACKET_LENGTH);
        buffer.put(Opcodes.BYTE_26);
        return encodeBuffer(buffer);
    }

    public int encodeOpcode18Empty(int messageId) {
        ByteBuffer buffer = allocateBuffer(INT_PACKET_LENGTH);
        buffer.put(Opcodes.BYTE_18);
        return encodeBuffer(buffer);
    }

    public int encodeOpcode11(int messageId) {
        ByteBuffer buffer = allocateBuffer(INT_PACKET_LENGTH);
        buffer.put(Opcodes.BYTE_11);
        buffer.putInt(messageId);
        return encodeBuffer(buffer);
    }

    public int encodeOpcode1(int messageId) {
        ByteBuffer buffer = allocateBuffer(INT_PACKET_LENGTH);
        buffer.put(Opcodes.BYTE_1);
        buffer.putInt(messageId);
        return encodeBuffer(buffer);
    }

    public int encodeOpcode14(int messageId, ByteBuffer buffer, int number) {
        buffer.put(Opcodes.BYTE_14);
        buffer.putInt(messageId);
        buffer.putInt(number);
        buffer.putInt(10);
        buffer.putInt(0);
        return encodeBuffer(buffer);
    }

    public int encodeOpcode12(int messageId, ByteBuffer buffer, Packet pkt) {
        buffer.put(Opcodes.BYTE_12);
        buffer.putInt(messageId);
        buffer.putInt(pkt.getEncodedSize());
        pkt.write(buffer);
        return encodeBuffer(buffer);
    }

}
