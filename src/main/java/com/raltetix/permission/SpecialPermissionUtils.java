/*
 * Checks and opens the settings screens for the overlay and write-settings permissions, which are
 * granted through system settings rather than a runtime dialog. Each public method except
 * getDeniedPermissions first checks AppSettingsHelper.isLegacyVersion. When that is true, checks
 * report granted and open calls do nothing, and getDeniedPermissions inherits this through
 * isGranted. isGranted and requestPermission switch on the SpecialPermission constant. Any
 * constant other than the two handled ones is logged, counted as granted, and left without a
 * settings screen.
 */
package com.raltetix.permission;

import android.content.Context;
import android.provider.Settings;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.connection.BaseSession;
import com.raltetix.rc.rcve.core.net.UniqueList;

import java.util.ArrayList;

public final class SpecialPermissionUtils {
  private SpecialPermissionUtils() {
  }

  /**
   * Uses isGranted, so on a legacy version every entry counts as granted and the list comes back
   * empty.
   */
  public static ArrayList<SpecialPermission> getDeniedPermissions(Context context, SpecialPermission[] permissions) {
    ArrayList<SpecialPermission> deniedPermissions = new ArrayList<>();
    for (SpecialPermission permission : permissions) {
      if (isGranted(context, permission) == false) {
        Logger.logInfo(new StringBuilder().insert(0, UniqueList.decodeString("")).append(permission).toString());
        deniedPermissions.add(permission);
      } else {
        Logger.logInfo(new StringBuilder().insert(0, BaseSession.unscramble("")).append(permission).toString());
      }
    }
    return deniedPermissions;
  }

  public static boolean hasDeniedPermission(Context context,
                                            SpecialPermission[] permissions) {
    // Returns true at the first entry that is not granted; an empty array, or a legacy version,
    // gives false.
    if (AppSettingsHelper.isLegacyVersion()) {
      return false;
    }
    for (SpecialPermission permission : permissions) {
      if (isGranted(context, permission)) {
        continue;
      }

      Logger.logWarn(new StringBuilder().insert(0, BaseSession.unscramble("")).append(permission).toString());
      return true;
    }
    return false;
  }

  public static boolean isGranted(Context context, SpecialPermission permission) {
    if (AppSettingsHelper.isLegacyVersion()) {
      return true;
    }

    switch (permission) {
      case SYSTEM_ALERT_WINDOW:
        return canDrawOverlays(context);

      case WRITE_SETTINGS:
        return canWriteSettings(context);
    }

    // Reached only for constants without a case above; these are treated as granted so callers
    // never wait on them.
    Logger.logDebug(new StringBuilder().insert(0, UniqueList.decodeString("")).append(permission.name()).toString());
    return true;
  }

  /**
   * Only opens a settings screen and returns nothing. The outcome has to be read later through
   * isGranted once the user comes back.
   */
  public static void requestPermission(Context context, SpecialPermission permission) {
    if (AppSettingsHelper.isLegacyVersion()) {
      return;
    }

    switch (permission) {
      case SYSTEM_ALERT_WINDOW:
        openOverlaySettings(context);
        return;

      case WRITE_SETTINGS:
        openWriteSettings(context);
        return;
    }

    Logger.logDebug(new StringBuilder().insert(0, BaseSession.unscramble("")).append(permission.name()).toString());
  }

  public static boolean canDrawOverlays(Context context) {
    if (AppSettingsHelper.isLegacyVersion()) {
      return true;
    }
    // Settings.canDrawOverlays reports the current overlay grant for this app.
    return Settings.canDrawOverlays(context);
  }

  public static void openOverlaySettings(Context context) {
    if (AppSettingsHelper.isLegacyVersion()) {
      return;
    }

    AppSettingsHelper.startPackageIntent(context, UniqueList.decodeString(""));
  }

  public static boolean canWriteSettings(Context context) {
    if (AppSettingsHelper.isLegacyVersion()) {
      return true;
    }
    // Settings.System.canWrite reports whether this app may change system settings.
    return Settings.System.canWrite(context);
  }

  public static void openWriteSettings(Context context) {
    if (AppSettingsHelper.isLegacyVersion()) {
      return;
    }

    // Passes a decoded string to AppSettingsHelper.startPackageIntent, as openOverlaySettings
    // does.
    AppSettingsHelper.startPackageIntent(context, UniqueList.decodeString(""));
  }
}
