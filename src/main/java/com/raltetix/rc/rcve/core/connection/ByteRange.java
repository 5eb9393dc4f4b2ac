/*
 * Holds four int values and the ScreenSession they belong to; all are final and fixed once by the
 * constructor.
 */
package com.raltetix.rc.rcve.core.connection;

final class ByteRange {
    final int kind;
    final int length;
    final int size;
    final int start;
    final ScreenSession owner;

    ByteRange(ScreenSession capture, int startIndex, int endExclusive, int totalLength, int kind) {
        this.owner = capture;
        this.start = startIndex;
        this.length = endExclusive;
        this.kind = totalLength;
        this.size = kind;
    }
}
