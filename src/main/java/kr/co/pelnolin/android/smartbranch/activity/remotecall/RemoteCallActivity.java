/*
 * Shows a calling screen with a looping animation and starts a remote consultation session through
 * the LibraryInterface singleton, using the "idNum" intent extra as the pin code. connect builds a
 * ConnectionConfig from the chosen host, port 443 and SSL, starts the library, and then registers
 * status, error and identity-code listeners, each built with this activity. Those listeners call
 * back through the static helpers at the bottom. The helpers forward to private methods that post
 * UI work with runOnUiThread or switch audio to in-call mode, and they read or write statusCode.
 * onDestroy stops the animation, clears the listener lists and then finishes the library.
 */
package kr.co.pelnolin.android.smartbranch.activity.remotecall;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.rc.rcve.api.publicapi.LibraryInterface;
import com.raltetix.rc.rcve.api.publicapi.value.ConnectionConfig;

import kr.co.pelnolin.android.smartbranch.R;
import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.finlab.app.appiron.LibraryStatusListener;
import kr.co.pelnolin.finlab.app.appiron.RemoteCallIdentityListener;
import kr.co.pelnolin.finlab.app.appiron.RemoteCallResultTask;
import kr.co.pelnolin.finlab.app.appiron.RemoteLibraryErrorListener;
import kr.co.pelnolin.finlab.app.appiron.ToastRunnable;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.utility.manager.FontManager;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

/**
 * 원격상담서비스 요청 화면
 *
 */
public class RemoteCallActivity extends BaseActvity {

    /**
     * serverPort and useSsl are read only when building the ConnectionConfig in connect.
     */
    private int serverPort = 443;
    private boolean useSsl = true;
    /**
     * Starts at -1 and changes only through the static setStatusCode, which the listener classes
     * can reach.
     */
    private int statusCode = -1;
    public TextView helpText;
    public TextView nameText;
    public TextView numberText;
    public ImageView callingImage;
    public AnimationDrawable callingAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remotecall);
        helpText = (TextView) findViewById(R.id.textHelp);
        nameText = (TextView) findViewById(R.id.textName);
        numberText = (TextView) findViewById(R.id.textNumber);
        callingImage = (ImageView) findViewById(R.id.imgCalling);

        helpText.setTypeface(FontManager.getFont());
        nameText.setTypeface(FontManager.getFont());
        numberText.setTypeface(FontManager.getFont());

        // The cast needs the imgCalling background in the layout to be an AnimationDrawable;
        // anything else throws ClassCastException here.
        callingAnimation = (AnimationDrawable) callingImage.getBackground();
        callingAnimation.start();
        // The pin code comes straight from the launching intent and is null if the "idNum" extra
        // is missing.
        connect(getIntent().getStringExtra("idNum"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the animation fetched in onCreate, so this relies on onCreate having reached that
        // point.
        callingAnimation.stop();
        // Listener lists are cleared before the library is finished, in that order.
        clearMyListener();
        disconnect();
    }

    public void connect(String pinCode){

        // isCallServerReal picks between the two hosts, and the system property read next can
        // replace either one.
        String address = SKSHybridBaseManager.getInstance().isCallServerReal() ? "callserver.example" : "203.0.113.10";
        // The "remotecall.host" setting points the call server at another host (the stand-ins on this machine).
        address = System.getProperty("remotecall.host", address);
        // The pin code is masked in the log, and only the address is printed in full.
        SKSLog.e("#>>>>>>> pinCode [****]");
        SKSLog.e("#>>>>>>> address [" + address + "]");

        // 초기설정값을 설정한다.
        ConnectionConfig.Builder builder = new ConnectionConfig.Builder();
        ConnectionConfig config = builder
                .setServerAddress(address)
                .setServerPortNum(serverPort)
                .setUseSSL(useSsl)
                .setPinCode(pinCode)
                .build();

        // 모듈을 시작한다. 즉, 접속을 시도한다.
        LibraryInterface.getInstance().start(this, config);

        // 모듈의 상태를 받기위한 리스너를 등록한다.
        addStatusListener();

        // 에러정보를 받기위한 리스너를 등록한다.
        addErrorListener();

        // 식별코드를 받기위한 리스너를 등록한다.
        addIdentityCodeListener();
    }


    /**
     * 상태 리스너를 등록한다.
     */
    private void addStatusListener() {
        // Each call adds another listener holding this activity, so connect must not run twice
        // without clearing in between.
        LibraryInterface.getInstance().addLibraryStatusChangedEventListener(new LibraryStatusListener(this));
    }

    /**
     * 식별코드 리스너를 등록한다.
     */
    private void addIdentityCodeListener() {
        LibraryInterface.getInstance().addIdentityCodeEventListener(new RemoteCallIdentityListener(this));
    }

    /**
     * Clears all three listener lists on the shared library instance, including entries that this
     * activity did not add.
     */
    public void clearMyListener(){
        LibraryInterface.getInstance().clearLibraryStatusChangedEventListenerList();
        LibraryInterface.getInstance().clearIdentityCodeEventListenerList();
        LibraryInterface.getInstance().clearLibraryErrorListenerList();
    }

    /**
     * Public alias of clearMyListener.
     */
    public void clearListeners() { clearMyListener(); }

    /**
     * Public alias of disconnect.
     */
    public void stopLibrary() { disconnect(); }

    public void disconnect(){
        // 모듈 중지
        LibraryInterface.getInstance().finish();
    }

    /**
     * 에러리스너를 등록한다.
     */
    public void addErrorListener() {
        LibraryInterface.getInstance().addLibraryErrorListener(new RemoteLibraryErrorListener(this));
    }

    /**
     * 리스너를 지운다
     */
    public void clearMyListener4ReConnect() {
        // Clears only the status-listener list and leaves the error and identity-code listeners
        // registered.
        LibraryInterface.getInstance().clearLibraryStatusChangedEventListenerList();
    }

    /*
     * 소리기본설정
     */
    private void setCallAudioMode(){
        AudioManager am =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // MODE_IN_CALL with the speakerphone off sends audio to the earpiece, as in a normal phone
        // call.
        am.setMode(AudioManager.MODE_IN_CALL);
        am.setSpeakerphoneOn(false);//스피커폰을 사용할지 여부
    }

    private void showCallingState() {
        // Posting to the UI thread lets library callbacks arriving on other threads update views.
        runOnUiThread(new RemoteCallResultTask(RemoteCallActivity.this));
    }

    /**
     * 상태 문구를 UI 스레드에서 표시한다.
     */
    private void showStatusText(CharSequence result) {
        runOnUiThread(new ToastRunnable(RemoteCallActivity.this, result));
    }



    /**
     * Static forwarders let the listener classes reach this activity's private methods.
     */
    public static void updateCallingUi(RemoteCallActivity remoteCallActivity) {
        remoteCallActivity.showCallingState();
    }

    public static void setStatusText(RemoteCallActivity remoteCallActivity, CharSequence result) {
        remoteCallActivity.showStatusText(result);
    }

    public static void configureCallAudio(RemoteCallActivity remoteCallActivity) {
        remoteCallActivity.setCallAudioMode();
    }

    public static int getStatusCode(RemoteCallActivity remoteCallActivity) {
        return remoteCallActivity.statusCode;
    }

    /**
     * Returns the value it stored, so a caller can assign and test it in one expression.
     */
    public static int setStatusCode(RemoteCallActivity remoteCallActivity, int i) {
        remoteCallActivity.statusCode = i;
        return i;
    }
}
