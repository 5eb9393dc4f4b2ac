package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.junit.Test;

/** Opening a password-protected key file (PBKDF2 and SEED-CBC); its OIDs are empty, as the blanked ones expect. */
public class KeyFileTest {
    private static final BerCodec ber = new BerCodec();
    private static final byte[] SALT = {1, 2, 3, 4, 5, 6, 7, 8};
    private static final byte[] IV = "0123456789abcdef".getBytes();
    private static final byte[] MAC = new byte[20];
    private static final byte[] EMPTY_OID = {6, 0};

    private static byte[] keyFile(String password) throws Exception {
        java.util.Arrays.fill(MAC, (byte) 0x11);
        byte[] content = TestKeys.seq(new byte[] {2, 1, 0}, TestKeys.seq(ber.wrapOctetString("key".getBytes())), ber.wrapOctetString(MAC));
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                .generateSecret(new PBEKeySpec(password.toCharArray(), SALT, 1024, 128)).getEncoded();
        PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SEEDEngine()));
        seed.init(true, new ParametersWithIV(new KeyParameter(key), IV));
        byte[] sealed = new byte[seed.getOutputSize(content.length)];
        seed.doFinal(sealed, seed.processBytes(content, 0, content.length, sealed, 0));

        byte[] kdf = TestKeys.seq(EMPTY_OID, TestKeys.seq(ber.wrapOctetString(SALT), new byte[] {2, 2, 4, 0}));
        byte[] cipher = TestKeys.seq(EMPTY_OID, ber.wrapOctetString(IV));
        return TestKeys.seq(TestKeys.seq(EMPTY_OID, TestKeys.seq(kdf, cipher)), ber.wrapOctetString(sealed));
    }

    @Test
    public void opensWithTheRightPasswordOnly() throws Exception {
        byte[] file = keyFile("Right123!");
        SignedPayload opened = new EnvelopeCipher().parseSignedPayload(file, "Right123!".getBytes());
        assertArrayEquals(MAC, opened.getMac());
        assertArrayEquals(TestKeys.seq(ber.wrapOctetString("key".getBytes())), opened.getSignedData());
        assertNull(new EnvelopeCipher().parseSignedPayload(file, "Wrong123!".getBytes()));
    }
}
