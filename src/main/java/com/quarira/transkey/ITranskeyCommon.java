package com.quarira.transkey;

import android.content.Context;

/** What the keypad and the popover keypad share: key image names and the quick message. */
public interface ITranskeyCommon {

    /**
     * Name of the image of a character key: a prefix for lower-case, upper-case, number and
     * symbol images and the letter's place in the alphabet, or the key's index for numbers and
     * symbols.
     */
    static String getKeyName(int keypadType, int keyCode) {
        int[] table = KeypadView.keyCodeTable(keypadType);
        char c = (char) TransKeyCipher.DEC_WORD(table == null ? 0 : table[keyCode]);
        if (Character.isLowerCase(c)) {
            return TransKeyCtrl.keyPrefixes[0] + (c - 'a');
        } else if (Character.isUpperCase(c)) {
            return TransKeyCtrl.keyPrefixes[1] + (c - 'A');
        } else if (Character.isDigit(c)) {
            return TransKeyCtrl.keyPrefixes[2] + keyCode;
        } else if (Character.isWhitespace(c)) {
            return ConstantStrings.get("");
        } else if (keyCode >= 10 && keyCode < 21) {
            return TransKeyCtrl.keyPrefixes[2] + keyCode;
        }
        return TransKeyCtrl.keyPrefixes[3] + (keyCode >= 21 ? keyCode - 11 : keyCode);
    }

    /** The app's package and the time, for the MAC-checked quick message of the result. */
    static String getQuickMessage(Context context) {
        return context.getPackageName() + ":" + System.currentTimeMillis();
    }
}
