/*
 * Wraps AudioManager to switch the speakerphone for the voice-call stream and remembers the state
 * it set. Enable raises the call volume to one below the stream maximum, and disable restores the
 * volume read at construction. speakerEnabled records the last switch so callers can compare it
 * with the system state.
 */
package com.raltetix.rc.rcve.core.audio;

import android.content.Context;
import android.media.AudioManager;

import com.raltetix.logging.Logger;
import com.raltetix.permission.AppSettingsHelper;
import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;

/**
 * SpeakerController.java
 *
 * 스피커 관련 제어
 */
public final class SpeakerController {
	/* AudioManager 객체 */
	private AudioManager audioManager;

	/* 저장된 볼륨 */
	private int previousVolume;

	/* 최대 볼륨 */
	private int maxVolume;

	/* 스피커 활성화 유무 */
	private boolean speakerEnabled;

	public SpeakerController(Context context) {
		audioManager = (AudioManager) context.getSystemService(AppSettingsHelper.unscramble(""));
		// Captured once, here; disableSpeaker restores this value, so volume changes made later
		// outside this class are not remembered.
		previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
		Logger.logDebug(LibraryErrorManager.decodeString("") + previousVolume + AppSettingsHelper.unscramble("") + maxVolume);
	}

	/**
	 * 스피커를 활성화 한다.
	 */
	public void enableSpeaker() {
		Logger.logDebug(LibraryErrorManager.decodeString(""));
		// One step below the maximum, e.g. a maximum of 7 gives volume 6; flags 0 request no
		// volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, maxVolume - 1, 0);
		audioManager.setSpeakerphoneOn(true);
		speakerEnabled = true;
	}

	/**
	 * 스피커를 비활성화 한다.
	 */
	public void disableSpeaker() {
		Logger.logDebug(AppSettingsHelper.unscramble(""));
		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousVolume, 0);
		audioManager.setSpeakerphoneOn(false);
		speakerEnabled = false;
	}

	public boolean isSpeakerphoneOn() {
		return audioManager.isSpeakerphoneOn();
	}

	protected boolean isSpeakerEnabled() {
		return speakerEnabled;
	}
}
