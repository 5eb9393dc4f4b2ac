package com.raltetix.rc.rcve.core.cache;

// Receives a value that ImageCache delivers later.
public interface ValueCallback2<T> {
    void onResult(T value);
}
