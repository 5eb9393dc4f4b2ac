/*
 * Plain mutable holder of counts, offsets, a byte buffer, two flags and an int, all starting at
 * zero, null or false.
 */
package com.dalleria.mvaccine.crypto;

public final class CertData {
    public int entryCount = 0;
    public int serialLength = 0;
    public int offset = 0;
    public int endOffset = 0;
    public int segments = 0;
    public byte[] data = null;
    public boolean valid = false;
    public boolean booleanValue = false;
    public int intValue = 0;
}
