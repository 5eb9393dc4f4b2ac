/*
 * Listens for telephony call-state changes and keeps the speakerphone in the state
 * SpeakerController last set. IDLE and RINGING only log and clear offHook. OFFHOOK re-applies the
 * speaker when the controller's flag says it should be on, sets offHook, and starts a
 * SpeakerPollThread. That thread reads offHook and the shared controller every two seconds until
 * offHook turns false.
 */
package com.raltetix.rc.rcve.core.audio;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.raltetix.logging.Logger;
import com.raltetix.permission.AppSettingsHelper;
import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;

/**
 * CallStateListener.java
 * <p/>
 * 전화 수신/발신를 감지하고 스피커 온/오프를 제어한다.
 */
public final class CallStateListener extends PhoneStateListener {
    /**
     * Read by SpeakerPollThread as its loop condition; IDLE or RINGING set it to false, so a
     * running poll thread exits at its next check.
     */
    boolean offHook = false;
    SpeakerController speakerController;

    public CallStateListener(SpeakerController speakerController) {
        super();
        this.speakerController = speakerController;
    }

    @Override
    public void onCallStateChanged(final int state, final String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            /************************************************************
             * 전화 수신/통화 중 전화가 끊겼을때
             ************************************************************/
            Logger.logInfo(AppSettingsHelper.unscramble("") + incomingNumber);
            this.offHook = false;
        } else if (state == TelephonyManager.CALL_STATE_RINGING) {
            /************************************************************
             * 전화 수신 중 일떄
             ************************************************************/
            Logger.logInfo(LibraryErrorManager.decodeString("") + incomingNumber);
            this.offHook = false;
        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            /************************************************************
             * 전화 통화 중일때
             ************************************************************/
            Logger.logInfo(AppSettingsHelper.unscramble("") + incomingNumber);
            // Acts only when the controller's flag is true but the system speakerphone is off;
            // when the flag is false the speaker is left untouched.
            if (speakerController.isSpeakerEnabled()) {
                if (!speakerController.isSpeakerphoneOn()) {
                    Logger.logInfo(LibraryErrorManager.decodeString(""));
                    speakerController.enableSpeaker();
                }
            }
            this.offHook = true;
            startSpeakerPoll();
        }
    }

    public void startSpeakerPoll() {
        SpeakerPollThread thread = new SpeakerPollThread(this);
        thread.start();
    }
}
