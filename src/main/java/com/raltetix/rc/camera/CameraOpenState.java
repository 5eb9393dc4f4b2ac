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
        return host.frameTarget.hasDevice(facing);
    }

    @Override
    void attempt(CameraFacing facing) throws Exception {
        PendingFrame device = host.frameTarget.getDevice(facing);

        synchronized (host.sessionLock) {
            host.camera = Camera.open(device.width);
        }

        host.camera.setErrorCallback(new CameraErrorForwarder(this));
        host.camera.setDisplayOrientation(host.configurator.computeDisplayOrientation(device));

        Camera.Parameters params = host.camera.getParameters();
        host.configurator.applyAllSettings(params);

        host.autoFocus.configureParameters(params);

        host.camera.setParameters(params);
        host.flashSelector.setSupportedModes(params.getSupportedFlashModes());

        if (host.listener != null) {
            host.listener.onOpened(host.camera);
        }

        Logger.logVerbose(CodecFactory.decodeXor("") + device.frame);
    }

    @Override
    void reset() {
        if (host.camera == null) return;

        host.stateMachine.reset(CameraState.OPENED);

        synchronized (host.sessionLock) {
            if (host.listener != null) {
                host.listener.onReleased(host.camera);
            }
            host.flashSelector.reset();
            try {
                host.camera.release();
            } catch (Exception e) {
                Logger.logError(CodecFactory.decodeXor("") + e.getMessage());
            }
            host.camera = null;
        }

        Logger.logDebug(ProtocolConstants.decodeXor(""));
    }

    @Override
    boolean execute(CameraTarget state) {
        synchronized (host.sinkLockObj) {
            if (getState() != state) return false;
            host.stateHolder = null;
            host.cameraMode = state;

            CameraFacing facing = state.getFacing();
            if (facing != null) {
                host.frameSink.notifyFrame(facing);
                host.stateMachine.setState(CameraState.OPENED);
            } else {
                host.frameSink.notifyFrameStop();
            }

            return true;
        }
    }

    @Override
    void onFailure(CameraFacing facing) {
        boolean hasAnyDevice = host.frameTarget.hasAnyDevice();

        if (!hasAnyDevice) {
            host.frameSink.notifyCompletionStart();
        } else if (facing == CameraFacing.BACK) {
            host.frameSink.notifyCompletionStop();
        } else if (facing == CameraFacing.FRONT) {
            host.frameSink.notifyCompletionReset();
        }

        synchronized (host.sinkLockObj) {
            CameraTarget targetState = getState();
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
        host.frameSink.addSinkListener(facing);
    }
}
