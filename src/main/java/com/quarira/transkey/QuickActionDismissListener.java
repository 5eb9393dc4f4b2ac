package com.quarira.transkey;

/** A popover closed by a touch outside, before done or cancel, ends as a cancel. */
class QuickActionDismissListener implements QuickAction.OnDismissListener {
    private final TransKeyPopOver owner;

    QuickActionDismissListener(TransKeyPopOver owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (!owner.finished) {
            owner.finishTransKey(false);
        }
    }
}
