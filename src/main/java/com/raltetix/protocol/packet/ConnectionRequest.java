package com.raltetix.protocol.packet;

import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.permission.AppSettingsHelper;

import java.nio.ByteBuffer;

public final class ConnectionRequest {

    private final SessionHeader header;
    private final ConnectionInfo info;

    public ConnectionRequest(int timestamp, String password, ConnectionOptions options) {
        this.header = createSessionHeader(timestamp, password, options);
        this.info = createConnectionInfo(options);
    }

    public int size() {
        return header.size() + info.size();
    }

    public void writeTo(ByteBuffer byteBuffer) {
        header.writeTo(byteBuffer);
        info.writeTo(byteBuffer);
    }

    private SessionHeader createSessionHeader(int timestamp, String password, ConnectionOptions options) {
        SessionHeader header = new SessionHeader();
        header.protocolVersion = SessionHeader.CODE_1002;
        header.clientId = password;
        header.osVersion = options.name;
        header.password = AppSettingsHelper.unscramble("");
        if (options.primaryEndpoint != null) {
            header.appVersion = options.primaryEndpoint.key;
            header.userLevel = options.primaryEndpoint.code;
        }
        if (options.encrypted) {
            header.buildNumber = 4;
        } else {
            header.buildNumber = 1;
        }
        if (options.compressed) {
            header.buildNumber |= 2;
        }
        header.reserved = timestamp;
        return header;
    }

    private ConnectionInfo createConnectionInfo(ConnectionOptions options) {
        ConnectionInfo connectionInfo = new ConnectionInfo();
        if (options.secondaryEndpoint != null) {
            connectionInfo.networkType = options.secondaryEndpoint.key;
            connectionInfo.batteryLevel = options.secondaryEndpoint.code;
        }
        if (options.proxy != null) {
            connectionInfo.manufacturer = options.proxy.key;
            connectionInfo.memorySize = options.proxy.code;
            connectionInfo.osVersionName = options.proxy.label;
            connectionInfo.carrier = options.proxy.tag;
        }
        return connectionInfo;
    }

    public static String xorDecode(String str) {
        int len = str.length();
        char[] decoded = new char[len];
        int idx = len - 1;
        while (true) {
            if (idx >= 0) {
                decoded[idx] = (char)(str.charAt(idx) ^ 'F');
                idx--;
                if (idx < 0) break;
                decoded[idx] = (char)(str.charAt(idx) ^ '\u0017');
                idx--;
                if (idx < 0) break;
            } else {
                break;
            }
        }
        return new String(decoded);
    }
}
