/*
 * Retry worker that opens and releases the camera for a CameraTarget on behalf of CameraPreview.
 * attempt opens the device for a facing, configures it and notifies the preview listener. reset
 * releases the camera again. execute records the reached target on the host if it is still the
 * current one. onFailure reports the failure through the capture dispatcher and may drop the
 * target to NONE. Camera fields change under host.cameraLock, and target bookkeeping happens under
 * host.openLock.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

import com.raltetix.logging.Logger;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraTarget;
import com.raltetix.rc.rcve.core.protocol.ProtocolConstants;
import com.raltetix.rc.rcve.core.decoder.CodecFactory;

final class CameraOpenState extends RetryWorker {
    final CameraPreview host;

    CameraOpenState(CameraPreview host, CameraTarget state) {
        super(state);
        this.host = host;
    }

    @Override
    boolean canAttempt(CameraFacing facing) {
        return host.cameraSelector.hasDevice(facing);
    }

    @Override
    void attempt(CameraFacing facing) throws Exception {
        PendingFrame device = host.cameraSelector.getDevice(facing);

        synchronized (host.cameraLock) {
            // Assigned under cameraLock, the same lock reset holds while it releases and nulls the
            // camera.
            host.camera = Camera.open(device.width);
        }

        host.camera.setErrorCallback(new CameraErrorForwarder(this));
        host.camera.setDisplayOrientation(host.cameraConfigurator.computeDisplayOrientation(device));

        Camera.Parameters params = host.camera.getParameters();
        // All settings go into one Parameters object and reach the camera in the single
        // setParameters call below. The autofocus result is ignored, so an unsupported focus mode
        // does not stop the open.
        host.cameraConfigurator.applyAllSettings(params);

        host.autoFocusController.configureParameters(params);

        host.camera.setParameters(params);
        // Flash modes come from the local params, which hold the lists fetched from the camera.
        host.flashModeController.setModes(params.getSupportedFlashModes());

        if (host.previewListener != null) {
            host.previewListener.onOpened(host.camera);
        }

        Logger.logVerbose(CodecFactory.decodeXor("") + device.frame);
    }

    @Override
    void reset() {
        if (host.camera == null) return;

        // Marks the OPENED event in the tracker; execute removes it again once a target with a
        // facing is reached.
        host.stateTracker.add(CameraEvent.OPENED);

        synchronized (host.cameraLock) {
            if (host.previewListener != null) {
                // The listener hears of the release while the camera is still usable, before
                // release() is called.
                host.previewListener.onReleased(host.camera);
            }
            host.flashModeController.clearModes();
            try {
                host.camera.release();
            } catch (Exception e) {
                Logger.logError(CodecFactory.decodeXor("") + e.getMessage());
            }
            // The camera is cleared even when release() threw, so a later reset returns at the
            // null check.
            host.camera = null;
        }

        Logger.logDebug(ProtocolConstants.decodeXor(""));
    }

    @Override
    boolean execute(CameraTarget state) {
        synchronized (host.openLock) {
            // A result for a target that is no longer this worker's current one is dropped, and
            // false is returned.
            if (getTarget() != state) return false;
            // The host drops its reference to this finished worker and records the target as
            // reached.
            host.cameraOpenState = null;
            host.cameraTarget = state;

            CameraFacing facing = state.getFacing();
            if (facing != null) {
                host.captureDispatcher.notifyFrame(facing);
                host.stateTracker.remove(CameraEvent.OPENED);
            } else {
                host.captureDispatcher.notifyFrameStop();
            }

            return true;
        }
    }

    @Override
    void onFailure(CameraFacing facing) {
        // Example: with devices present and the back camera failing, notifyCompletionStop is sent;
        // with no device at all, notifyCompletionStart is sent whatever the facing.
        boolean hasAnyDevice = host.cameraSelector.hasAnyDevice();

        if (!hasAnyDevice) {
            host.captureDispatcher.notifyCompletionStart();
        } else if (facing == CameraFacing.BACK) {
            host.captureDispatcher.notifyCompletionStop();
        } else if (facing == CameraFacing.FRONT) {
            host.captureDispatcher.notifyCompletionPause();
        }

        synchronized (host.openLock) {
            CameraTarget targetState = getTarget();
            // A target of NONE needs no change.
            if (targetState == CameraTarget.NONE) return;

            // Give up on the requested target once its camera has failed
            if (hasAnyDevice && targetState.getFacing() == facing) {
                Logger.logWarn(CodecFactory.decodeXor("") + facing + ProtocolConstants.decodeXor(""));
                setState(CameraTarget.NONE);
            }
        }
    }

    @Override
    void dispatch(CameraFacing facing) {
        host.captureDispatcher.notifyCompletionEvent(facing);
    }
}
