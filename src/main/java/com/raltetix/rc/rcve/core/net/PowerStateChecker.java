/*
 * Reports whether the screen is interactive, calling isInteractive on API 21 and later and the
 * older isScreenOn below that.
 */
package com.raltetix.rc.rcve.core.net;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public final class PowerStateChecker {

	public static boolean isScreenInteractive(Context context) {
		PowerManager powerManager = (PowerManager)context.getSystemService(com.raltetix.base.util.text.TextDecoder.decode(""));
		return Build.VERSION.SDK_INT >= 21 ? powerManager.isInteractive() : powerManager.isScreenOn();
	}
}
