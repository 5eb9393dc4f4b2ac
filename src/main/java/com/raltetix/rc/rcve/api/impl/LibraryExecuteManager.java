package com.raltetix.rc.rcve.api.impl;

import android.content.Context;
import android.text.TextUtils;

import com.raltetix.logging.Logger;
import com.raltetix.permission.PermissionManager;
import com.raltetix.permission.PermissionRequest;
import com.raltetix.rc.rcve.api.publicapi.value.ConnectionConfig;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryError;
import com.raltetix.rc.rcve.core.app.AppInitializer;
import com.raltetix.rc.rcve.core.app.AppLifecycleHolder;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.net.DeviceInfo;
import com.raltetix.rc.rcve.core.net.NetworkUtils;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;
import com.raltetix.rc.rcve.impl.connection.ConnectionRunner;
import com.raltetix.rc.rcve.impl.connection.ExecuteErrorListener;
import com.raltetix.rc.rcve.impl.net.api.request.RequestBuilder;
import com.raltetix.rc.rcve.impl.net.api.request.RequestConfig;
import com.raltetix.net.protocol.Packet;

public final class LibraryExecuteManager {
    final LibraryStatusManager statusManager;
    ConnectionRunner runner = null;
    final Object lock = new Object();
    private ExecuteErrorListener runnerListener = new ExecuteCallback(this);
    private LibraryErrorManager errorManager;

    public LibraryExecuteManager(LibraryStatusManager statusManager) {
        this.statusManager = statusManager;
    }

    public void initialize() {
        AppInitializer.initLogger();
        AppInitializer.requestRuntimePermissions();
    }

    public boolean start(Context context, ConnectionConfig config) {
        if (!validateStartParams(context, config)) {
            return false;
        }

        RequestConfig params = buildConnectionParams(config);

        synchronized (lock) {
            if (!statusManager.canChangeToLibraryStarted() || !statusManager.changeToLibraryStarted()) {
                Logger.logError(ModeObservable.applyMask("") + statusManager.getCurrentStatus());
                reportError(LibraryError.ERROR_ALREADY_STARTED_LIBRARY);
                return false;
            }
            runner = new ConnectionRunner(context, params, runnerListener);
        }

        Logger.logInfo(Packet.xorDecode(""));

        AppInitializer.init(context);
        startRunner();

        return true;
    }

    public boolean finish() {
        if (statusManager.isLibraryStarted()) {
            Logger.logInfo(ModeObservable.applyMask(""));
            stopRunner();
        } else if (statusManager.isSessionConnected()) {
            Logger.logInfo(Packet.xorDecode(""));
            ServiceHub.getInstance().startChannels();
        } else if (statusManager.isSessionDisconnected()) {
            Logger.logInfo(ModeObservable.applyMask(""));
            AppLifecycleHolder.lifecycle.onRelease();
        } else {
            Logger.logError(Packet.xorDecode(""));
            reportError(LibraryError.ERROR_ALREADY_FINISHED_LIBRARY);
            return false;
        }

        return true;
    }

    public String[] getDeniedRuntimePermissions(Context context) {
        if (context == null) {
            Logger.logError(Packet.xorDecode(""));
            return null;
        }
        return PermissionRequest.filterDenied(PermissionManager.getInstance().listSecondary(context));
    }

    private boolean validateStartParams(Context context, ConnectionConfig config) {
        // context 는 필수 파라미터입니다.
        if (context == null) {
            Logger.logError(ModeObservable.applyMask(""));
            reportError(LibraryError.ERROR_INVALID_PARAMETER_CONTEXT);
            return false;
        }

        // connection config 는 필수 파라미터입니다.
        if (config == null) {
            Logger.logError(Packet.xorDecode(""));
            reportError(LibraryError.ERROR_INVALID_PARAMETER_CONNECTION_CONFIG);
            return false;
        }

        // 서버 주소값은 필수 파라미터 입니다.
        if (TextUtils.isEmpty(config.serverAddress)) {
            Logger.logError(ModeObservable.applyMask(""));
            reportError(LibraryError.ERROR_INVALID_PARAMETER_SERVER_ADDRESS_LENGTH);
            return false;
        }

        // 서버 포트 값은 필수 파라미터 입니다.
        if (config.serverPortNum < 0) {
            Logger.logError(Packet.xorDecode("") + config.serverPortNum);
            reportError(LibraryError.ERROR_INVALID_PARAMETER_SERVER_PORT_NUMBER);
            return false;
        }

        // PIN CODE 는 값이 없어도 괜찮지만, null 은 안됩니다.
        if (config.pinCode == null) {
            Logger.logError(ModeObservable.applyMask(""));
            reportError(LibraryError.ERROR_INVALID_PARAMETER_PIN_CODE);
            return false;
        }

        // 네트워크가 연결되어 있는지 확인합니다.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Logger.logError(Packet.xorDecode(""));
            reportError(LibraryError.ERROR_INVALID_NETWORK_STATUS);
            return false;
        }

        // 전면 카메라가 있는지 확인합니다.
        if (!DeviceInfo.hasFrontCamera()) {
            Logger.logError(ModeObservable.applyMask(""));
            reportError(LibraryError.ERROR_NO_FRONT_CAMERA);
            return false;
        }

        // 실행에 필요한 runtime permission 을 확인합니다.
        if (PermissionManager.getInstance().checkAny(context)) {
            Logger.logError(Packet.xorDecode(""));
            reportError(LibraryError.ERROR_DENIED_RUNTIME_PERMISSION);
            return false;
        }

        return true;
    }

    private RequestConfig buildConnectionParams(ConnectionConfig config) {
        RequestBuilder builder = new RequestBuilder();
        RequestConfig params = builder.setKey(config.serverAddress)
            .setTimeout(config.serverPortNum)
            .setEnabled(config.useSSL)
            .setTag(config.pinCode)
            .build();
        return params;
    }


    // 세션 연결 시작
    private void startRunner() {
        runner.start();
    }

    // 세션 연결 중지
    private void stopRunner() {
        synchronized (lock) {
            if (runner != null) {
                runner.stop();
            }
        }
    }

    public void setLibraryErrorManager(LibraryErrorManager libraryErrorManager) {
        this.errorManager = libraryErrorManager;
    }

    // 에러코드 반환을 위한 에러 매니저에 전달
    void reportError(LibraryError error) {
        if (errorManager != null) {
            errorManager.notifyError(error);
        }
    }

    public static String decodeString(String value) {
        final int len = value.length();
        char[] decodeValues = new char[len];
        for (int i = len - 1; i >= 0; i -= 2) {
            decodeValues[i] = (char) (value.charAt(i) ^ 125);
            if (i - 1 >= 0) {
                decodeValues[i - 1] = (char) (value.charAt(i - 1) ^ 111);
            } else {
                break;
            }
        }

        return new String(decodeValues);
    }

    public static String decode(String value) {
        return value;
    }
}
