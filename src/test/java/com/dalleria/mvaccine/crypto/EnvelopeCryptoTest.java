package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EnvelopeCryptoTest {
    private final byte[] cert = TestKeys.certificate("Test CA", "Tester", 3, "200101000000Z", "301231235959Z");

    @Test
    public void envelopeForTheCertificateOpensWithItsKey() throws Exception {
        byte[] content = "account 1234-5678, amount 100".getBytes();
        byte[] envelope = new EnvelopeCrypto().wrapEnvelopedData(content, cert);

        EnvelopeCrypto reader = new EnvelopeCrypto();
        reader.setKey(TestKeys.privateKey());
        assertArrayEquals(content, reader.parseResult(envelope));
    }

    @Test(expected = ParseException.class)
    public void envelopeWithAnAlteredContentKeyIsRefused() throws Exception {
        byte[] envelope = new EnvelopeCrypto().wrapEnvelopedData("secret".getBytes(), cert);
        // the RSA-sealed content key sits before the encrypted-content info; flip a byte of it
        envelope[envelope.length - 60] ^= 1;
        EnvelopeCrypto reader = new EnvelopeCrypto();
        reader.setKey(TestKeys.privateKey());
        reader.parseResult(envelope);
    }

    @Test
    public void anIntegerWithItsTopBitSetStaysPositive() throws Exception {
        BerCodec codec = new BerCodec();
        assertEquals(200, codec.parseInteger(codec.encodeIntegerBytes(200), 0).intValue);
        assertEquals(2048, codec.parseInteger(codec.encodeIntegerBytes(2048), 0).intValue);
    }
}
