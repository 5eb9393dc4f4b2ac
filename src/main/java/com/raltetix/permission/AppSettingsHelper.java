/*
 * Static helpers for SDK version checks, for opening a per-package settings screen, and for
 * reversing a two-key character XOR.
 */
package com.raltetix.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;

public final class AppSettingsHelper {
    private AppSettingsHelper() {
    }

    protected static boolean isLegacyVersion() {
        // Versions below API 23 count as legacy, and then no intent is started.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    protected static void startPackageIntent(Context context, String action) {
        if (isLegacyVersion()) {
            return;
        }

        // The URI is a decoded prefix followed by this app's package name.
        context.startActivity(new Intent(action, Uri.parse(
                new StringBuilder().insert(0, LibraryErrorManager.decodeString("")).append(context.getPackageName()).toString())));
    }

    public static String unscramble(String scrambled) {
        final int length = scrambled.length();
        final char[] buffer = new char[length];

        int i;

        // Walks backwards from the last character, XORing each position alternately with 13 and
        // 31.
        for (i = length - 1; i >= 0; --i) {
            buffer[i] = (char) (scrambled.charAt(i) ^ 13);
            if (--i < 0) {
                break;
            }

            buffer[i] = (char) (scrambled.charAt(i) ^ 31);
        }
        return new String(buffer);
    }
}
