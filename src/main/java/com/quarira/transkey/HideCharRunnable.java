package com.quarira.transkey;

/** Masks the last typed character once the hide delay has passed. */
class HideCharRunnable implements Runnable {
    private final TransKeyPopOver owner;

    HideCharRunnable(TransKeyPopOver owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.replaceLastChar();
    }
}
