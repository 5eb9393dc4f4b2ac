package dravetra.safetoken;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import dravetra.legacy.crypto.KeyedCipher;
import dravetra.legacy.safetoken.SafetokenException;
import dravetra.legacy.safetoken.SafetokenV2Client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The safetoken client: stores a token under a PIN and signs with it; the PIN can also be kept
 * under a pattern (a key derived from the pattern) or under a key in the device key store that
 * the biometric prompt unlocks.
 */
public class SafetokenSSClient extends SafetokenV2Client {
    static final String PATTERN_FILE = "P";
    static final String BIOMETRIC_FILE = "B";
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String BIOMETRIC_ALIAS = "safetoken.biometric";
    private static final String BIOMETRIC_CIPHER = "AES/GCM/NoPadding";

    private static SafetokenSSClient instance = null;

    protected SafetokenSSClient(Context context) {
        super(context);
    }

    public static synchronized SafetokenSSClient getInstance(Context context) {
        if (instance == null) {
            instance = new SafetokenSSClient(context);
        }
        // the files live under the current application's files directory
        instance.context = context.getApplicationContext();
        return instance;
    }

    public boolean isExistToken() {
        return check();
    }

    public void storeToken(String token, String pin) throws SafetokenException {
        store(token, pin);
    }

    @Override
    public SafetokenProof sign(String random, String pin, byte[] message) {
        return new SafetokenProof(super.sign(random, pin, message));
    }

    /**
     * @return the stored token, or null when there is none
     */
    public SafetokenRef getToken() {
        if (!check()) {
            return null;
        }
        try {
            return new SafetokenRef(this, identifier());
        } catch (SafetokenException e) {
            return null;
        }
    }

    public void storePatternCredential(SafetokenRef token, String pattern, String pin) throws SafetokenException {
        // only a PIN that opens the token is kept
        sign(token.identifier(), pin);
        byte[] pinBytes = pin.getBytes(StandardCharsets.UTF_8);
        KeyedCipher kc = new KeyedCipher(new KeyedCipher().deriveKey(token.identifier(), pattern));
        writeCredential(PATTERN_FILE, kc.encrypt(pinBytes, 0, pinBytes.length));
    }

    /**
     * @return the PIN kept under the pattern, or null when the pattern does not open it
     */
    public String readPatternCredential(SafetokenRef token, String pattern) throws SafetokenException {
        byte[] data = readCredential(PATTERN_FILE);
        byte[] plain = new byte[data.length];
        KeyedCipher kc = new KeyedCipher(new KeyedCipher().deriveKey(token.identifier(), pattern));
        int size = kc.decrypt(data, 0, data.length, plain, 0);
        return size == -1 ? null : new String(plain, 0, size, StandardCharsets.UTF_8);
    }

    public boolean removePatternCredential(SafetokenRef token) {
        File file = credentialFile(PATTERN_FILE);
        file.delete();
        return !file.exists();
    }

    public void storeBiometricCredential(SafetokenRef token, String pin) throws SafetokenException {
        sign(token.identifier(), pin);
        try {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
            generator.init(new KeyGenParameterSpec.Builder(BIOMETRIC_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .setKeySize(256).build());
            SecretKey key = generator.generateKey();

            Cipher cipher = Cipher.getInstance(BIOMETRIC_CIPHER);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] iv = cipher.getIV();
            byte[] body = cipher.doFinal(pin.getBytes(StandardCharsets.UTF_8));

            // iv length | iv | cipher text
            byte[] data = new byte[1 + iv.length + body.length];
            data[0] = (byte) iv.length;
            System.arraycopy(iv, 0, data, 1, iv.length);
            System.arraycopy(body, 0, data, 1 + iv.length, body.length);
            writeCredential(BIOMETRIC_FILE, data);
        } catch (SafetokenException e) {
            throw e;
        } catch (Exception e) {
            throw new SafetokenException(e);
        }
    }

    public String readBiometricCredential(SafetokenRef token) throws SafetokenException {
        byte[] data = readCredential(BIOMETRIC_FILE);
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(BIOMETRIC_ALIAS, null);

            int ivLength = data[0] & 0xff;
            Cipher cipher = Cipher.getInstance(BIOMETRIC_CIPHER);
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 1, ivLength));
            byte[] pin = cipher.doFinal(data, 1 + ivLength, data.length - 1 - ivLength);
            return new String(pin, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new SafetokenException(e);
        }
    }

    public boolean removeBiometricCredential(SafetokenRef token) {
        File file = credentialFile(BIOMETRIC_FILE);
        file.delete();
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            keyStore.load(null);
            keyStore.deleteEntry(BIOMETRIC_ALIAS);
        } catch (Exception e) {
        }
        return !file.exists();
    }

    File credentialFile(String name) {
        File dir = context.getFilesDir();
        if (getDir() != null) {
            dir = new File(dir, getDir());
        }
        return new File(dir, name);
    }

    private void writeCredential(String name, byte[] data) throws SafetokenException {
        try (FileOutputStream out = new FileOutputStream(credentialFile(name))) {
            out.write(data);
        } catch (IOException e) {
            throw new SafetokenException(e);
        }
    }

    private byte[] readCredential(String name) throws SafetokenException {
        try (RandomAccessFile file = new RandomAccessFile(credentialFile(name), "r")) {
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return data;
        } catch (IOException e) {
            throw new SafetokenException(e);
        }
    }
}
