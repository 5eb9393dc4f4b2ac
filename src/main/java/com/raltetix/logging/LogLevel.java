package com.raltetix.logging;

// Log levels, lowest first: a writer drops levels whose ordinal lies below its minimum.
public enum LogLevel {
    VERBOSE("V"),
    DEBUG("D"),
    INFO("I"),
    WARN("W"),
    ERROR("E"),
    FATAL("F"),
    WTF("A");

    public static final LogLevel DEFAULT_LEVEL = values()[LogConstants.DEFAULT_LEVEL];

    private final String label;

    LogLevel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
