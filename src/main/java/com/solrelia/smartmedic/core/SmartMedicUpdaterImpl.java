package com.solrelia.smartmedic.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrelia.smartmedic.CompressionUtil;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedicUpdater;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Updates through {@link UpdateDao} and {@link Util}: the site's version list comes from the
 * update server; an engine or pattern archive is fetched, unpacked next to itself, and the
 * version it brings is stored in the local version list.
 */
public final class SmartMedicUpdaterImpl implements SmartMedicUpdater {
    /** Progress messages carry the bytes read in arg1 and the length in arg2. */
    public static final int MSG_PROGRESS = 16;
    static final String LOCAL_INFO = "update_info";
    static final String ENGINE_KEY = "engine_version";
    static final String PATTERN_KEY = "pattern_version";
    static final String DUAL_KEY = "dual_version";

    private static Handler progressHandler;

    private final Context context;
    private String target;
    private int scanMode;
    private String updateParameter;
    private Map remoteInfo;

    public SmartMedicUpdaterImpl(Context context) {
        this.context = context;
    }

    /** Hands a download's progress to the handler set last. */
    public static void reportProgress(String name, int done, int length) {
        Handler handler = progressHandler;
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, MSG_PROGRESS, done, length, name));
        }
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setScanMode(int mode) {
        this.scanMode = mode;
    }

    public void setUpdateParameter(String parameter) {
        this.updateParameter = parameter;
    }

    public void setHandler(Handler handler) {
        progressHandler = handler;
    }

    public boolean checkUpdate() {
        remoteInfo = new UpdateDao().downloadUpdate(context);
        return remoteInfo != null;
    }

    public boolean checkConnection() {
        try {
            return Util.isHostResolvable(new URL(Constants.comUrl).getHost());
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isEngineUpToDate() {
        return isUpToDate(ENGINE_KEY);
    }

    public boolean isPatternUpToDate() {
        return isUpToDate(PATTERN_KEY);
    }

    private boolean isUpToDate(String key) {
        if (remoteInfo == null || remoteInfo.get(key) == null) {
            return true;
        }
        return remoteInfo.get(key).equals(localInfo().get(key));
    }

    public void updateFromNetwork() throws NetworkNotAvailableException {
        fetch(Constants.engUrl, ENGINE_KEY);
    }

    public void downloadUpdate() throws NetworkNotAvailableException {
        fetch(Constants.patUrl, PATTERN_KEY);
    }

    public void updateDualEngine() {
        Util.fetchRemoteProperties(context.getFilesDir().getAbsolutePath());
    }

    /** Fetches the archive the version list names under key, unpacks it and records its version. */
    private void fetch(String baseUrl, String key) throws NetworkNotAvailableException {
        if (!checkConnection()) {
            throw new NetworkNotAvailableException(baseUrl);
        }
        String version = remoteInfo == null ? null : (String) remoteInfo.get(key);
        if (version == null) {
            return;
        }
        String name = Util.getSiteId() + "_" + key + ".zip";
        File archive = Util.fetchFile(context, baseUrl, version, name);
        if (archive == null) {
            return;
        }
        try {
            new CompressionUtil().extractToParentDefault(archive);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        } finally {
            archive.delete();
        }
        Map done = new HashMap();
        done.put(key, version);
        Util.saveProperties(context, LOCAL_INFO, done);
    }

    private Map localInfo() {
        return Util.loadMap(context, LOCAL_INFO);
    }

    public String getEngineVersion() {
        return value(ENGINE_KEY);
    }

    public String getPatternVersion() {
        return value(PATTERN_KEY);
    }

    public String getDualEngineVersion() {
        return value(DUAL_KEY);
    }

    private String value(String key) {
        Object v = localInfo().get(key);
        return v == null ? "" : (String) v;
    }
}
