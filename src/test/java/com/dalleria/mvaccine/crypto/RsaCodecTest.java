package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.security.Signature;
import javax.crypto.Cipher;
import org.junit.Test;

public class RsaCodecTest {
    private final RsaCodec rsa = new RsaCodec();

    @Test
    public void encryptsForThePublicKeyAndDecryptsWithThePrivateOne() throws Exception {
        byte[] secret = "sixteen byte key".getBytes();
        byte[] sealed = rsa.rsaEncrypt(new RsaKey(TestKeys.publicKey()), secret);
        assertEquals(128, sealed.length);
        assertArrayEquals(secret, rsa.rsaDecrypt(new KeyParams(TestKeys.privateKey()), sealed));

        Cipher jce = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        jce.init(Cipher.DECRYPT_MODE, TestKeys.javaPrivateKey());
        assertArrayEquals(secret, jce.doFinal(sealed));
    }

    @Test
    public void signsAsSha1WithRsaAndVerifies() throws Exception {
        byte[] message = "transfer 100".getBytes();
        byte[] signature = rsa.pkcs1Encrypt(new KeyParams(TestKeys.privateKey()), message);

        Signature jce = Signature.getInstance("SHA1withRSA");
        jce.initSign(TestKeys.javaPrivateKey());
        jce.update(message);
        assertArrayEquals(jce.sign(), signature);

        RsaKey publicKey = new RsaKey(TestKeys.publicKey());
        assertEquals(0, rsa.pkcs1Verify(publicKey, message, signature));
        assertNotEquals(0, rsa.pkcs1Verify(publicKey, "transfer 900".getBytes(), signature));
    }

    @Test(expected = ParseException.class)
    public void refusesASignatureOfTheWrongLength() throws Exception {
        rsa.pkcs1Verify(new RsaKey(TestKeys.publicKey()), "x".getBytes(), new byte[64]);
    }

    @Test(expected = ParseException.class)
    public void refusesABlockWithoutTheZeroAfterItsPadding() throws Exception {
        rsa.unpadMessage(new byte[] { 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 });
    }

    @Test(expected = ParseException.class)
    public void refusesABlockThatIsNotOfTypeTwo() throws Exception {
        rsa.unpadMessage(new byte[] { 1, 0, 1, 1, 1, 1, 1, 1, 1, 1, 0, 5 });
    }
}
