package com.solrelia.smartmedic;

import android.content.Context;

import com.dalleria.mvaccine.crypto.ErrorStrings;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.Util;

/** The SDK's switches and its start: loading the engine library. */
public final class SmartMedic {
    /** Whether the screens use this engine. */
    public static boolean enabled = true;
    /** Whether the engine's database folder takes the SDK's own suffix. */
    public static boolean appendSuffix = false;
    /** Where the engine library was (or is to be) loaded from. */
    public static String libraryPath = "";

    /**
     * Loads the engine library from {@link #libraryPath}, or, while none is known, from the
     * app's resource folder (the file's name is one of the hidden strings). Sets
     * {@link SmartMedicJni#loaded}.
     */
    public static void init(Context context) {
        String path = libraryPath.length() > 0 ? libraryPath
                : Util.resolveStoragePath(context) + ErrorStrings.lookup("");
        SmartMedicJni.loaded = SmartMedicJni.loadLibrary(path);
    }
}
