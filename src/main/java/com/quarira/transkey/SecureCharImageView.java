package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;

/** A character image rebuilt from the cipher data in the input line; laid out as a {@link KeyImageView}. */
@SuppressLint("ViewConstructor")
class SecureCharImageView extends KeyImageView {
    SecureCharImageView(TransKeyPopOver owner, Context context) {
        super(owner, context);
    }
}
