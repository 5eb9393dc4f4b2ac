/*
 * Runnable that, through its owner's layout, first captures the background, logs an info message,
 * then starts the session on the service hub's primary channel.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

final class LibraryExecuteRunnable implements Runnable {
    final CameraTextureCallbackListener owner;

    LibraryExecuteRunnable(CameraTextureCallbackListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.layout.captureBackground();
        Logger.logInfo(LibraryExecuteManager.decodeString(""));
        ServiceHub.getInstance().getPrimaryChannel().startSession();
    }
}
