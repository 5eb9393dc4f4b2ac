package com.quarira.transkey;

/** Receives the keypad view's key presses. */
public interface IKeypadActionListener {
    /** A key was pressed. */
    void onKey(KeypadKey key);

    /** A key went down (or, with null, the press ended), for the enlarged-key popup. */
    void onDrawPopup(KeypadKey key);
}
