package dravetra.safetoken;

import android.content.Context;

import dravetra.legacy.bytes.BigIntCodec;
import dravetra.legacy.safetoken.Safetoken;
import dravetra.legacy.safetoken.SafetokenException;
import dravetra.legacy.safetoken.SafetokenV2Client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.security.SecureRandom;

/**
 * The mobile OTP token: kept in its own directory under a per-install secret (bound to the device
 * key where the device has one); signs without a PIN and gives OTP numbers from the proof.
 */
public class SafetokenSSOtpClient extends SafetokenV2Client {
    private static final String OTP_DIR = "motp";
    private static final String SECRET_FILE = "K";

    private static SafetokenSSOtpClient instance = null;

    protected SafetokenSSOtpClient(Context context) {
        super(context);
    }

    public static synchronized SafetokenSSOtpClient getInstance(Context context) {
        if (instance == null) {
            instance = new SafetokenSSOtpClient(context);
        }
        instance.context = context.getApplicationContext();
        try {
            instance.setDir(OTP_DIR);
        } catch (SafetokenException e) {
        }
        return instance;
    }

    public boolean isExistToken() {
        return check();
    }

    public void storeToken(String token) throws SafetokenException {
        store(token, secret());
    }

    public void importToken(String token) throws SafetokenException {
        storeToken(token);
    }

    public SafetokenProof sign(String random, byte[] message) throws SafetokenException {
        return new SafetokenProof(sign(random, secret(), message));
    }

    /**
     * @return the stored token, or null when there is none
     */
    public SafetokenRef getToken() {
        if (!check()) {
            return null;
        }
        try {
            return new SafetokenRef(null, identifier());
        } catch (SafetokenException e) {
            return null;
        }
    }

    /**
     * @return the stored token in the string form that storeToken and importToken take
     */
    public String exportToken() throws SafetokenException {
        String secret = secret();
        byte[] key;
        try {
            key = checkDalvik() ? differentialKey(secret) : secret.getBytes();
        } catch (Exception e) {
            throw new SafetokenException(e);
        }
        return new Safetoken(identifier(), n(), p(key), r(key), version()).toString();
    }

    public boolean removeToken() {
        try {
            remove();
            return true;
        } catch (SafetokenException e) {
            return false;
        }
    }

    private String secret() throws SafetokenException {
        File dir = new File(context.getFilesDir(), OTP_DIR);
        File file = new File(dir, SECRET_FILE);
        try {
            if (!file.exists()) {
                byte[] secret = new byte[32];
                new SecureRandom().nextBytes(secret);
                dir.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(BigIntCodec.encode(secret).getBytes());
                }
            }
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] data = new byte[(int) in.length()];
                in.readFully(data);
                return new String(data);
            }
        } catch (Exception e) {
            throw new SafetokenException(e);
        }
    }
}
