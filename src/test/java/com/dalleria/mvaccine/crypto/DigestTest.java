package com.dalleria.mvaccine.crypto;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DigestTest {
    @Test
    public void sha1MatchesPublishedVectors() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hex.encode(new Sha1Digest().digest("abc".getBytes())));
        assertEquals("84983e441c3bd26ebaae4aa1f95129e5e54670f1", Hex.encode(new Sha1Digest().digest(
                "abcdbcdecdefdefgefghfghighijhijkijkljklmklmnlmnomnopnopq".getBytes())));
    }

    @Test
    public void hmacSha1MatchesRfc2202() {
        byte[] key = new byte[20];
        java.util.Arrays.fill(key, (byte) 0x0b);
        HmacSha1 mac = new HmacSha1(key);
        mac.update("Hi There".getBytes());
        assertEquals("b617318655057264e28bc0b6fb378c8ef146be00", Hex.encode(mac.digest()));

        mac = new HmacSha1("Jefe".getBytes());
        mac.update("what do ya want for nothing?".getBytes());
        assertEquals("effcdf6ae5eb2fa2d27416d5f184df9c259a7c79", Hex.encode(mac.digest()));
    }
}
