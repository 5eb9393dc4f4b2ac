package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;

/** A masked character image in the input line; laid out as a {@link KeyImageView}. */
@SuppressLint("ViewConstructor")
class ReplacedCharView extends KeyImageView {
    ReplacedCharView(TransKeyPopOver owner, Context context) {
        super(owner, context);
    }
}
