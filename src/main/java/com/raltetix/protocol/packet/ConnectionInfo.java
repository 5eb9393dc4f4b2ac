package com.raltetix.protocol.packet;

import java.nio.ByteBuffer;

public final class ConnectionInfo extends PayloadField {

    public String model;
    public int screenDensity;
    public String networkType;
    public int batteryLevel;
    public String manufacturer;
    public int memorySize;
    public String osVersionName;
    public String carrier;

    @Override
    public int size() {
        return stringSize(model)
                + intSize(screenDensity)
                + stringSize(networkType)
                + intSize(batteryLevel)
                + stringSize(manufacturer)
                + intSize(memorySize)
                + stringSize(osVersionName)
                + stringSize(carrier);
    }

    @Override
    public void writeTo(ByteBuffer byteBuffer) {
        writeString(byteBuffer, model);
        writeInt(byteBuffer, screenDensity);
        writeString(byteBuffer, networkType);
        writeInt(byteBuffer, batteryLevel);
        writeString(byteBuffer, manufacturer);
        writeInt(byteBuffer, memorySize);
        writeString(byteBuffer, osVersionName);
        writeString(byteBuffer, carrier);
    }
}
