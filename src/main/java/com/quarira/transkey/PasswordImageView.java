package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;

/** A masked character image in the input line; laid out as a {@link CharImageView}. */
@SuppressLint("ViewConstructor")
class PasswordImageView extends CharImageView {
    PasswordImageView(TransKeyCtrl owner, Context context) {
        super(owner, context);
    }
}
