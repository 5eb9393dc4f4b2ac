package com.raltetix.rc.rcve.core.ui.activity;

public final class MenuItemData {
    final VEMainActivity activity;

    public final int titleId;
    public final int messageId;
    public final int positiveId;
    public final int negativeId;
    public MenuItemData(
            VEMainActivity activity,
            int titleId,
            int messageId,
            int positiveId,
            int negativeId) {

        this.activity = activity;

        this.titleId = titleId;
        this.messageId = messageId;
        this.positiveId = positiveId;
        this.negativeId = negativeId;
    }
}
