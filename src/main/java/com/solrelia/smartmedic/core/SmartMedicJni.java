/*
 * Wraps the SmartMedic native checks in Java methods that run native calls one at a time under a
 * per-instance ReentrantLock and swallow UnsatisfiedLinkError, so a missing library yields default
 * results instead of a crash. The constructor gives the native side paths under the app files
 * directory. If that first call fails to link, it reloads the library once from
 * SmartMedic.libraryPath and tries again. Native results come back through callbackEvent, which
 * forwards to the Callback unless disabled, and callbackElfCheckList, which appends to the shared
 * static ElfCheckFile buffer. The three root checks wait at most 60 seconds for the lock and
 * otherwise return a fallback string.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;

import com.dalleria.mvaccine.crypto.ErrorStrings;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * JNI bridge to the SmartMedic native library.
 */
public final class SmartMedicJni {

    /**
     * Set true by a successful loadLibrary and set false when a constructor's native call fails to
     * link; static, so every instance shares it.
     */
    public static boolean loaded = false;

    /**
     * Delegates to the four-argument constructor, then replaces ElfCheckFile again, discarding
     * anything appended during the delegated setup.
     */
    public SmartMedicJni(Context ctx, Callback cb) {
        this(ctx, cb, "", "");
        ElfCheckFile = new StringBuilder(ErrorStrings.lookup(""));
    }

    Context context;
    Callback callback;
    boolean ready;
    /**
     * While true, callbackEvent drops events; set by disableCallbacks and cleared at the start of
     * each checkAll overload.
     */
    boolean callbacksDisabled;

    public SmartMedicJni(Context context, Callback cb, String s, String s1) {
        String s2;
        String s3;
        this.context = context;
        this.callback = cb;
        ElfCheckFile= new StringBuilder(ErrorStrings.lookup(""));
        // s2 is the files directory, followed by a looked-up suffix when SmartMedic.appendSuffix
        // is set; s3 is always the bare files directory.
        if (SmartMedic.appendSuffix) {
            s2 = new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).
                    append(ErrorStrings.lookup("")).toString();
        } else {
            s2 = new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append("").toString();
        }
        s3 = new StringBuilder(String.valueOf(context.getFilesDir().getAbsolutePath())).append("").toString();

        this.lock.lock();
        try {
            this.nativeSetDbPathReload(context, s2, s3);
        }
        catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            VLog.log(null, unsatisfiedlinkerror.getMessage());
            loaded = false;
            // retry once after loading the library from the last known path
            if (SmartMedic.libraryPath.length() > 0)
                loadLibrary(SmartMedic.libraryPath);
            // Second attempt; if it also fails to link, loaded stays false and the constructor
            // finishes without native paths set.
            try {
                this.nativeSetDbPathReload(context, s2, s3);
            }
            catch (UnsatisfiedLinkError unsatisfiedlinkerror1) {
                VLog.log(null, unsatisfiedlinkerror.getMessage());
                loaded = false;
            }
        }
        this.lock.unlock();
    }

    /**
     * Loads the library from an absolute path with System.load. On success it records the path in
     * SmartMedic.libraryPath, where a later constructor can retry from it. On any Exception or
     * link error it returns false and leaves loaded and libraryPath unchanged.
     */
    public static boolean loadLibrary (String s) {
        try {
            System.load(s);
            loaded = true;
            SmartMedic.libraryPath = s;
            VLog.log(ErrorStrings.lookup(""), ErrorStrings.lookup(""));
        }
        catch (Exception exception) {
            VLog.log(ErrorStrings.lookup(""), exception.getMessage());
            return false;
        }
        catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            VLog.log(ErrorStrings.lookup(""), unsatisfiedlinkerror.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Static buffer filled by callbackElfCheckList; each constructor replaces it, so all instances
     * share the buffer made by the latest one.
     */
    public static StringBuilder ElfCheckFile;

    /**
     * Runs without the lock and without catching link errors, so an UnsatisfiedLinkError reaches
     * the caller.
     */
    public String checkFilePath(String s, String s1) {
        return this.nativeCheckFilePath(this.context, s, s1);
    }

    public String checkRoot(Context ctx, boolean flag) {
        String s = ErrorStrings.lookup("");
        try {
            // Waits up to 60000 ms; on timeout returns the fallback s without touching native
            // code.
            if (!lock.tryLock(60000L, TimeUnit.MILLISECONDS)) {
                return s;
            }
        } catch (InterruptedException e) {
        }
        // An Exception from native yields s, but UnsatisfiedLinkError is an Error, not an
        // Exception, so it propagates after the finally block unlocks.
        try {
            return this.nativeCheckRoot1(ctx, flag);
        }
        catch (Exception e) {
            return s;
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Its initializer runs before any constructor body, so the constructor can use it even though
     * it is declared further down.
     */
    private ReentrantLock lock = new ReentrantLock();

    public String checkRootPackage(Context context, boolean flag, String[] s1) {
        String s2 = ErrorStrings.lookup("");
        try {
            if (!lock.tryLock(60000L, TimeUnit.MILLISECONDS)) {
                return s2;
            }
        } catch (InterruptedException e) {
        }
        try {
            // Sends the static checkSUFile option to native code before the package check.
            this.nativeOptionSetup(context, checkSUFile, 0, 0);
            return this.nativeCheckRootAndReturnPackage(context, flag, s1);
        }
        catch (UnsatisfiedLinkError unsatisfiedlinkerror) {
            // Reached if either call above fails to link; if this fallback also fails, the
            // looked-up default s2 is returned.
            try {
                s2 = this.nativeCheckRoot1(context, flag);
            } catch (UnsatisfiedLinkError _ex1) {
            }
        } finally {
            lock.unlock();
        }

        return s2;
    }

    public String checkRootStatus() {
        String s = ErrorStrings.lookup("");
        try {
            if(!lock.tryLock(60000L, TimeUnit.MILLISECONDS)) {
                return s;
            }
        } catch (InterruptedException e) {
        }
        try {
            // Any Exception leaves s as the fallback; link errors propagate.
            s = this.nativeCheckRoot();
		} catch (Exception ignored) {
        } finally {
            this.lock.unlock();
        }
        return s;
    }

    /**
     * Same native call as cancelCheck. Because lock() waits, the cancel reaches native code only
     * after a running check releases the lock, unless called on the thread already holding it.
     */
    public void abortCheck() {
        this.lock.lock();
        try {
            this.nativeCheckCancel(this.context);
        } catch (UnsatisfiedLinkError _ex) {
        }
        this.lock.unlock();
    }

    public void cancelCheck() {
        this.lock.lock();
        try {
            this.nativeCheckCancel(this.context);
        } catch (UnsatisfiedLinkError _ex) {
        }
        this.lock.unlock();
    }

    public void checkAll() {
        this.checkAll(false);
    }

    /**
     * Re-enables callbacks so an earlier disableCallbacks does not silence this run; realCheckMode
     * is passed as false, and any Exception is swallowed as well as link errors.
     */
    public void checkAll(boolean flag) {
        this.callbacksDisabled = false;
        this.lock.lock();
        try {
            this.nativeCheckAll(this.context, flag, false);
        } catch (Exception | UnsatisfiedLinkError exception) {
        }
        this.lock.unlock();
    }

    public void checkAll(boolean flag, boolean flag1) {
        this.callbacksDisabled = false;
        this.lock.lock();
        try {
            this.nativeCheckAll(this.context, flag, flag1);
        } catch (UnsatisfiedLinkError _ex) {
        }
        this.lock.unlock();
    }

    public void checkEc() {
        this.lock.lock();
        try {
            this.nativeCheckEc(this.context);
        } catch (UnsatisfiedLinkError _ex) {
        }
        this.lock.unlock();
    }

    /**
     * Returns an empty string when the native call fails to link.
     */
    public String checkFile(String s) {
        this.lock.lock();
        String s1 ="";
        try {
            s1 = this.nativeCheckFile(this.context, s);
        } catch (UnsatisfiedLinkError _ex) {
        }
        this.lock.unlock();
        return s1;
    }

    public void disableCallbacks() {
        this.callbacksDisabled = true;
    }

    /**
     * Forwards only i1 and s to Callback.onEvent and returns 1, or returns 0 without forwarding
     * while callbacks are disabled.
     */
    public int callbackEvent(int i, int i1, String s) {
        if (this.callbacksDisabled) {
            return 0;
        } else {
            this.callback.onEvent(i1, s);
            return 1;
        }
    }

    /**
     * Appends a looked-up prefix followed by filePath, so entries accumulate across calls until a
     * constructor replaces the buffer; always returns 1.
     */
    public int callbackElfCheckList(String filePath) {
        ElfCheckFile.append(new StringBuilder(ErrorStrings.lookup("")).append(filePath).toString());
        return 1;
    }

    /**
     * Returns an empty string when the native call fails to link.
     */
    public String lastDbLog() {
        this.lock.lock();
        String s ="";
        try {
            s = this.nativeLastDbLog();
        } catch (UnsatisfiedLinkError _ex) {
        }
        this.lock.unlock();

        return s;
    }

    native int nativeCheckAll(Context context, boolean fastMode, boolean realCheckMode);

    native void nativeCheckCancel(Context context);

    native int nativeCheckEc(Context context);

    native String nativeCheckFile(Context context, String s);

    native String nativeCheckFilePath(Context context, String s, String s1);

    native String nativeCheckRoot();

    native String nativeCheckRoot1(Context context, boolean flag);

    native String nativeCheckRootAndReturnPackage(Context context, boolean flag, String[] strs);

    native String nativeLastDbLog();

    native void nativeOptionSetup(Context context, int key, int value1, int value2);

    native void nativeReload();

    native void nativeSetDbPathReload(Context context, String s, String s1);

    /**
     * Static natives, callable without an instance and outside the lock.
     */
    public static native byte[] getMasterKey();

    public static native byte[] getKeyedHash(byte[] arg0, byte[] arg1);



    public static int CB_START = 0;
    public static int CB_FILE_START = 1;
    public static int CB_FILE_END = 2;
    public static int CB_END = 3;

    /**
     * Option key that checkRootPackage passes to nativeOptionSetup; it is 0 until something
     * assigns it.
     */
    public static int checkSUFile;

    public static SmartMedicJni smartMedicJni;

    public interface Callback {
        void onResult(int code, String msg);

        void onEvent(int code, String msg);
    }

    /**
     * Calls native code without taking the lock.
     */
    public void reload() {
        try {
            this.nativeReload();
        } catch (UnsatisfiedLinkError _ex) {
        }
    }
}
