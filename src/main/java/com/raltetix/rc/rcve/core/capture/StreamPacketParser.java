package com.raltetix.rc.rcve.core.capture;

import android.util.Base64;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.Packet;
import com.raltetix.rc.rcve.core.decoder.CodecFactory;
import com.raltetix.rc.rcve.core.net.ByteUtils;

public final class StreamPacketParser {
    public final int packetTypeNone = 0;
    public final int packetTypeA = 1;
    public final int packetTypeB = 2;
    byte[] firstBytes;
    int firstBodyLength;
    byte[] secondBytes;
    int secondBodyLength;
    String hexHeader;
    String firstHex;
    String secondHex;
    byte[] firstBuffer;
    int firstLength;
    byte[] secondBuffer;
    int secondLength;
    String message;

    public StreamPacketParser() {
        this.hexHeader = new String();
        this.firstHex = new String();
        this.secondHex = new String();
        this.firstBytes = new byte[50];
        this.secondBytes = new byte[50];
        this.firstBuffer = new byte[50];
        this.secondBuffer = new byte[50];
    }

    public String parseStream(final byte[] array, final int n) {
        this.parseFrames(array, n);
        this.encodeFirst();
        this.encodeSecond();
        this.buildHexHeader();
        this.buildMessage();
        return this.message;
    }

    // Scans for 00 00 01 start codes and copies out the units whose header type selects the first or second buffer.
    public int parseFrames(final byte[] array, final int n) {
        int offset = 0;
        int searching = 1;
        int position = 0;
        int state = 0;
        int packetType = 0;
        int start = 4;
        int unitCount = 0;
        while (offset < n && searching != 0) {
            final byte b = array[offset];
            ++position;
            ++offset;
            if (state == 0 || state == 1 || state == 2) {
                if (b == 0) {
                    ++state;
                    continue;
                }
                if (b == 1 && state == 2) {
                    // the 0x01 byte is read again in the next state
                    --offset;
                    --position;
                    ++state;
                    continue;
                }
                state = 0;
                continue;
            }
            if (state == 3) {
                if (b == 1) {
                    if (position != 4) {
                        // the start code that ends this unit has four bytes or three
                        final int codeLength = array[offset - 4] == 0 ? 4 : 3;
                        if (packetType == 1) {
                            final int length = position - start;
                            final int bodyLength = length - codeLength;
                            Logger.logDebug(new StringBuilder().insert(0, Packet.xorDecode("")).append(length).toString());
                            System.arraycopy(array, start, this.firstBytes, 0, bodyLength);
                            start -= 4;
                            final int fullLength = bodyLength + 4;
                            System.arraycopy(array, start, this.firstBuffer, 0, fullLength);
                            this.firstBodyLength = bodyLength;
                            this.firstLength = fullLength;
                            start = position;
                        } else if (packetType == 2) {
                            final int length = position - start;
                            final int bodyLength = length - codeLength;
                            Logger.logDebug(new StringBuilder().insert(0, CodecFactory.decodeXor("")).append(length).toString());
                            System.arraycopy(array, start, this.secondBytes, 0, bodyLength);
                            start -= 4;
                            final int fullLength = bodyLength + 4;
                            System.arraycopy(array, start, this.secondBuffer, 0, fullLength);
                            this.secondBodyLength = bodyLength;
                            this.secondLength = fullLength;
                            start = position;
                            searching = 0;
                        }
                    }
                    ++state;
                    continue;
                }
                state = 0;
                continue;
            }
            if (state != 4) {
                continue;
            }
            final int forbiddenBit = (b & 0x80) >> 7;
            final int refIdc = (b & 0x60) >> 5;
            final int unitType = b & 0x1F;
            final String typeName;
            switch (unitType) {
                case 1:
                    typeName = Packet.xorDecode("");
                    break;
                case 20:
                    typeName = CodecFactory.decodeXor("");
                    break;
                case 5:
                    typeName = CodecFactory.decodeXor("");
                    break;
                case 6:
                    typeName = Packet.xorDecode("");
                    break;
                case 7:
                    typeName = CodecFactory.decodeXor("");
                    packetType = 1;
                    break;
                case 8:
                    typeName = Packet.xorDecode("");
                    packetType = 2;
                    break;
                case 14:
                    typeName = CodecFactory.decodeXor("");
                    break;
                case 15:
                    typeName = Packet.xorDecode("");
                    break;
                default:
                    typeName = Packet.xorDecode("");
                    break;
            }
            final StringBuilder sb = new StringBuilder().insert(0, CodecFactory.decodeXor("")).append(unitCount).append(Packet.xorDecode("")).append(position - 5).append(CodecFactory.decodeXor("")).append(forbiddenBit).append(Packet.xorDecode("")).append(refIdc).append(CodecFactory.decodeXor(""));
            ++unitCount;
            Logger.logDebug(sb.append(typeName).toString());
            if (unitType != 20 && unitType != 14) {
                state = 0;
                continue;
            }
            ++state;
        }
        return 0;
    }

    public String encodeFirst() {
        this.firstHex = Base64.encodeToString(this.firstBytes, 0, this.firstBodyLength, 2);
        return this.firstHex;
    }

    public String encodeSecond() {
        this.secondHex = Base64.encodeToString(this.secondBytes, 0, this.secondBodyLength, 2);
        return this.secondHex;
    }

    public String buildHexHeader() {
        this.hexHeader = toHexString(this.firstBytes, 1, 3);
        return this.hexHeader;
    }

    public void buildMessage() {
        this.message = new StringBuilder().insert(0, CodecFactory.decodeXor("")).append(this.buildHexHeader()).append(Packet.xorDecode("")).append(new String(this.firstHex)).append(CodecFactory.decodeXor("")).append(new String(this.secondHex)).toString();
        Logger.logDebug(this.message);
    }

    public byte[] wrapPacket(final byte[] source_buff, final int source_len) {
        final byte[] dst = new byte[700];
        ByteUtils.putShortLe(source_len, dst, 0);
        System.arraycopy(source_buff, 0, dst, 2, source_len);
        ByteUtils.putShortLe(0, dst, 2);
        return dst;
    }

    public byte[] buildHeader() {
        final byte[] dst = new byte[4];
        ByteUtils.putShortLe(640, dst, 0);
        ByteUtils.putShortLe(480, dst, 2);
        return dst;
    }

    public byte[] toPacket() {
        final byte[] dst = new byte[this.firstBodyLength + 7 + this.secondBodyLength];
        dst[0] = 10;
        ByteUtils.putShortLe(480, dst, 1);
        ByteUtils.putShortLe(640, dst, 3);
        dst[5] = (byte) this.firstBodyLength;
        dst[6] = (byte) this.secondBodyLength;
        System.arraycopy(this.firstBytes, 0, dst, 7, this.firstBodyLength);
        System.arraycopy(this.secondBytes, 0, dst, 7 + this.firstBodyLength, this.secondBodyLength);
        return dst;
    }

    private static String toHexString(final byte[] array, final int n, final int n2) {
        final StringBuilder sb = new StringBuilder();
        for (int i = n; i < n + n2; ++i) {
            String hexString = Integer.toHexString(array[i] & 0xFF);
            if (hexString.length() < 2) {
                hexString = new StringBuilder().insert(0, Packet.xorDecode("")).append(hexString).toString();
            }
            sb.append(hexString);
        }
        return sb.toString();
    }
}
