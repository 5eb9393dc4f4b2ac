package com.solrelia.smartmedic;

/** What a scan reports, in order: its start, each item's result or badness, its end. */
public interface OnScanListener {
    void onScanStart(String path, int length);

    void onScanResult(String packageName, String data);

    void onScanDetected(String packageName, float badness);

    void onScanEnd(boolean success);

    void onScanComplete(String scanResult);
}
