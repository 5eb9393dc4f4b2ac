package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;

/** A password dot rebuilt from the stand-in data in the input line; laid out as a {@link PlainCharView}. */
@SuppressLint("ViewConstructor")
class DummyCharView extends PlainCharView {
    DummyCharView(TransKeyPopOver owner, Context context) {
        super(owner, context);
    }
}
