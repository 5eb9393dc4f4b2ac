package com.raltetix.rc.rcve.core.state;

// Kinds of drawn shapes, with the value that names them in drawing packets (ControlSession.createShape).
public enum ShapeType {
    LINES(0),
    LINE(1),
    RECT(2),
    OVAL(3),
    ARROW(4);

    // The drawing tools StatusModel steps through, in packet value order.
    public static final ShapeType FIRST = LINES;
    public static final ShapeType SECOND = LINE;
    public static final ShapeType THIRD = RECT;
    public static final ShapeType FOURTH = OVAL;
    public static final ShapeType FIFTH = ARROW;

    private final int value;

    ShapeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public int getIndex() {
        return ordinal();
    }

    public static ShapeType fromIndex(int index) {
        return values()[index];
    }
}
