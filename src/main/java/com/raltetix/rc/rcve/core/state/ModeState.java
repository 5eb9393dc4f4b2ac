package com.raltetix.rc.rcve.core.state;

// The two states ModeModel cycles through; its observers act on FIRST_MODE and SECOND_MODE.
public enum ModeState {
    FIRST,
    SECOND;

    public static final ModeState FIRST_MODE = FIRST;
    public static final ModeState SECOND_MODE = SECOND;

    public int getIndex() {
        return ordinal();
    }

    public static ModeState fromIndex(int index) {
        return values()[index];
    }
}
