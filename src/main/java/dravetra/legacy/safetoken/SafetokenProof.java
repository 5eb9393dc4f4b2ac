package dravetra.legacy.safetoken;

import dravetra.legacy.bytes.ByteArrays;
import dravetra.legacy.bytes.BigIntCodec;
import dravetra.legacy.bytes.StringPadder;
import dravetra.legacy.crypto.HmacSha1;

import java.io.ByteArrayOutputStream;

public class SafetokenProof {
    private byte[] identifierBytes = null;
    private byte[] randomBytes = null;
    private byte[] messageBytes = null;
    private byte[] signatureBytes = null;
    private byte[] remainderBytes = null;
    private short versionNumber = 0;

    public SafetokenProof() {
    }

    public SafetokenProof(String proof) throws SafetokenException {
        this.fromString(proof);
    }

    public SafetokenProof(byte[] identifierBytes, byte[] randomBytes, byte[] messageBytes, short versionNumber) {
        this.identifierBytes = identifierBytes;
        this.randomBytes = randomBytes;
        this.messageBytes = messageBytes;
        this.signatureBytes = null;
        this.remainderBytes = null;
        this.versionNumber = versionNumber;
    }

    public SafetokenProof(byte[] identifierBytes, byte[] randomBytes, byte[] messageBytes, byte[] remainderBytes, short versionNumber) {
        this.identifierBytes = identifierBytes;
        this.randomBytes = randomBytes;
        this.messageBytes = messageBytes;
        this.signatureBytes = null;
        this.remainderBytes = remainderBytes;
        this.versionNumber = versionNumber;
    }

    public void fromString(String proofString) throws SafetokenException {
        int i,l,q;
        byte[] data;

        if(proofString == null) {
            throw new SafetokenException("invalid args: token proof string is null");
        }

        try {
            data = BigIntCodec.decode(proofString);

            i = 0;
            l = ((int)data[i] & 0xff);
            this.identifierBytes = ByteArrays.copyOfRange(data, ++i, i + l);

            i = i + l;
            l = ((int)data[i] & 0xff);
            this.messageBytes = ByteArrays.copyOfRange(data, ++i, i + l);

            i = i + l;
            l = ((int)data[i] & 0xff);
            this.randomBytes = ByteArrays.copyOfRange(data, ++i, i + l);

            i = i + l;
            l = ((int)data[i] & 0xff);
            this.signatureBytes = ByteArrays.copyOfRange(data, ++i, i + l + 64);

            i = i + l + 64;
            q = ((int)data[i++] & 0xff);
            if(q > 0) {
                l = q + 64;
                this.remainderBytes = ByteArrays.copyOfRange(data, i, i + l);

                // the remainder is stored masked with the signature
                for(q = 0; q < this.remainderBytes.length; q++) {
                    this.remainderBytes[q] = (byte)(((int)(this.remainderBytes[q] ^ this.signatureBytes[q])) & 0xff);
                }

                i = i + l;
            }

            this.versionNumber = BigIntCodec.readShort(data, i);
        }

        catch(Exception e) {
            throw new SafetokenException(e);
        }
    }

    public String getOtpNumber(int len) throws SafetokenException {
        int offset;
        int optValue;
        HmacSha1 mac;
        byte[] hash;
        byte[] signature;

        try {
            signature = this.signature();

            offset = (int)signature.length;
            mac = new HmacSha1(signature, 0, offset);
            mac.updateRange(signature, offset, signature.length - offset);
            hash = mac.doFinal();

            // dynamic truncation of the hash
            offset = (int)hash[hash.length - 1] & '\u000f';
            optValue = ((int)hash[offset + 0] & '\u007f') << 24 | ((int)hash[offset + 1] & '\u00ff') << 16 | ((int)hash[offset + 2] & '\u00ff') << 8 | (int)hash[offset + 3] & '\u00ff';

            return StringPadder.pad(Integer.toString(optValue % (int)Math.pow(10.0, (double)len)), len, '0', false);
        }

        catch(Exception e) {
            throw new SafetokenException(e);
        }
    }

    public byte[] identifier() {
        return this.identifierBytes;
    }

    public byte[] identifier(byte[] i) {
        return this.identifierBytes = i;
    }

    public byte[] message() {
        return this.messageBytes;
    }

    public byte[] message(byte[] m) {
        return this.messageBytes = m;
    }

    public byte[] random() {
        return this.randomBytes;
    }

    public byte[] random(byte[] r) {
        return this.randomBytes = r;
    }

    public byte[] remainder() {
        return this.remainderBytes;
    }

    public byte[] remainder(byte[] r) {
        return this.remainderBytes = r;
    }

    public byte[] signature() {
        return this.signatureBytes;
    }

    public byte[] signature(byte[] s) {
        return this.signatureBytes = s;
    }

    @Override
    public String toString() {
        ByteArrayOutputStream out = null;
        int i;
        byte[] proof;

        out = new ByteArrayOutputStream();

        try {
            out.write(this.identifierBytes.length & 255);
            out.write(this.identifierBytes, 0, this.identifierBytes.length);

            out.write(this.messageBytes.length & 255);
            out.write(this.messageBytes, 0, this.messageBytes.length);

            out.write(this.randomBytes.length & 255);
            out.write(this.randomBytes, 0, this.randomBytes.length);

            out.write(this.signatureBytes.length - 64 & 255);
            out.write(this.signatureBytes, 0, this.signatureBytes.length);

            if(this.remainderBytes == null) {
                out.write(0);
            }
            else {
                out.write(this.remainderBytes.length - 64 & 255);

                for(i = 0; i < this.remainderBytes.length; i++) {
                    out.write(((int)(this.remainderBytes[i] ^ this.signatureBytes[i])) & 255);
                }
            }

            out.write(this.versionNumber >> 8 & 255);
            out.write(this.versionNumber >> 0 & 255);

            return BigIntCodec.encode(out.toByteArray());
        }

        finally {
            try {
                out.close();
            }

            catch(Exception ee) {}
        }
    }

    public boolean verifyOtpNumber(String otpNumber) throws SafetokenException {
        if(otpNumber == null) {
            throw new SafetokenException("invalid args: otp is null");
        }

        // a code shorter than the six digits of an HOTP is refused, not compared
        return otpNumber.length() >= 6 && this.getOtpNumber(otpNumber.length()).equals(otpNumber);
    }

    public short version() {
        return this.versionNumber;
    }

    public short version(short v) {
        return this.versionNumber = v;
    }
}
