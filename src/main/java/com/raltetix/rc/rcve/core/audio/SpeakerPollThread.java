/*
 * Polls the speakerphone every two seconds during a call. When the system state differs from the
 * controller's flag, it adopts the system state and reports the change to the primary channel with
 * a command code.
 */
package com.raltetix.rc.rcve.core.audio;

import com.raltetix.rc.rcve.core.cache.ServiceHub;

/**
 * SpeakerPollThread.java
 * <p/>
 * 스피커 상태 체크 쓰레드
 */
final class SpeakerPollThread extends Thread {
    final CallStateListener listener;

    SpeakerPollThread(CallStateListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        /************************************************************
         * 전화가 끊기기전까지 2초에 한번씩 스피커 상태 확인
         ************************************************************/
        while (listener.offHook && ServiceHub.getInstance().isReadyState()) {
            boolean current = listener.speakerController.isSpeakerphoneOn();
            // For example, flag true but speakerphone off calls disableSpeaker, which also
            // restores the saved volume, and then sends command 48.
            if (listener.speakerController.isSpeakerEnabled() != current) {
                if (current) {
                    listener.speakerController.enableSpeaker();
                    ServiceHub.getInstance().getPrimaryChannel().sendCommand(47);
                } else {
                    listener.speakerController.disableSpeaker();
                    ServiceHub.getInstance().getPrimaryChannel().sendCommand(48);
                }
            }
            try {
                // An interrupt only cuts the sleep short; the loop then rechecks offHook and
                // ServiceHub readiness.
                sleep(2000L);
            } catch (InterruptedException e) {
            }
        }
    }
}
