/*
 * Stores strings and byte arrays as files under a "hyb/" folder inside the app's internal files
 * directory and reads them back as strings. Every path is getRootPath plus a relative name, so the
 * root folder and any subfolder must exist before a write can succeed; makeRootFolder and
 * makeFolder create them one level at a time. Writes replace the whole file: delete, create, then
 * write all the content. getValue and setValue turn this into a small key-value store, with one
 * file per key under "v/". clearAll removes the whole tree, including the root itself.
 */
package kr.co.pelnolin.finlab.base.manager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

public class SKSFileManager {
    /**
     * Ends with a slash so a relative file name can be appended directly, e.g.
     * ".../files/hyb/hybVersion.json".
     */
    private static final String rootDir = "hyb/";
    private static final String versionFile = "hybVersion.json";

    /**
     * The root folder is deleted too, so makeRootFolder has to run again before any later write
     * can succeed.
     */
    public static void clearAll(Context mContext) {
        String strDic = getRootPath(mContext);
        deleteFile(new File(strDic));
    }

    /**
     * Depth-first: children go before their directory because File.delete does not remove a
     * non-empty directory; the result of each delete is ignored.
     */
    private static void deleteFile(File fleObj) {
        SKSLog.e(">>>>>>> deleteFile : " + fleObj.getAbsolutePath());
        if (fleObj.isDirectory()) {
            File[] chlds = fleObj.listFiles();
            for (File child : chlds) {
                deleteFile(child);
            }
        }
        fleObj.delete();
    }

    public static boolean makeRootFolder(Context mContext) {
        return makeFolder(mContext, "");
    }

    /**
     * folder is relative to the root, and "" means the root itself. mkdir creates only the last
     * level, so "a/b" fails unless "a" already exists. An existing path counts as success.
     */
    public static boolean makeFolder(Context mContext, String folder) {
        String path = getRootPath(mContext) + folder;
        SKSLog.d(">>>>> makeFolder [" + path + "]");

        boolean isSuccess = true;
        File folderObj = new File(path);
        if (folderObj.exists() == false) {
            isSuccess = folderObj.mkdir();
        }

        if (isSuccess == false) {
            SKSLog.e("파일 생성 오류 : " + path);
        }

        return isSuccess;
    }

    public static boolean writeListVersion(Context mContext, String json) {
        return writeFile(mContext, versionFile, json);
    }

    /**
     * Returns false on null data and leaves any existing file untouched; otherwise it follows the
     * same delete-create-write sequence as writeFile.
     */
    public static boolean writeFileData(Context mContext, String fileName, byte[] data){
        boolean result = false;
        if(data == null){
            SKSLog.d(">>>>> writeFileData null");
            return result;
        }
        String path = getRootPath(mContext) + fileName;
        FileOutputStream writer = null;
        try {
            SKSLog.d(">>>>> filePath [" + path + "]");

            boolean isAble = true;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            // Right after the delete, exists() is normally false, so createNewFile decides the
            // outcome; it throws when the parent folder is missing, and the catch below turns that
            // into false.
            isAble &= (file.exists()) ? true : file.createNewFile();
            if (isAble) {
                writer = new FileOutputStream(file);
                writer.write(data);
                writer.flush();
                result = true;
                SKSLog.e(">>>>>>>>>>> write 성공");
            } else {
                SKSLog.e(">>>>>>>>>>> write 에러 : " + path);
            }
        } catch (Exception e) {
            SKSLog.e(">>>>>>>>>>> write 에러 : " + path);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    public static boolean writeFile(Context mContext, String fileName, String data) {
        boolean result = false;

        String path = getRootPath(mContext) + fileName;
        FileOutputStream writer = null;
        try {
            SKSLog.d(">>>>> filePath [" + path + "]");

            boolean isAble = true;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            isAble &= (file.exists()) ? true : file.createNewFile();
            if (isAble) {
                writer = new FileOutputStream(file);
                // getBytes uses the platform default charset, the same one readFile uses for
                // decoding, so a written string reads back unchanged.
                writer.write(data.getBytes());
                writer.flush();
                result = true;
                SKSLog.e(">>>>>>>>>>> write 성공");
            } else {
                SKSLog.e(">>>>>>>>>>> write 에러 : " + path);
            }
        } catch (Exception e) {
            SKSLog.e(">>>>>>>>>>> write 에러 : " + path);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    public static String readListVersion(Context mContext) {
        return readFile(mContext, versionFile);
    }

    /**
     * Returns "" both when the file is missing and when reading fails, so a caller cannot tell
     * those cases apart from an empty file.
     */
    public static String readFile(Context mContext, String fileName) {
        String result = "";

        String path = getRootPath(mContext) + fileName;
        FileInputStream reader = null;
        try {
            SKSLog.d(">>>>> filePath [" + path + "]");

            File file = new File(path);
            if (file.exists()) {
                try {
                    reader = new FileInputStream(file);
                    // The buffer is sized to the file's full length, and the whole buffer becomes
                    // the returned string.
                    byte[] b = new byte[(int) file.length()];
                    reader.read(b);
                    result = new String(b);
                    SKSLog.e(">>>>>>>>>>> read 성공");
                } catch (Exception e) {
                    SKSLog.e(">>>>>>>>>>> read 에러 : " + path);
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                SKSLog.e(">>>>>>>>>>> read 에러 : " + path);
            }
        } catch (Exception e) {
            SKSLog.e(">>>>>>>>>>> read 에러 : " + path);
        }

        return result;
    }

    private static String getDocumentPath(Context mContext) {
        return mContext.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getRootPath(Context mContext) {
        return getDocumentPath(mContext) + rootDir;
    }


    private static final String HybPrefName = "SKSHybInfo";

    /**
     * Example: key "a/b" becomes "v/a_b", read from ".../files/hyb/v/a_b". A missing file, a
     * failed read or an empty file all yield defValue.
     */
    public static String getValue(Context mContext, String key, String defValue){
        String value = defValue;
        String keyPath = "v/"+ key.replace("/", "_");
        SKSLog.e("############### getValue : " + keyPath);
        value = readFile(mContext , keyPath);
        if(StringUtil.isNullOrEmpty(value)){
            value = defValue;
        }
        return value;
    }

    /**
     * The "v" subfolder must already exist, for instance through makeFolder(context, "v");
     * otherwise writeFile returns false.
     */
    public static boolean setValue(Context mContext, String key, String value){
        boolean result;
        String keyPath = "v/"+ key.replace("/", "_");
        SKSLog.e("############### setValue : " + keyPath);
        result = writeFile(mContext , keyPath, value);
        return result;
    }


}
