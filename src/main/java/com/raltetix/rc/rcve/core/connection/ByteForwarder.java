/*
 * Passes each encoded frame it receives straight to the owning ScreenSession's dispatchData,
 * unchanged and on the calling thread.
 */
package com.raltetix.rc.rcve.core.connection;

import com.raltetix.rc.encode.EncodedDataSink;

final class ByteForwarder implements EncodedDataSink {
    final ScreenSession owner;

    ByteForwarder(ScreenSession capture) {
        this.owner = capture;
    }

    @Override
    public void onFrame(byte[] data) {
        this.owner.dispatchData(data);
    }
}
