package com.raltetix.rc.rcve.core.connection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.telephony.TelephonyManager;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.ConnectionOptions;
import com.raltetix.net.protocol.Packet;
import com.raltetix.net.session.PacketListener;
import com.raltetix.net.session.TransferSession;
import com.raltetix.protocol.packet.Opcodes;
import com.raltetix.protocol.packet.PacketEncoder;
import com.raltetix.rc.camera.CameraConfigurator;
import com.raltetix.rc.rcve.core.app.AppContext;
import com.raltetix.rc.rcve.core.audio.SpeakerController;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.draw.shape.ArrowShape;
import com.raltetix.rc.rcve.core.draw.shape.LinesShape;
import com.raltetix.rc.rcve.core.draw.shape.OvalShape;
import com.raltetix.rc.rcve.core.draw.shape.LineShape;
import com.raltetix.rc.rcve.core.draw.shape.RectShape;
import com.raltetix.rc.rcve.core.draw.shape.Shape;
import com.raltetix.rc.rcve.core.net.DeviceInfo;
import com.raltetix.rc.rcve.core.net.NetworkUtils;
import com.raltetix.rc.rcve.core.net.UniqueList;
import com.raltetix.rc.rcve.core.video.CaptureRequest;
import com.raltetix.rc.rcve.core.video.VideoDefaults;

import java.nio.ByteBuffer;
import java.util.List;

public final class ControlSession extends BaseSession {
    public static final String LOG_TAG = Opcodes.decodeString("");

    private final Object lock = new Object();
    private final PacketListener packetListener = new MessageDispatcher(this);
    private Shape currentShape;
    private TextEventListener statusListener = null;
    private StateCodeListener codeListener = null;
    private ConnectionListener bytesListener = null;
    private ConnectionEvents stateListener = null;
    private List<ScreenListener> listeners = new UniqueList<ScreenListener>();
    private SessionEventListener shapeListener = null;
    private SpeakerController speakerController;

    public ControlSession(TransferSession channel) {
        super(channel);
    }

    @Override
    public boolean connect(String host, ConnectionOptions opts) {
        addScreenListener(packetListener);
        return super.connect(host, opts);
    }

    private void sendCameraConfig() {
        try {
            String cameraConfig = CameraConfigurator.decode("");

            byte[] streamInfo = cameraConfig.getBytes(Opcodes.decodeString(""));
            sendMessageAsync(new Packet(240, 20, streamInfo));
        } catch (Exception ex) {
            Logger.logWarn(ex);
        }
    }

    public void sendScreenInfo() {
        try {
            String jpegScreenInfo =
                    CameraConfigurator.decode("") + VideoDefaults.defaultFlag;
            Logger.logInfo(jpegScreenInfo);
            jpegScreenInfo =
                    VideoDefaults.defaultFlag.prefix + Opcodes.decodeString("") +
                            VideoDefaults.defaultFlag.suffix;
            byte[] screen = jpegScreenInfo.getBytes(CameraConfigurator.decode(""));
            sendMessageAsync(new Packet(240, 18, screen));

        } catch (Exception ex) {
            Logger.logWarn(ex);
        }
    }

    public void sendNetworkState() {
        String method = Opcodes.decodeString("");
        Logger.logDebug(method);
        SpeakerController c = getMonitor();
        boolean isSpeaker = c.isSpeakerphoneOn();
        if (isSpeaker) {
            sendCommand(21);
        } else {
            sendCommand(22);
        }
    }

    public void sendCommand(int command) {
        String method = Opcodes.decodeString("");
        try {
            method += command;
            Logger.logInfo(method);
            if (command == 41 || command == 21) {   // speaker on
                sendMessageAsync(new Packet(240, 21));
                return;
            } else if (command == 42 || command == 22) { // speaker off
                sendMessageAsync(new Packet(240, 22));
            } else {
                sendMessageAsync(new Packet(240, command));
            }
        } catch (Exception ex) {
            Logger.logWarn(ex);
        }
    }

    public void sendPause() {
        sendMessageAsync(new Packet(240, 23));
    }

    public void sendResume() {
        sendMessageAsync(new Packet(240, 24));
    }

    public void sendPowerState(boolean powerOn) {
        try {
            String method = CameraConfigurator.decode("") + powerOn;
            Logger.logInfo(method);
            if (powerOn) {
                sendMessageAsync(new Packet(240, 25));
            } else {
                sendMessageAsync(new Packet(240, 26));
            }
        } catch (Exception ex) {
            Logger.logWarn(ex);
        }
    }

    public void sendCode0() {
        sendMessageAsync(new Packet(240, 0));
    }

    public void sendCode4() {
        sendMessageAsync(new Packet(240, 4));
    }

    public void sendCode3() {
        sendMessageAsync(new Packet(240, 3));
    }

    public void sendCode8() {
        sendMessageAsync(new Packet(240, 8));
    }

    public void sendCode7() {
        sendMessageAsync(new Packet(240, 7));
    }

    public void sendText(String value) {
        try {
            String method = CameraConfigurator.decode("") + value;
            Logger.logDebug(method);
            byte[] values = value.getBytes(Opcodes.decodeString(""));
            sendMessageAsync(new Packet(240, 10, values));
        } catch (Exception ex) {
            Logger.logWarn(ex);
        }
    }

    public void sendNetworkType() {
        String method = Opcodes.decodeString("");
        Logger.logDebug(method);
        Context ctx = AppContext.getInstance().getContext();
        if (NetworkUtils.isWifiConnected(ctx)) {
            method = CameraConfigurator.decode("");
            Logger.logDebug(method);
            sendMessageAsync(new Packet(231, 100));
            return;
        }

        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Opcodes.decodeString(""));
        int netType = tm.getNetworkType();
        method = CameraConfigurator.decode("") + netType;
        Logger.logDebug(method);
        netType = mapNetworkType(netType);
        sendMessageAsync(new Packet(231, netType));
    }

    public void sendCode19() {
        String method = Opcodes.decodeString("");
        Logger.logDebug(method);
        sendMessageAsync(new Packet(240, 19));
    }

    public void sendRestart() {
        String method = CameraConfigurator.decode("");
        Logger.logDebug(method);
        sendMessageAsync(new Packet(240, 16));
    }

    public void sendLock() {
        String method = Opcodes.decodeString("");
        Logger.logDebug(method);
        sendMessageAsync(new Packet(240, 27));
    }

    public void sendUnlock() {
        String method = Opcodes.decodeString("");
        Logger.logDebug(method);
        sendMessageAsync(new Packet(240, 28));
    }

    public void sendHome() {
        String method = CameraConfigurator.decode("");
        Logger.logDebug(method);
        sendMessageAsync(new Packet(240, 29));
    }

    public void sendVolumeUp() {
        String method = CameraConfigurator.decode("");
        Logger.logDebug(method);
        sendMessageAsync(new Packet(235, 1));
    }

    public void sendVolumeDown() {
        String method = CameraConfigurator.decode("");
        Logger.logDebug(method);
        sendMessageAsync(new Packet(235, 2));
    }

    public void sendDisplayOn() {
        sendMessageAsync(new Packet(232, 3));
    }

    public void sendDisplayOff() {
        sendMessageAsync(new Packet(232, 4));
    }

    public void sendInit() {
        sendMessageAsync(new Packet(240, 1));
    }

    public void sendSecondaryKey() {
        sendMessageAsync(new Packet(240, 2));
    }

    public void sendRequestScreen() {
        sendMessageAsync(new Packet(240, 10));
    }

    public void sendStopScreen() {
        sendMessageAsync(new Packet(240, 11));
    }

    public void sendLogEvent() {
        String method = CameraConfigurator.decode("");
        Logger.logInfo(method);
        sendMessageAsync(new Packet(240, 34));
    }

    public void sendRawData(int command, byte[] values, int length) {
        try {
            String method = CameraConfigurator.decode("") + length;
            Logger.logInfo(method);

            sendMessageAsync(new Packet(204, command, values, length));
        } catch (Exception ex) {
            Logger.logWarn(ex);
        }
    }

    public void sendBack() {
        sendMessageAsync(new Packet(240, 6));
    }

    public void sendMenu() {
        sendMessageAsync(new Packet(240, 17));
    }

    public void sendLogLine() {
        String method = Opcodes.decodeString("");
        Logger.logInfo(method);
        sendMessageAsync(new Packet(240, 35));
    }

    // ==========================
    // private

    private void sendDeviceName() {
        String method = CameraConfigurator.decode("");
        Logger.logDebug(method);

        String name =
                NetworkUtils.getLocalIpAddress() +
                        Opcodes.decodeString("") +
                        DeviceInfo.getModel();

        try {
            byte[] target = name.getBytes(CameraConfigurator.decode(""));
            int size = target.length + 2;
            byte[] values = new byte[size];

            System.arraycopy(target, 0, values, 0, target.length);

            method = Opcodes.decodeString("") + name;
            Logger.logInfo(method);

            sendMessageAsync(new Packet(231, -96, values, size));
        } catch (Exception ex) {
            Logger.logWarn(ex);
        }
    }

    private void sendScreenSize() {
        String method = Opcodes.decodeString("");
        Logger.logDebug(method);

        String osVersion =
                DeviceInfo.getOsVersion() +
                        CameraConfigurator.decode("") +
                        DeviceInfo.getManufacturer() +
                        Opcodes.decodeString("") +
                        String.valueOf(480) +
                        CameraConfigurator.decode("") +
                        String.valueOf(640);

        try {
            byte[] target = osVersion.getBytes(Opcodes.decodeString(""));
            int size = target.length + 2;
            byte[] values = new byte[size];
            System.arraycopy(target, 0, values, 0, target.length);

            method = CameraConfigurator.decode("") + osVersion;
            Logger.logInfo(method);
            sendMessageAsync(new Packet(231, -101, values, size));
        } catch (Exception ex) {
            Logger.logWarn(ex);
        }
    }

    public SpeakerController getMonitor() {
        if (speakerController == null) {
            synchronized (lock) {
                if (speakerController == null) {
                    speakerController = new SpeakerController(AppContext.getInstance().getContext());
                }
            }
        }

        return speakerController;
    }

    public void handleCode(int eventCode) {
        if (eventCode == 42) { // speaker disable
            getMonitor().disableSpeaker();
        } else {
            getMonitor().enableSpeaker();
        }
        sendCommand(eventCode);
    }

    private void sendHandshake() {
        ByteBuffer buffer = PacketEncoder.getInstance().allocateBuffer(8);
        buffer.putShort((short) 4);
        buffer.putShort((short) 4);
        buffer.putInt(1);

        Packet packet = new Packet(239, 1, buffer.array());
        sendMessageWithCallback(packet, new LogBooleanListener(this));
    }

    public void sendFeatureRequest() {
        Packet packet = new Packet(240, 200);
        sendMessageWithCallback(packet, new BooleanLogger(this));
    }

    // ==========================
    // handlers

    final void handleStatusMessage(Packet packet) {
        String method;
        switch (packet.getStatus()) {
            case 4:        // cmd 4
                method = CameraConfigurator.decode("");
                Logger.logInfo(method);
                try {
                    byte[] src = new byte[packet.getPayloadLength() - 7];
                    System.arraycopy(packet.getPayload(), 5, src, 0, packet.getPayloadLength() - 7);
                    int type = packet.getPayload()[0];

                    String data = new String(src, Opcodes.decodeString(""));
                    Logger.logWarn(CameraConfigurator.decode(""), type, data);
                    if (type == ChannelType.SECONDARY.port) {
                        ServiceHub.getInstance().sendOnSecondary(data);
                    } else if (type == ChannelType.NONE.port) {
                        ServiceHub.getInstance().sendOnTertiary(data);
                    } else {
                        method = Opcodes.decodeString("") + type;
                        Logger.logDebug(method);
                    }
                } catch (Exception e) {
                    method = e.getMessage();
                    Logger.logWarn(method);
                }
                break;
            case 8:
                method = Opcodes.decodeString("");
                Logger.logInfo(method);
                ServiceHub.getInstance().startChannels();
                break;
            default:
                method = CameraConfigurator.decode("");
                Logger.logWarn(method + packet);
                break;
        }
    }

    final void handleInit(Packet packet) {
        String method = CameraConfigurator.decode("");
        Logger.logDebug(method);
        sendHandshake();
        sendCameraConfig();
        sendScreenInfo();
        sendNetworkState();
        sendDeviceName();
        sendScreenSize();
        sendNetworkType();
    }

    final void handleCommand(Packet packet) {
        String method;
        switch (packet.getStatus()) {
            case 0:
                method = Opcodes.decodeString("");
                Logger.logInfo(method);
                break;
            case 1:
                method = CameraConfigurator.decode("");
                Logger.logInfo(method);
                break;
            case 2: // shape start
                method = Opcodes.decodeString("");
                Logger.logDebug(method);
                if (packet.getPayload() == null)
                    return; //NPE

                currentShape = createShape(packet.getPayload());
                notifyShape(currentShape);
                break;
            case 3: // shape data
                method = CameraConfigurator.decode("");
                Logger.logDebug(method);
                if (packet.getPayload() == null)
                    return; //NPE

                notifyShapeData(currentShape, packet.getPayload());
                break;
            case 7: // shape end
                method = Opcodes.decodeString("");
                Logger.logInfo(method);
                notifyShapeEnd();
                break;
            default:
                method = CameraConfigurator.decode("");
                Logger.logWarn(method + packet);
                break;
        }
    }

    public Shape createShape(byte[] data) {
        ByteBuffer bb = ByteBuffer.wrap(data);

        int idx = (int) (bb.get() & 0xFF);

        int r = (int) (bb.get() & 0xFF);
        int g = (int) (bb.get() & 0xFF);
        int b = (int) (bb.get() & 0xFF);
        int color = Color.rgb(r, g, b);

        int style = (int) (bb.get() & 0xFF); // 1 style
        char strokeShift = (char) bb.get(); // 1 stroke width

        float stroke = strokeShift + 3.0f;

        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(stroke);
        paint.setAntiAlias(true);
        Shape shape;
        switch (idx) {
            case 0:
                shape = new LinesShape();
                break;
            case 1:
                shape = new LineShape();


                break;
            case 2:
                shape = new RectShape();
                paint.setStyle(Paint.Style.STROKE);

                break;
            case 3:
                shape = new OvalShape();
                paint.setStyle(Paint.Style.STROKE);

                break;
            case 4:
                shape = new ArrowShape();
                break;

            default:
                shape = null;
                break;
        }

        if (shape != null) {
            shape.setPaint(paint);
        }
        return shape;
    }

    final void handleSecondaryKey(Packet packet) {
        String method;
        int command = (int) packet.getStatus();
        Logger.logVerbose(CameraConfigurator.decode("") + command);
        switch (command) {
            case 0:
                notifyBytesStart();
                break;
            case 5:
                notifyStateReady();
                break;
            case 37:
                if (!hasPayload(packet, 2)) {
                    break;
                }
                byte[] attrBytes = new byte[packet.getPayloadLength() - 2];
                System.arraycopy(packet.getPayload(), 0, attrBytes, 0, packet.getPayloadLength() - 2);
                try {
                    String attr = new String(attrBytes, Opcodes.decodeString(""));

                    method = CameraConfigurator.decode("") + attr;
                    Logger.logInfo(method);
                    CaptureRequest cp = CaptureRequest.fromValue(Integer.valueOf(attr));
                    if (cp != null) {
                        VideoDefaults.defaultFlag = cp;
                    }
                    notifyReady();
                } catch (Exception e) {
                    Logger.logError(e);
                }
                break;
            case 201:
                if (hasPayload(packet, 1)) {
                    notifyCode((packet.getPayload()[0]) & (0xFF));
                }
                break;
            case 4:
                notifyBytesEnd();
                break;
            case 6:
                markActivity();
                break;
            case 7:
                method = Opcodes.decodeString("");
                Logger.logError(method);
                break;
            case 8:
                method = CameraConfigurator.decode("");
                Logger.logError(method);
                break;
            case 9:
                startWatchdog();
                break;
            case 42:
                handleCode(42);
                break;
            case 41:
                handleCode(41);
                break;
            case 43:
                notifyStateUpdate();
                break;
            case 44:
                notifyStateStop();
                break;
            case 210:
                method = Opcodes.decodeString("");
                Logger.logDebug(method);
                ServiceHub.getInstance().getImageCache().handleSendResult(true, packet.getPayload());
                break;
            case 211:
                method = CameraConfigurator.decode("");
                Logger.logDebug(method);
                ServiceHub.getInstance().getImageCache().handleSendResult(false, packet.getPayload());

                break;
            case 38:
                notifyDisconnected();
                break;
            default:
                method = Opcodes.decodeString("");
                Logger.logWarn(method + packet);
                break;
        }
    }

    private static boolean hasPayload(Packet packet, int minLength) {
        byte[] payload = packet.getPayload();
        int length = packet.getPayloadLength();
        return payload != null && length >= minLength && length <= payload.length;
    }

    public void setBytesListener(ConnectionListener listener) {
        bytesListener = listener;
    }

    private void notifyBytesStart() {
        if (bytesListener != null) {
            bytesListener.onOpen();
        }
    }

    private void notifyBytesEnd() {
        if (bytesListener != null) {
            bytesListener.onClose();
        }
    }

    public void handleImageMessage(Packet packet) {
        String method;

        switch (packet.getStatus()) {
            case 0:
                method = Opcodes.decodeString("");
                Logger.logInfo(method);
                notifyAllStarted();

                break;
            case 1:
                method = CameraConfigurator.decode("");
                Logger.logInfo(method);
                notifyAllStopped();

                break;
            case 2:
                method = Opcodes.decodeString("");
                Logger.logInfo(method);
                if (hasPayload(packet, 0)) {
                    Bitmap currentImage = BitmapFactory.decodeByteArray(packet.getPayload(), 0, packet.getPayloadLength());
                    notifyBitmap(currentImage);
                }
                break;
            default:
                method = CameraConfigurator.decode("");
                Logger.logWarn(method + packet);
                break;
        }
    }

    final void handleTextMessage(Packet packet) {
        int code = packet.getStatus();
        String msg;
        if (code != 40) {
            msg = Opcodes.decodeString("");
            Logger.logWarn(msg + packet);
            return;
        }

        String payload = "";
        try {
            byte[] payloadData = packet.getPayload();
            payload = new String(payloadData, Opcodes.decodeString(""));
            payload = payload.replaceAll(CameraConfigurator.decode(""), Opcodes.decodeString("")).trim();
            msg = CameraConfigurator.decode("") + payload;
            Logger.logDebug(msg);
            notifyText(payload);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void setStateListener(ConnectionEvents listener) {
        stateListener = listener;
    }

    public void notifyReady() {
        if (statusListener != null) {
            statusListener.onStop();
        }
    }

    private void startWatchdog() {
        if (statusListener != null) {
            statusListener.onStart();
        }
    }

    private void notifyText(String value) {
        if (statusListener != null) {
            statusListener.onText(value);
        }
    }

    final void notifyClosed() {
        if (statusListener != null) {
            statusListener.onPause();
        }
    }

    final void notifyStopped() {
        if (statusListener != null) {
            statusListener.onResume();
        }
    }

    public void setCodeListener(StateCodeListener listener) {
        codeListener = listener;
    }

    private void notifyCode(int code) {
        if (codeListener != null) {
            codeListener.onState(code);
        }
    }

    public void setStatusListener(TextEventListener listener) {
        statusListener = listener;
    }

    private void notifyStateReady() {
        if (stateListener != null) {
            stateListener.onError();
        }
    }

    private void markActivity() {
        if (stateListener != null) {
            stateListener.onConnected();
        }
    }

    private void notifyDisconnected() {
        if (stateListener != null) {
            stateListener.onDisconnected();
        }
    }

    private void notifyStateUpdate() {
        if (stateListener != null) {
            stateListener.onTimeout();
        }
    }

    private void notifyStateStop() {
        if (stateListener != null) {
            stateListener.onIdle();
        }
    }

    public void addScreenListener(ScreenListener listener) {
        listeners.add(listener);
    }

    public void removeScreenListener(ScreenListener listener) {
        listeners.remove(listener);
    }

    private void notifyAllStarted() {
        for (ScreenListener l : listeners) {
            l.onStop();
        }
    }

    private void notifyAllStopped() {
        for (ScreenListener l : listeners) {
            l.onStart();
        }
    }

    private void notifyBitmap(Bitmap value) {
        for (ScreenListener l : listeners) {
            l.onFrame(value);
        }
    }

    public void removeStateListener(SessionEventListener listener) {
        shapeListener = listener;
    }

    private void notifyShape(Shape shape) {
        if (shapeListener != null) {
            shapeListener.onPacket(shape);
        }
    }

    private void notifyShapeData(Shape productId, byte[] values) {
        if (shapeListener != null)
            shapeListener.onPacketData(productId, values);
    }

    private void notifyShapeEnd() {
        if (shapeListener != null)
            shapeListener.onStart();
    }

    // 2G radio types report 103, LTE 104, everything else 101
    private int mapNetworkType(int type) {
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 103;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 104;
            default:
                return 101;
        }
    }

    // Names the screens call, handed on to the senders and setters written above.
    public void addListener(TextEventListener listener) { setStatusListener(listener); }

    public void addListener(ConnectionListener listener) { setBytesListener(listener); }

    public void addEventListener(ConnectionEvents listener) { setStateListener(listener); }

    public void setSessionListener(SessionEventListener listener) { removeStateListener(listener); }

    public SpeakerController getController() { return getMonitor(); }

    public void disconnect() { close(); }

    public void pause() { sendPause(); }

    public void resume() { sendResume(); }

    public void sendPacket(int command, byte[] values, int length) { sendRawData(command, values, length); }

    public void sendLocation(String latLong) { sendText(latLong); }

    public void notifySessionReady() { sendInit(); }

    public void requestConnect() { sendCode0(); }

    public void start() { sendCode3(); }

    public void stop() { sendCode4(); }

    public void startCamera() { sendCode7(); }

    public void stopService() { sendCode8(); }

    public void sendRemoteAction() { sendSecondaryKey(); }

    public void stopRecording() { sendLogEvent(); }

    public void startNet() { sendNetworkType(); }

    public void stopNet() { sendStopScreen(); }

    public void startCapture() { sendRequestScreen(); }

    public void initialize() { sendScreenInfo(); }

    public void setFrontCamera(boolean front) { sendPowerState(front); }

    public void sendCameraOn() { sendDisplayOn(); }

    public void sendCameraOff() { sendDisplayOff(); }

    public void refreshSession() { sendRestart(); }

    public void startSession() { sendUnlock(); }

    public void closeSession() { sendLock(); }

    public void stopSession() { sendBack(); }
}
