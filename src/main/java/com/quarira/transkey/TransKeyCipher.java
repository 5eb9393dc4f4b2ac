package com.quarira.transkey;

import com.quarira.transkey.cmvp.CMVP_Wrapper;

/**
 * The keypad's cipher: each typed key is one 16-byte block (keypad type + 1, key index + 1,
 * random bytes) encrypted with SEED under the secure key through the crypto module.
 */
public class TransKeyCipher {

    private byte[] secureKey;

    public TransKeyCipher(String algorithm) {
        if (!"SEED".equals(algorithm)) {
            throw new IllegalArgumentException("unsupported cipher " + algorithm);
        }
    }

    public void setSecureKey(byte[] key) {
        this.secureKey = key;
    }

    public byte[] getSecureKey() {
        return secureKey;
    }

    public void generateSecureKey() {
        this.secureKey = CMVP_Wrapper.getInstance().GenerateSecureKey();
    }

    public byte[] encryptData(byte[] plain, int size) {
        return CMVP_Wrapper.getInstance().encryptData(plain, size, secureKey);
    }

    public byte[] decryptData(byte[] data, int size) {
        return CMVP_Wrapper.getInstance().decryptData(data, size, secureKey);
    }

    /** Lower-case hex of the bytes; "" for none. */
    public static String asHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** The character of a key-code table word (its low 16 bits). */
    public static int DEC_WORD(int word) {
        return word & 0xFFFF;
    }

    /**
     * Decrypts the hex cipher blocks and writes the typed character of each into plain, one per
     * block, through the keypad's key-code tables. False when there are fewer blocks than plain
     * holds, or a block names no key.
     */
    public boolean getDecryptCipherData(String cipherHex, byte[] plain) {
        if (cipherHex == null || secureKey == null || cipherHex.length() < plain.length * 32) {
            return false;
        }
        byte[] data = Utils.hexToByteArray(cipherHex.substring(0, plain.length * 32));
        if (data == null) {
            return plain.length == 0;
        }
        byte[] blocks = decryptData(data, data.length);
        for (int i = 0; i < plain.length; i++) {
            int keypad = blocks[i * 16] - 1;
            int index = blocks[i * 16 + 1] - 1;
            int[] table = KeypadView.keyCodeTable(keypad);
            if (table == null || index < 0 || index >= table.length) {
                return false;
            }
            plain[i] = (byte) DEC_WORD(table[index]);
        }
        return true;
    }
}
