package kr.co.pelnolin.finlab.safetoken;

import dravetra.legacy.bytes.BigIntCodec;
import dravetra.legacy.crypto.OaepCipher;
import dravetra.legacy.crypto.Profile;
import dravetra.legacy.crypto.Sha256Digest;
import dravetra.legacy.safetoken.SafetokenProof;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import static org.junit.Assert.assertEquals;

/** A token made from an RSA key generated here, and the check of a proof against that key. */
public final class TokenFixture {
    public static final String IDENTIFIER = "TKN0000001";

    public final RSAPublicKey publicKey;
    public final String token;

    public TokenFixture() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        publicKey = (RSAPublicKey) pair.getPublic();
        BigInteger d = ((RSAPrivateKey) pair.getPrivate()).getPrivateExponent();
        token = new Profile(IDENTIFIER, publicKey.getModulus(), d, (short) 2).toString();
    }

    /** The signature, raised to the public exponent, is the OAEP block of identifier | SHA-256 hex of the text. */
    public void assertVerifies(String proofString, String random, String text) throws Exception {
        SafetokenProof proof = new SafetokenProof(proofString);
        BigInteger block = BigIntCodec.toBigInteger(proof.signature())
                .modPow(publicKey.getPublicExponent(), publicKey.getModulus());
        int length = (publicKey.getModulus().bitLength() + 7 >> 3) - 1;
        byte[] decoded = new OaepCipher().decrypt(BigIntCodec.toBytes(block, length), random.getBytes());
        String digest = BigIntCodec.encode(new Sha256Digest().digest(text.getBytes("euc-kr")));
        assertEquals(IDENTIFIER + digest, new String(decoded));
    }
}
