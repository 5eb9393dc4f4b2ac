package com.quarira.transkey;

import android.content.Intent;

/** Receives the keypad's end: done with the typed data, or cancel. */
public interface ITransKeyActionListener {
    void done(Intent data);

    void cancel(Intent data);
}
