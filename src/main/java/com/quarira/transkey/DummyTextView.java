package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;

/** A password dot rebuilt from the stand-in data in the input line; laid out as a {@link PasswordTextView}. */
@SuppressLint("ViewConstructor")
class DummyTextView extends PasswordTextView {
    DummyTextView(TransKeyCtrl owner, Context context) {
        super(owner, context);
    }
}
