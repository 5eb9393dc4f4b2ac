/*
 * Holds one reusable ByteBuffer from PacketEncoder. release drops it, so the next acquire
 * allocates afresh.
 */
package com.raltetix.net.session;

import com.raltetix.protocol.packet.PacketEncoder;

import java.nio.ByteBuffer;

public final class ReusableBuffer {
    private ByteBuffer buffer;

    public ReusableBuffer(int size) {
        buffer = PacketEncoder.getInstance().allocateBuffer(size);
    }

    // Reallocates only when the current buffer is missing or too small.
    public ByteBuffer acquire(int size) {
        if (buffer == null || buffer.capacity() < size) {
            buffer = PacketEncoder.getInstance().allocateBuffer(size);
        }
        // Resets the window to the requested size without clearing old bytes: at capacity 1024,
        // acquire(512) reuses the buffer and acquire(2048) reallocates.
        buffer.position(0);
        buffer.limit(size);
        return buffer;
    }

    public void release() {
        buffer = null;
    }
}
