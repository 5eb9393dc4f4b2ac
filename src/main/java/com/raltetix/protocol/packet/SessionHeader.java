package com.raltetix.protocol.packet;

import java.nio.ByteBuffer;

public final class SessionHeader extends PayloadField {
    public static final int CODE_4 = 4;
    public static final int CODE_2 = 2;
    public static final int CODE_1 = 1;

    public static final int CODE_1002 = 1002;
    public static final int CODE_0 = 0;
    public static final int CODE_1001 = 1001;

    public int osVersionCode;
    public int deviceType;
    public String password;
    public int protocolVersion;
    public String clientId;
    public int userLevel; // port
    public int screenWidth;
    public int flags;
    public String deviceName;
    public int screenHeight;
    public int timezoneOffset;
    public int buildNumber;
    public String timezoneId;
    public int reserved;
    public String appVersion;       // host
    public int sessionType;
    public String osName;
    public String osVersion;


    @Override
    public int size() {
        return intSize(protocolVersion) +
                stringSize(clientId) +
                stringSize(osVersion) +
                stringSize(password) +
                intSize(sessionType) +
                intSize(flags) +
                stringSize(appVersion) +
                intSize(userLevel) +
                intSize(deviceType) +
                stringSize(deviceName) +
                stringSize(osName) +
                intSize(osVersionCode) +
                stringSize(timezoneId) +
                intSize(timezoneOffset) +
                intSize(screenWidth) +
                intSize(screenHeight) +
                intSize(buildNumber) +
                intSize(reserved);
    }

    @Override
    public void writeTo(ByteBuffer byteBuffer) {
        writeInt(byteBuffer, protocolVersion);
        writeString(byteBuffer, clientId);
        writeString(byteBuffer, osVersion);
        writeString(byteBuffer, password);
        writeInt(byteBuffer, sessionType);
        writeInt(byteBuffer, flags);
        writeString(byteBuffer, appVersion);
        writeInt(byteBuffer, userLevel);
        writeInt(byteBuffer, deviceType);
        writeString(byteBuffer, deviceName);
        writeString(byteBuffer, osName);
        writeInt(byteBuffer, osVersionCode);
        writeString(byteBuffer, timezoneId);
        writeInt(byteBuffer, timezoneOffset);
        writeInt(byteBuffer, screenWidth);
        writeInt(byteBuffer, screenHeight);
        writeInt(byteBuffer, buildNumber);
        writeInt(byteBuffer, reserved);
    }
}
