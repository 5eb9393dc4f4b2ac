package com.quarira.transkey;

import android.graphics.drawable.Drawable;

/**
 * Settings read from the mTK_* extras, and the state of the typed input: one 16-byte cipher
 * block per key in cipherData, and as many random stand-in characters in dummyData.
 */
public class TransKeyOptions {
    public int keypadType;
    public int currentKeypadType;
    public int previousKeypadType;
    public int inputType;
    public String label;
    public int maxLength;
    public int minLength;
    public int naviCallbackType;
    public boolean disableSymbol;
    public String disableSymbolMessage;
    public boolean disableSpace;
    public boolean sequentialKey;
    public String hint;
    public int hintTextSize;
    public String maxLengthMessage;
    public String minLengthMessage;
    public int keypadMargin;
    public int keypadTopMargin;
    public int keypadHighestTopMargin;
    public int leftRightMargin;
    public int editCharReduceRate;
    public boolean showCursor;
    public boolean playResButtonSound;
    public int buttonEventListenerType;
    public boolean useTalkBack;
    public boolean supportSpeakPassword;
    public boolean useShiftOption;
    public int language;
    public boolean useClearButton;
    public String alertDialogTitle;
    /** Masks each typed character at once instead of after the hide delay. */
    public boolean maskImmediately;
    public Drawable[] keyImages = new Drawable[1];

    public byte[] cipherData;
    public int dataLength;
    public String dummyData = "";
}
