/*
 * Collects byte chunks in arrival order and joins them into one array; the running totalLength
 * lets toByteArray allocate the result once.
 */
package com.raltetix.rc.rcve.core.connection;

import java.util.ArrayList;
import java.util.List;

/**
 * 조각 단위의 패킷을 결합하는 도구.
 */
final class ChunkBuffer {
    private List<byte[]> chunks;
    final ProtocolSession owner;
    int totalLength;

    ChunkBuffer(ProtocolSession bSession) {
        this.owner = bSession;
        this.chunks = new ArrayList<byte[]>();
        this.totalLength = 0;
    }

    /**
     * The array is stored by reference, so later changes to it show up in toByteArray.
     */
    public void append(byte[] data) {
        this.chunks.add(data);
        this.totalLength += data.length;
    }

    public byte[] toByteArray() {
        // For chunks of 3 and 2 bytes the result has 5 bytes, with the second chunk copied at
        // index 3; with no chunks it is empty.
        byte[] result = new byte[this.totalLength];
        int currentIndex = 0;

        for (byte[] chunk : this.chunks) {
            System.arraycopy(chunk, 0, result, currentIndex, chunk.length);
            currentIndex += chunk.length;
        }

        return result;
    }

    public void clear() {
        this.chunks.clear();
        this.totalLength = 0;
    }
}
