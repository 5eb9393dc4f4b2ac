/*
 * Declares the contract for a scanner. It covers a lifecycle of init, start, pause, stop, cancel,
 * reset and release, queries for scanning, ready, enabled, connected and permission state,
 * listener registration, and path and value lookups.
 */
package com.solrelia.smartmedic;

public interface SmartMedicScanner {
    /**
     * Fields declared in an interface are implicitly public static final constants.
     */
    String prefix = "";
    String suffix = "";
    String separator = "";
    String marker = "";
    int alternateMode = 1;
    String label = "";
    int defaultMode = 0;


    void startScan();

    boolean isScanning();

    boolean isReady();

    void stopScan();

    void release();

    void reset();

    boolean matchesCode(String code);

    void setPath(String path);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    OnScanListener getListener();

    String getPath(String name);

    String getPath(boolean flag);

    String getPath(boolean flag, String[] names);

    void setListener(OnScanListener listener);

    void pause();

    boolean hasPermission();

    String fetchValue(String key);

    void setVerbose(boolean verbose);

    boolean isConnected();

    void init();

    void cancel();
}
