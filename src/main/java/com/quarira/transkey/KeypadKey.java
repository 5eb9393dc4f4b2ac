package com.quarira.transkey;

import android.content.Context;
import android.widget.Button;

/**
 * One key of the keypad. keyCode is the index of the character in the keypad's key-code table,
 * or a negative code for a function key (-1 rearrange, -2 symbols, -3 back from symbols,
 * -4 space, -5 done, -6 shift, -8 delete, -10 cancel). keyType is 0 for a character key, 10 for
 * done, 1 for other function keys. The positions are screen pixels, set when the key goes down.
 */
public class KeypadKey extends Button {
    public int keyCode;
    public int keyType;
    public int posX;
    public int posY;
    public int rightX;
    public int centerX;

    public KeypadKey(Context context, int keyCode, String label) {
        super(context);
        this.keyCode = keyCode;
        this.keyType = keyCode >= 0 ? 0 : (keyCode == -5 ? 10 : 1);
        setText(label);
        setAllCaps(false);
        setPadding(0, 0, 0, 0);
    }

    void updatePosition() {
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        posX = loc[0];
        posY = loc[1];
        rightX = posX + getWidth();
        centerX = posX + getWidth() / 2;
    }
}
