package com.solrelia.smartmedic;

import android.os.Handler;

/** Update checks and downloads of the engine, its patterns and the second engine. */
public interface SmartMedicUpdater {
    void setTarget(String target);

    void setScanMode(int mode);

    void setUpdateParameter(String parameter);

    void setHandler(Handler handler);

    /** Fetches the update server's version list; true when it came. */
    boolean checkUpdate();

    /** Whether the update server's host can be resolved. */
    boolean checkConnection();

    boolean isEngineUpToDate();

    boolean isPatternUpToDate();

    void updateFromNetwork() throws NetworkNotAvailableException;

    void downloadUpdate() throws NetworkNotAvailableException;

    void updateDualEngine();

    String getEngineVersion();

    String getPatternVersion();

    String getDualEngineVersion();
}
