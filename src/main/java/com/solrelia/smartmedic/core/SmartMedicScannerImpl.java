package com.solrelia.smartmedic.core;

import android.content.Context;

import com.bitdefender.antimalware.BDAVException;
import com.bitdefender.antimalware.BDAVSDK;
import com.bitdefender.antimalware.BDAVScanner;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicScanner;
import com.solrelia.smartmedic.VLog;

import java.io.File;

/**
 * Drives the engine ({@link SmartMedicJni}) over the scan target on its own thread and reports
 * to the listener: start, each checked file, end, completion. The second engine scans the same
 * target through {@link BDScanThread}. The screens call these under the names after "/".
 */
public final class SmartMedicScannerImpl implements SmartMedicScanner, SmartMedicJni.Callback {
    private final Context context;
    private SmartMedicJni jni;
    private OnScanListener listener;
    private String target = "";
    private int engineMode = defaultMode;
    private volatile boolean scanning;
    private volatile boolean paused;
    private StringBuilder detected = new StringBuilder();

    public SmartMedicScannerImpl(Context context) {
        this.context = context;
    }

    public void init() {
        if (jni == null) {
            jni = new SmartMedicJni(context, this);
        }
    }

    public boolean isReady() {
        return SmartMedicJni.loaded;
    }

    public void setListener(OnScanListener listener) {
        this.listener = listener;
    }

    public void registerListener(OnScanListener listener) {
        setListener(listener);
    }

    public OnScanListener getListener() {
        return listener;
    }

    public void setPath(String path) {
        target = path == null ? "" : path;
    }

    public void setScanTarget(String path) {
        setPath(path);
    }

    public void setEngineMode(int mode) {
        engineMode = mode;
    }

    public void setEnabled(boolean enabled) {
        SmartMedic.enabled = enabled;
    }

    public boolean isEnabled() {
        return SmartMedic.enabled;
    }

    public void setVerbose(boolean verbose) {
        Constants.debug = verbose;
    }

    public boolean isScanning() {
        return scanning;
    }

    /** Scans the target with the engine; the engine's callbacks report each file. */
    public void startScan() {
        if (scanning) {
            return;
        }
        scanning = true;
        paused = false;
        detected = new StringBuilder();
        new Thread(new Runnable() {
            public void run() {
                boolean ok = false;
                try {
                    init();
                    if (listener != null) {
                        listener.onScanStart(target, countFiles(new File(target)));
                    }
                    jni.checkAll(engineMode == alternateMode, false);
                    ok = SmartMedicJni.loaded;
                } catch (UnsatisfiedLinkError e) {
                    VLog.log(null, e.getMessage());
                }
                finish(ok);
            }
        }).start();
    }

    /** Scans the target's files with the second engine, which must take its licence first. */
    public void startDualScan() {
        try {
            BDAVSDK sdk = Util.createSdk(context.getFilesDir().getAbsolutePath(), target);
            BDAVScanner scanner = sdk.createScanner();
            BDScanThread thread = new BDScanThread();
            File[] files = new File(target).isDirectory() ? new File(target).listFiles() : new File[] {new File(target)};
            for (int i = 0; files != null && i < files.length; i++) {
                thread.enqueue(files[i].getAbsolutePath(), scanner, files[i].getName(), i, listener);
            }
            thread.start();
        } catch (BDAVException e) {
            VLog.log(null, e.getMessage());
            if (listener != null) {
                listener.onScanEnd(false);
            }
        } catch (UnsatisfiedLinkError e) {
            VLog.log(null, e.getMessage());
            if (listener != null) {
                listener.onScanEnd(false);
            }
        }
    }

    private void finish(boolean ok) {
        scanning = false;
        if (listener != null) {
            listener.onScanEnd(ok);
            listener.onScanComplete(detected.toString());
        }
    }

    static int countFiles(File file) {
        if (!file.isDirectory()) {
            return file.exists() ? 1 : 0;
        }
        int n = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            n += countFiles(children[i]);
        }
        return n;
    }

    public void onEvent(int code, String msg) {
        while (paused && scanning) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        if (code == SmartMedicJni.CB_FILE_END && listener != null) {
            listener.onScanResult(msg, "");
        }
    }

    public void onResult(int code, String msg) {
        if (msg != null && msg.length() > 0) {
            detected.append(msg).append('\n');
            if (listener != null) {
                listener.onScanResult(msg, String.valueOf(code));
            }
        }
    }

    public void pause() {
        paused = true;
    }

    public void pauseScan() {
        pause();
    }

    public void resumeScan() {
        paused = false;
    }

    public void continueScan() {
        resumeScan();
    }

    public void stopScan() {
        if (jni != null) {
            jni.cancelCheck();
        }
        paused = false;
        scanning = false;
    }

    public void cancel() {
        stopScan();
    }

    public void release() {
        if (jni != null) {
            jni.disableCallbacks();
        }
        stopScan();
    }

    public void stopEngine() {
        release();
    }

    public void finishScan() {
        scanning = false;
        paused = false;
    }

    public void reset() {
        finishScan();
        detected = new StringBuilder();
    }

    /** The root check: its answer, and the names of the apps behind it in names. */
    public String getPath(boolean includeSystem, String[] names) {
        init();
        return jni.checkRootPackage(context, includeSystem, names);
    }

    public String checkRooting(boolean includeSystem, String[] names) {
        return getPath(includeSystem, names);
    }

    public String getPath(boolean includeSystem) {
        init();
        return jni.checkRoot(context, includeSystem);
    }

    /** The engine's answer for one file. */
    public String getPath(String name) {
        init();
        return jni.checkFile(name);
    }

    public boolean matchesCode(String code) {
        return code != null && detected.indexOf(code) >= 0;
    }

    public boolean hasPermission() {
        return new File(target).canRead();
    }

    public String fetchValue(String key) {
        return ConfigDao.properties.getProperty(key);
    }

    public boolean isConnected() {
        return new SmartMedicUpdaterImpl(context).checkConnection();
    }
}
