package com.quarira.transkey;

/** Masks the last typed character once the hide delay has passed. */
class HideKeypadTask implements Runnable {
    private final TransKeyCtrl owner;

    HideKeypadTask(TransKeyCtrl owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshInputImages();
    }
}
