package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;

/** The keypad at a given width, for the popover keypad. */
@SuppressLint("ViewConstructor")
public class KeypadViewPopover extends KeypadView {

    /** Number pad. */
    public KeypadViewPopover(Context context, int type, int rows, int dataLength, boolean sequentialKey,
            int width, boolean playResSound, int buttonEventListenerType, int topMargin,
            int highestTopMargin, boolean useTalkBack, boolean supportSpeakPassword, int language) {
        super(context, type, width, 0, topMargin, buttonEventListenerType, useTalkBack, false, false);
    }

    /** Letter and symbol types. */
    public KeypadViewPopover(Context context, int type, int rows, int dataLength, boolean sequentialKey,
            int keypadMargin, int topMargin, int highestTopMargin, boolean disableSymbol, int width,
            boolean playResSound, int buttonEventListenerType, boolean useTalkBack,
            boolean supportSpeakPassword, boolean shiftOn, int language) {
        super(context, type, width, keypadMargin, topMargin, buttonEventListenerType, useTalkBack, shiftOn, false);
    }

    /** Scale of the typed-character images against the key images' reference width. */
    public float getEditCharScaleRate() {
        return getScaleRate();
    }

    /** Whether the type is one this keypad draws. */
    public boolean isSupported() {
        return keyCodeTable(type) != null;
    }
}
