/*
 * Keeps crash logs as separate text files under a "sksCrash" folder in the app's internal files
 * directory. writeLog makes sure the folder exists, then writes one file named from the current
 * date string. listLogs, readLog, clearLog and clearAllLogs work on bare file names, which
 * getCrashDirPath turns into full paths. Failures are logged and reported as false, null or an
 * empty string rather than thrown, except where the context itself is null outside writeLog.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kr.co.pelnolin.finlab.utility.utils.SKSDateUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

public class CrashLogger {

    /**
     * The trailing slash lets file names be appended directly to the folder path with no extra
     * separator.
     */
    private static final String crashDirName = "sksCrash/";

    /**
     * 로그 파일을 작성한다.
     */
    public static void writeLog(Context context, String log) {
        // Only this entry point checks for a null context; the other public methods call
        // getFilesDir on it, so a null context throws there, except in clearLog, which catches it
        // and returns false.
        if (context == null) return;

        // Two logs that produce the same date string get the same name, and writeFile then
        // replaces the earlier file with the later one.
        String fileName = new StringBuilder().append(SKSDateUtil.nowFullDateStr()).append(".log").toString();
        // The folder result is ignored; if creation failed, writeFile fails too and logs its own
        // error.
        makeFolder(context);
        writeFile(context, fileName, log);
    }

    /**
     * 로그 파일 목록 읽기
     */
    public static String[] listLogs(Context context) {
        String folderPath = getCrashDirPath(context);
        SKSLog.d(new StringBuilder().append(">>>>> makeFolder [").append(folderPath).append("]").toString());
        File folder = new File(folderPath);
        String[] result = null;
        // A missing folder yields null rather than an empty array, and File.list can also return
        // null on an I/O error, so callers must check for null.
        if (folder.exists()) {
            result = folder.list();
        }

        return result;
    }

    /**
     * 로그 파일 내용 읽기
     */
    public static String readLog(Context context, String fileName) {
        return readFile(context, fileName);
    }

    /**
     * 모든 로그 파일을 삭제한다.
     */
    public static void clearAllLogs(Context context) {
        String[] files = listLogs(context);
        // Null means the folder is absent or unreadable, so there is nothing to delete.
        if (files == null) {
            return;
        }

        for (String file : files) {
            clearLog(context, file);
        }
    }

    /**
     * 로그 삭제하기
     */
    public static boolean clearLog(Context context, String fileName) {
        boolean result = false;
        try {
            String folderPath = getCrashDirPath(context);
            String filePath = new StringBuilder().append(folderPath).append(fileName).toString();
            SKSLog.d(new StringBuilder().append(">>>>> clearCrashLog [").append(filePath).append("]").toString());
            File file = new File(filePath);
            // Returns false if the file did not exist or could not be removed.
            result = file.delete();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 로그 데이터를 작성할 폴더를 만든다.
     */
    private static boolean makeFolder(Context context) {
        boolean result = false;

        String filePath = getCrashDirPath(context);
        SKSLog.d(new StringBuilder().append(">>>>> makeFolder [").append(filePath).append("]").toString());
        File file = new File(filePath);
        if(!file.exists()){
            // mkdir creates only the last path segment, which works because the parent is the
            // app's files directory.
            result = file.mkdir();
        } else {
            result = true; // 폴더가 존재한다.
        }

        if(!result){
            SKSLog.e(new StringBuilder().append("파일 생성 오류 : ").append(filePath).toString());
        }
        return result;
    }

    /**
     * 데이터를 디스크에 쓴다.
     */
    private static boolean writeFile(Context context, String fileName, String data) {
        String filePath = new StringBuilder().append(getCrashDirPath(context)).append(fileName).toString();

        try{
            SKSLog.d(new StringBuilder().append(">>>>> filePath [").append(filePath).append("]").toString());
            File file = new File(filePath);
            if (file.exists()) {
                file.delete(); // 이전 파일이 있으면 삭제한다.
            }
            // If the earlier delete failed, the file still exists and is opened anyway;
            // FileOutputStream truncates it, so old content is still replaced.
            if(file.exists() || file.createNewFile()){
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Uses the platform default charset, the same one readFile uses to decode, so
                    // text round-trips on the same device.
                    fos.write(data.getBytes());
                    fos.flush();
                } finally {
                    fos.close();
                }

                SKSLog.e(">>>>>>>>>>> write 성공");
                return true;
            }
        }catch(Exception e){
        }

        SKSLog.e(new StringBuilder().append(">>>>>>>>>>> write 에러 : ").append(filePath).toString());
        return false;
    }

    /**
     * 디스크의 데이터를 읽는다.
     */
    private static String readFile(Context context, String fileName) {
        String filePath = new StringBuilder().append(getCrashDirPath(context)).append(fileName).toString();

        try{
            SKSLog.d(new StringBuilder().append(">>>>> filePath [").append(filePath).append("]").toString());
            File file = new File(filePath);
            if(file.exists()){
                FileInputStream fis = new FileInputStream(file);
                // The buffer is sized from the file length, so the whole file is read into memory
                // at once.
                byte[] data = new byte[(int)file.length()];
                try {
                    fis.read(data);
                } finally {
                    fis.close();
                }

                SKSLog.e(">>>>>>>>>>> read 성공");
                return new String(data);
            }
        }catch(Exception e){
        }

        SKSLog.e(new StringBuilder().append(">>>>>>>>>>> read 에러 : ").append(filePath).toString());
        // An empty string is returned both for a missing file and for a read exception.
        return "";
    }

    /**
     * 파일을 저장할 디렉토리의 OS Path를 가져온다.
     */
    private static String getFilesDirPath(Context context) {
        // Example: a files directory of "/data/x/files" gives "/data/x/files/", then
        // getCrashDirPath appends "sksCrash/".
        String filePath = new StringBuilder().append(context.getFilesDir().getAbsolutePath()).append(File.separator).toString();
        return filePath;
    }

    /**
     * crash log 저장 위치
     */
    private static String getCrashDirPath(Context context) {
        String filePath = new StringBuilder().append(getFilesDirPath(context)).append(crashDirName).toString();
        return filePath;
    }

}
