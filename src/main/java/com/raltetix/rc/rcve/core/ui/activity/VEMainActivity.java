package com.raltetix.rc.rcve.core.ui.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.raltetix.logging.FileUtil;
import com.raltetix.logging.Logger;
import com.raltetix.net.session.codec.StringDecoder;
import com.raltetix.rc.frame.CameraTarget;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;
import com.raltetix.rc.rcve.core.audio.CallStateListener;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.ConnectionListener;
import com.raltetix.rc.rcve.core.connection.TextEventListener;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;
import com.raltetix.rc.rcve.core.ui.layout.AbsVEMainLayout;
import com.raltetix.rc.rcve.core.net.DeviceInfo;
import com.raltetix.rc.rcve.core.net.LocationCallback;

public abstract class VEMainActivity extends RcNetActivity {
    public static final int ACTION_DEFAULT = 1000;
    public static final int ACTION_CONFIRM = 1003;
    public static final int ACTION_EXIT = 1001;
    public static final int ACTION_RETRY = 1005;
    public static final int ACTION_MENU_A = 1006;
    public static final int ACTION_MENU_B = 1007;
    public static final int ACTION_MENU_C = 1009;
    public static final int ACTION_MENU_D = 1011;
    public static final int ACTION_MENU_E = 1013;

    private static final int LOW_MEMORY_THRESHOLD = 15;

    private int lastAction = ACTION_DEFAULT;

    /**
     * Text 이벤트에 대한 리스너
     */
    private final TextEventListener textListener = new MainActivityTextListener(this);

    /**
     * 접속 상태에 대한 리스너
     */
    private final ConnectionListener connectionListener = new MainActivityStartListener(this);

    /**
     * 위치 업데이트에 대한 콜백
     */
    final LocationCallback locationCallback = new LocationUpdateListener(this);

    /**
     * 위치 설정 화면의 Intent action
     */
    final String settingsTarget = Settings.ACTION_LOCATION_SOURCE_SETTINGS;

    private boolean firstResume = true;
    private CallStateListener phoneStateListener;

    @Override
    public boolean onSearchRequested() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        CameraSizeManager.getInstance().updateRotation(this);

        addListener();

        if (!ServiceHub.getInstance().isReadyState()) {
            // ready 상태가 되지 않으면 액티비티를 종료한다.
            onClosed();
            return;
        }

        initLayout();
        checkLowMemory();
        ServiceHub.getInstance().getPrimaryChannel().addListener(textListener);
        ServiceHub.getInstance().getPrimaryChannel().addListener(connectionListener);
        startPhoneStateListening();

        ServiceHub.getInstance().getSecondaryChannel().addListener(isDocumentAvailable());
    }

    protected void initLayout() {
        setContentView(getContentLayoutId());
        AbsVEMainLayout layout = findViewById(getMainLayoutId());

        layout.onResult(new MainActivityLayoutListener(this));
        layout.getCameraLayout().getOverlayLayout().onResult(new ShowPanelAction(this));
        layout.getDocumentLayout().getOverlayLayout().onResult(new DialogCallback(this));
    }

    private void checkLowMemory() {
        boolean isLowMemory = DeviceInfo.getBatteryLevel(getApplicationContext()) <= LOW_MEMORY_THRESHOLD;

        if (isLowMemory) {
            new DelayedStartThread(this).start();
        }
    }

    protected void onStartupDelayElapsed() {
        runOnUiThread(new MainActivityDelayedRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!firstResume) {
            ServiceHub.getInstance().getPrimaryChannel().resume();
        } else {
            firstResume = false;
        }

        CameraSizeManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraSizeManager.getInstance().pause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void showMessageById(int messageId) {
        showMessage(getText(messageId));
    }

    @Override
    public void onBackPressed() {
        Logger.logVerbose(getActivityName() + FileUtil.xorDecode(""));
        showExitDialog();
    }

    public void hideMainMenu() {
        Logger.logVerbose(StringDecoder.decode(""));
        ServiceHub.getInstance().startChannels();
    }

    @Override
    protected void onLeaveAllowed() {
        Logger.logVerbose(StringDecoder.decode(""));
        CameraSizeManager.getInstance().release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 화면이 사라지는 타이밍에 해당정보를 모두 release 수행한다.
        CameraSizeManager.getInstance().release();
        stopPhoneStateListening();
        ServiceHub.getInstance().getPrimaryChannel().setStatusListener(null);
        ServiceHub.getInstance().getPrimaryChannel().setBytesListener(null);
    }

    @Override
    protected void onSessionReady() {
        ServiceHub.getInstance().getPrimaryChannel().notifySessionReady();
    }

    @Override
    protected void onNetStart() {
        ServiceHub.getInstance().getPrimaryChannel().startNet();
    }

    @Override
    protected void onNetStop() {
        ServiceHub.getInstance().getPrimaryChannel().stopNet();
    }

    @Override
    protected void onClosed() {
        super.onClosed();
        finish();
    }

    private void startPhoneStateListening() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(FileUtil.xorDecode(""));
        phoneStateListener = new CallStateListener(ServiceHub.getInstance().getPrimaryChannel().getController());
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void stopPhoneStateListening() {
        if (phoneStateListener == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(FileUtil.xorDecode(""));
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    protected boolean shouldHandleAction(int actionId) {
        if (lastAction == actionId && isDialogShowing()) {
            Logger.logWarn(StringDecoder.decode("") + actionId);
            return false;
        }

        lastAction = actionId;
        return true;
    }

    protected void showMenuItemDialog(
            MenuItemData item,
            DialogAction positiveAction,
            DialogAction negativeAction) {
        if (item == null) return;

        showMessageDialog(
                getText(item.titleId),
                getText(item.messageId),
                getText(item.positiveId),
                positiveAction,
                getText(item.negativeId),
                negativeAction);
    }

    public void showExitDialog() {
        if (!shouldHandleAction(ACTION_EXIT)) return;

        showMenuItemDialog(
                getExitItem(),
                new ResetAction(this),
                new NoOpAction(this));
    }

    public void showConfirmDialog() {
        if (!shouldHandleAction(ACTION_CONFIRM)) return;

        showMenuItemDialog(
                getConfirmItem(),
                new ConnectAction(this),
                new StopAction(this));
    }

    public void showRetryDialog() {
        if (!shouldHandleAction(ACTION_RETRY)) return;

        showMenuItemDialog(
                getRetryItem(),
                new RemoteStartAction(this),
                new PauseAction(this));
    }

    public void showMenuA() {
        if (CameraSizeManager.getInstance().getTarget() != CameraTarget.PRIMARY) {
            return;
        }

        if (!shouldHandleAction(ACTION_MENU_A)) return;

        showMenuItemDialog(
                getMenuAItem(),
                new RemoteStopAction(this),
                new ServiceStopAction(this));
    }

    public void showMenuB() {
        if (CameraSizeManager.getInstance().getTarget() != CameraTarget.SECONDARY) {
            return;
        }

        if (!shouldHandleAction(ACTION_MENU_B)) return;

        showMenuItemDialog(
                getMenuBItem(),
                new CameraFacingAction(this),
                new ExitAction(this));
    }

    public void showMenuC() {
        if (!shouldHandleAction(ACTION_MENU_C)) return;

        showMenuItemDialog(
                getMenuCItem(),
                new StopRecordAction(this),
                new RemotePauseAction(this));
    }

    public void showMenuD() {
        if (!shouldHandleAction(ACTION_MENU_D)) return;

        showMenuItemDialog(
                getMenuDItem(),
                new SettingsAction(this),
                new MainActivityLogListener(this));
    }

    public void showMenuE() {
        if (!shouldHandleAction(ACTION_MENU_E)) return;

        showMenuItemDialog(
                getMenuEItem(),
                new MainActivityIntentListener(this),
                new LaunchIntentAction(this));
    }

    protected abstract int getMainLayoutId();

    protected abstract int getContentLayoutId();

    protected abstract MenuItemData getExitItem();

    protected abstract MenuItemData getConfirmItem();

    protected abstract MenuItemData getRetryItem();

    protected abstract MenuItemData getMenuAItem();

    protected abstract MenuItemData getMenuBItem();

    protected abstract MenuItemData getMenuCItem();

    protected abstract MenuItemData getMenuDItem();

    protected abstract MenuItemData getMenuEItem();

    protected abstract int getExitMessageId();

    public abstract void showMessage(CharSequence message);

    public void releaseMenuState() {
        ServiceHub.getInstance().getSecondaryChannel().release();
        ServiceHub.getInstance().getPrimaryChannel().reset();
    }

    boolean isSessionReady() {
        return ServiceHub.getInstance().isReadyState();
    }

    void reconnect() {
        ServiceHub.getInstance().getPrimaryChannel().resume();
    }

    void refreshLayout() {
        findViewById(getMainLayoutId()).requestLayout();
    }

    void refreshView() {
        findViewById(getMainLayoutId()).invalidate();
    }

    void handleProviderDisabled() {
        showMenuE();
    }

    void handleLocationUnavailable() {
        showRetryDialog();
    }

    protected abstract boolean isCameraAvailable();

    protected abstract boolean isDocumentAvailable();
}
