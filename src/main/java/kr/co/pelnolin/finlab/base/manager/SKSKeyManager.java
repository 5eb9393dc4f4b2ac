/*
 * Singleton that produces device identifiers. lu_getUUID keeps a random identifier in a serialized
 * HashMap at DCIM/.ju.dat on external storage, so repeated calls return the same value for as long
 * as the file exists. createUniqueKey mixes fields of an incoming JSON request with a decrypted
 * value and an MD5-based salt, derives a key through SKSEncryptionManager and hands the result to
 * SKSCacheDataManager. readFileObject and writeFileObject are static synchronized helpers for that
 * serialized file, and reading accepts only HashMap and String classes.
 */
package kr.co.pelnolin.finlab.base.manager;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class SKSKeyManager {
    private static SKSKeyManager instance = null;
    private Context m_Context = null;

    private static String strUniqueId = "";
    /**
     * Holds the map last read or written by lu_getUUID and is replaced on every call.
     */
    private HashMap<String, String> deviceHashMap = new HashMap<String, String>();
    // 디바이스 스토리지 및 UUID 저장관련 변수 (삭제금지)
    public final String strResourcePath = "Smartbranch";  // 모바일내부 경로(저장위치)
    public final String PATH_UUID = "DCIM";   //  DCIM파일내 저장
    public final String UUID_NAME = ".ju.dat";  //파일명
    public final String HASH_UUID_KEY = "UUID";  //키
    public final String UNIQUEKEY_NAME = "deviceKey.txt";  //파일명

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static SKSKeyManager getInstance() {
        if (instance == null) {
            synchronized (SKSKeyManager.class) {
                if (instance == null) {
                    instance = new SKSKeyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Trims and joins p1 and p2, takes the MD5 digest of the joined bytes, and returns it as 32
     * upper-case hex characters.
     */
    private String createSalt(String p1, String p2) {
        String result = null;
        StringBuffer sb = new StringBuffer().append(p1.trim()).append(p2.trim());

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = sb.toString().getBytes();

            digest.update(bytes);
            bytes = digest.digest();

            sb = new StringBuffer();

            // Adding 0x100 forces three hex digits, so dropping the first keeps a leading zero:
            // byte 0x0A gives 266, then "10a", then "0a".
            for (int i = 0; i < bytes.length; i++)
                sb.append(Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1));

            result = sb.toString();
        } catch (NoSuchAlgorithmException n) {
        }
        return result.toUpperCase();
    }

    /**
     * Reads "first", "sn", "mn" and the random parameter from inObject, where sn arrives
     * encrypted. A missing key or any failure returns an empty JSONObject.
     */
    public JSONObject createUniqueKey(JSONObject inObject) {
        JSONObject resultObject = new JSONObject();
        try {
            String salt = null;
            String strKey = null;
            String first = inObject.getString("first");
            String sn = inObject.getString("sn");
            String mn = inObject.getString("mn");

            // Step order: key = first + decrypted sn; salt = MD5 of key and mn; final key = key +
            // mn + salt.
            strKey = first + SKSEncryptionManager.getInstance().getDecrypt(sn);
            salt = createSalt(strKey, mn);
            strKey = strKey + mn + salt;

            String refKey = SKSEncryptionManager.getInstance().OnPointPassId(salt, strKey);

            JSONObject outObject = new JSONObject();
            JSONObject dataObject = new JSONObject();

            SKSLog.e("1 $refkey : " + refKey);
            dataObject.put("#$refkey", refKey);
            outObject.put("save", dataObject);
            // The request's random value is echoed back so the caller can match this response to
            // its request.
            outObject.put(SKSHybridParamDef.PARAM_RANDOM, inObject.getString(SKSHybridParamDef.PARAM_RANDOM));
            resultObject = SKSCacheDataManager.getInstance().addCacheMap(outObject);
        } catch (Exception e) {

        }

        return resultObject;
    }

    /**
     * Returns the stored identifier in upper case; when none is stored, it generates one, stores
     * it and returns it.
     */
    @SuppressWarnings("unchecked")
    public String lu_getUUID(Context context) {
        String finalValue = "";

        try {
            deviceHashMap = (HashMap<String, String>) readFileObject(context, PATH_UUID,
                    UUID_NAME);
        } catch (Exception error) {
        }

        // readFileObject returns null when the file is missing or unreadable, and get may return
        // null when the key is absent; both cases end in the regeneration below.
        if (deviceHashMap != null)
            finalValue = deviceHashMap.get(HASH_UUID_KEY);
        else
            finalValue = "";

        if (StringUtil.isNullOrEmpty(finalValue)) {
            // Example: a 36-character UUID loses its 4 dashes, leaving 32 hex characters, and the
            // loop then appends 18 "0" characters to reach 50.
            finalValue = UUID.randomUUID().toString();
            finalValue = finalValue.replace("-", "");

            while(finalValue.length() < 50) {
                finalValue = finalValue + "0";
            }

            deviceHashMap = new HashMap<String, String>();
            // Stored in upper case, and the return also upper-cases, so the first call and every
            // later call return identical text.
            deviceHashMap.put(HASH_UUID_KEY, finalValue.toUpperCase());

            // A failed write is ignored; the new identifier is still returned, and the next call
            // will generate a different one.
            try {
                writeFileObject(context, PATH_UUID, UUID_NAME, deviceHashMap);
            } catch (Exception error) {

            }
        }
        return finalValue.toUpperCase();
    }

    public String getStrResourcePath() {
        // External storage root plus "Smartbranch", with a trailing slash so file names can be
        // appended.
        String resPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + strResourcePath + "/";
        return resPath;
    }

    /**
     * Creates the directory if needed (the mkdir result is ignored) and deserializes the file. Any
     * failure, including a missing file or a rejected class, is caught and returns null, so the
     * declared exceptions do not propagate.
     */
    public static synchronized Object readFileObject(Context context, String path, String filename) throws IOException, ClassNotFoundException {
        try {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            File sdFile = new File(sdPath + path);
            sdFile.mkdir(); // Directory Creation


            File fileCacheItem = new File(sdFile, filename);
            FileInputStream fis = new FileInputStream(fileCacheItem);
            try {
            // resolveClass is called for every class in the stream, so any type other than HashMap
            // or String stops reading with InvalidClassException, which the outer catch turns into
            // null.
            ObjectInputStream ois = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    String name = desc.getName();
                    if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name)) {
                        throw new InvalidClassException(name, "Unexpected class in stored data");
                    }
                    return super.resolveClass(desc);
                }
            };
            HashMap restoredHashMap = (HashMap) ois.readObject();

            return restoredHashMap;
            } finally {
                // Closes the file stream even when readObject throws.
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Shares the class lock with readFileObject, so within this process a read and a write never
     * interleave. Returns true on success and false on any exception.
     */
    public static synchronized boolean writeFileObject(Context context, String path, String filename, Object obj) throws IOException {
        try {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            File sdFile = new File(sdPath + path);
            sdFile.mkdir(); // Directory Creation


            File fileCacheItem = new File(sdFile, filename);
            FileOutputStream fos = new FileOutputStream(fileCacheItem);
            try {
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            // Closing oos flushes the buffered serialized bytes to fos before the finally block
            // closes fos again.
            oos.close();
            return true;
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
