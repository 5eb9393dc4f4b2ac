package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

/** A password dot rebuilt from the stand-in data in the input line; laying it out scrolls the line to its end. */
@SuppressLint("ViewConstructor")
class DummyCharView extends TextView {
    private final TransKeyPopOver owner;

    DummyCharView(TransKeyPopOver owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        owner.scrollToEnd();
    }
}
