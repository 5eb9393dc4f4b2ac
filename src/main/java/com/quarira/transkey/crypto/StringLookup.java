package com.quarira.transkey.crypto;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Base of the key ciphers (a cipher and a MAC with their keys), and holder of hidden strings:
 * lookup hands its argument back unchanged.
 */
public abstract class StringLookup {

    protected Cipher cipher;
    protected SecretKeySpec cipherKey;
    protected Mac mac;
    protected SecretKeySpec macKey;

    public static String lookup(String value) {
        return value;
    }

    public abstract boolean isAvailable();

    public abstract int getIterations();

    public abstract void initFromBytes(byte[] bytes) throws NoSuchAlgorithmException,
            InvalidKeySpecException, UnsupportedEncodingException, GeneralSecurityException;

    public abstract void initWithKeys(SecretKeySpec cipherKey, SecretKeySpec macKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException,
            UnsupportedEncodingException, GeneralSecurityException;

    public abstract void initWithPassword(String password, int iterations)
            throws NoSuchAlgorithmException, InvalidKeySpecException,
            UnsupportedEncodingException, GeneralSecurityException;

    public abstract StringLookup newInstance();

    public abstract String getName();

    public abstract int getKeyMaterialLength();
}
