/*
 * Runs one autofocus request at a time on an android.hardware.Camera and reports the outcome to a
 * FlagListener. requestFocus stores the listener and starts camera.autoFocus with this object as
 * the callback. A finished focus, a cancelFocus call or a failed start hands the result to the
 * stored listener once and clears it, under the same lock. configureParameters separately adjusts
 * focus and white-balance settings on a Parameters object, which the caller must still apply to
 * the camera.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

import com.raltetix.logging.Logger;
import com.raltetix.rc.session.listener.FlagListener;
import com.raltetix.rc.rcve.core.capture.BitmapEncoder;
import com.raltetix.rc.rcve.core.model.ShortRect;

import java.util.List;

final class AutoFocusController implements Camera.AutoFocusCallback {
    /**
     * Listener of the request in flight; null means the controller is idle and a new request may
     * start.
     */
    private FlagListener pendingRequest;
    private final Object lock = new Object();

    AutoFocusController() {
    }

    boolean requestFocus(Camera camera, FlagListener requestListener) {
        // Only one focus request may be in flight at a time
        if (!trySetRequest(requestListener)) {
            return false;
        }

        try {
            camera.autoFocus(this);
            return true;
        } catch (Exception e) {
            Logger.logError(ShortRect.decodeString("") + e.getMessage());
            // Clears the slot and tells the listener false, so a failed start never leaves a
            // request stuck pending.
            completeRequest(false);
            return false;
        }
    }

    void cancelFocus(Camera camera) {
        try {
            camera.cancelAutoFocus();
        } catch (Exception e) {
            Logger.logError(BitmapEncoder.unscramble("") + e.getMessage());
        }

        completeRequest(false);
    }

    boolean hasPendingRequest() {
        return pendingRequest != null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Logger.logVerbose(ShortRect.decodeString("") + success);
        camera.cancelAutoFocus();
        completeRequest(success);
    }

    boolean configureParameters(Camera.Parameters parameters) {
        // The && short-circuits: white balance is only tried when the focus mode was supported and
        // set, and true means both were applied.
        return applyFocusMode(parameters) && applyWhiteBalance(parameters);
    }

    private boolean applyFocusMode(Camera.Parameters parameters) {
        try {
            final List<String> modes = parameters.getSupportedFocusModes();
            if (modes != null && modes.contains(ShortRect.decodeString(""))) {
                parameters.setFocusMode(BitmapEncoder.unscramble(""));
                return true;
            }
        } catch (Exception e) {
            Logger.logError(ShortRect.decodeString("") + e.getMessage());
        }

        return false;
    }

    private boolean applyWhiteBalance(Camera.Parameters parameters) {
        try {
            final List<String> wbModes = parameters.getSupportedWhiteBalance();
            if (wbModes != null && wbModes.contains(BitmapEncoder.unscramble(""))) {
                parameters.setWhiteBalance(ShortRect.decodeString(""));
                return true;
            }
        } catch (Exception e) {
            Logger.logError(BitmapEncoder.unscramble("") + e.getMessage());
        }

        return false;
    }

    private boolean trySetRequest(FlagListener request) {
        // The unlocked check rejects a null listener or a busy controller early. The check is
        // repeated inside the lock so two callers racing past it cannot both store a request.
        if (request == null || hasPendingRequest()) return false;

        synchronized (lock) {
            if (hasPendingRequest()) return false;
            this.pendingRequest = request;
            return true;
        }
    }

    private void completeRequest(boolean result) {
        synchronized (lock) {
            if (pendingRequest == null) return;
            // The listener runs while the lock is held and before the slot is cleared, so a
            // requestFocus call made from inside onFlag is refused.
            pendingRequest.onFlag(result);
            pendingRequest = null;
        }
    }
}
