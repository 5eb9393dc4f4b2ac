/*
 * Receives a start signal and shapes, with or without payload bytes.
 */
package com.raltetix.rc.rcve.core.connection;

import com.raltetix.rc.rcve.core.draw.shape.Shape;

public interface SessionEventListener {

    void onStart();

    void onPacket(Shape shape);

    void onPacketData(Shape shape, byte[] payload);

}
