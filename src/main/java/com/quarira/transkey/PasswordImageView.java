package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

/** A masked character image in the input line; laying it out scrolls the line to its end. */
@SuppressLint("ViewConstructor")
class PasswordImageView extends ImageView {
    private final TransKeyCtrl owner;

    PasswordImageView(TransKeyCtrl owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        owner.scrollInputToEnd();
    }
}
