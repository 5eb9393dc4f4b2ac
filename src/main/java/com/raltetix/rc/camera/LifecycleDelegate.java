/*
 * Implements CameraLifecycle by logging each callback and forwarding it to one CameraPreview
 * method. Resume switches to the default camera, pause restores the preview, start stops the
 * camera preview and stop restarts the preview.
 */
package com.raltetix.rc.camera;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.decoder.CodecFactory;
import com.raltetix.rc.rcve.core.net.UniqueList;

final class LifecycleDelegate implements CameraLifecycle {
    final CameraPreview host;

    LifecycleDelegate(CameraPreview host) {
        this.host = host;
    }

    @Override
    public void onResume() {
        Logger.logVerbose(CodecFactory.decodeXor(""));
        host.switchToDefaultCamera();
    }

    @Override
    public void onPause() {
        Logger.logVerbose(CodecFactory.decodeXor(""));
        host.restorePreview();
    }

    @Override
    public void onStart() {
        Logger.logVerbose(UniqueList.decodeString(""));
        host.stopCameraPreview();
    }

    @Override
    public void onStop() {
        Logger.logVerbose(UniqueList.decodeString(""));
        host.restartPreview();
    }

}
