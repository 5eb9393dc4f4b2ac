package com.raltetix.rc.rcve.impl.json;

public interface ResultCodeSource {
    int getResultCode();
}
