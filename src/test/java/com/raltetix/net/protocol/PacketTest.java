package com.raltetix.net.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;

import org.junit.Test;

// A packet is framed as type (1 byte), length (4), status (1) and, with a payload, its length (4) and bytes.
public class PacketTest {

    private static ByteBuffer frame(Packet packet) {
        ByteBuffer buffer = ByteBuffer.allocate(packet.getEncodedSize());
        packet.write(buffer);
        buffer.position(0);
        return buffer;
    }

    private static Packet read(ByteBuffer buffer) throws Exception {
        Packet packet = new Packet(buffer);
        packet.readBody(buffer);
        return packet;
    }

    @Test
    public void payloadPacketReadsBackAsWritten() throws Exception {
        byte[] payload = { 9, 8, 7 };
        Packet sent = new Packet(240, 201, payload);
        ByteBuffer buffer = frame(sent);

        assertEquals(Packet.HEADER_LENGTH + 1 + 4 + payload.length, sent.getEncodedSize());
        Packet received = read(buffer);
        assertEquals(240, received.getType());
        assertEquals(201, received.getStatus());
        assertArrayEquals(payload, received.getPayload());
    }

    @Test
    public void statusOnlyPacketHasNoPayload() throws Exception {
        Packet received = read(frame(new Packet(232, 3)));

        assertEquals(232, received.getType());
        assertEquals(3, received.getStatus());
        assertEquals(0, received.getPayloadLength());
    }

    @Test
    public void payloadSliceIsFramedFromItsOffset() throws Exception {
        byte[] data = { 1, 2, 3, 4, 5 };
        Packet received = read(frame(new Packet(240, 104, data, 2, 3)));

        assertArrayEquals(new byte[] { 4, 5 }, received.getPayload());
    }

    @Test
    public void payloadLengthDisagreeingWithPacketLengthIsRefused() {
        ByteBuffer buffer = frame(new Packet(240, 10, new byte[] { 1, 2, 3, 4 }));
        buffer.putInt(Packet.HEADER_LENGTH + 1, 3);
        buffer.position(0);
        try {
            read(buffer);
            fail("a wrong payload length must not be read");
        } catch (Exception expected) {
        }
    }
}
