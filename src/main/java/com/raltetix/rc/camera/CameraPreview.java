/*
 * Runs one Android camera and lets callers steer it: choosing a facing, binding a preview surface,
 * installing a frame callback, changing flash mode, requesting focus and starting a picture
 * capture. Condition flags kept in a StateTracker gate the preview: it counts as enabled only
 * while no flag is set. Opening or switching the camera runs on a separate CameraOpenState object
 * that is started once and retargeted if another request arrives. Work that touches the camera is
 * held under cameraLock, mostly with a lock-free check repeated inside the lock, and openLock
 * keeps to one switch at a time.
 */
package com.raltetix.rc.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.raltetix.logging.Logger;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraMode;
import com.raltetix.rc.frame.CameraTarget;
import com.raltetix.rc.session.listener.DataListener;
import com.raltetix.rc.session.listener.FlagListener;
import com.raltetix.rc.session.listener.FrameListener;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;

public class CameraPreview {
    /**
     * Gets the camera through onOpened once both a listener and an open camera exist, and through
     * onReleased when it is detached.
     */
    CameraStateListener previewListener;
    /**
     * Non-null only while a switch started by handleCameraMode is running.
     */
    CameraOpenState cameraOpenState;
    private FrameListener frameListener;
    Camera camera;
    final CaptureDispatcher captureDispatcher = new CaptureDispatcher();
    final CameraConfigurator cameraConfigurator = new CameraConfigurator();
    final CameraSelector cameraSelector = new CameraSelector();
    final FlashModeController flashModeController = new FlashModeController();
    private final PictureCallbackHandler pictureCallbackHandler = new PictureCallbackHandler();
    final AutoFocusController autoFocusController = new AutoFocusController();
    final StateTracker stateTracker = new StateTracker();
    /**
     * Target the camera currently points at; NONE until a switch has run.
     */
    CameraTarget cameraTarget = CameraTarget.NONE;
    /**
     * Requested facing, kept even while no camera is open so that restorePreview can apply it
     * later.
     */
    private CameraFacing cameraFacing = CameraFacing.DEFAULT;
    // Guards access to the camera instance.
    final Object cameraLock = new Object();
    // Guards the thread that opens or switches the camera.
    final Object openLock = new Object();

    public CameraPreview() {
        // The tracker reports flag changes to a delegate that holds this instance.
        this.stateTracker.setListener(new LifecycleDelegate(this));
    }

    public CaptureDispatcher getFrameSink() {
        return this.captureDispatcher;
    }

    public CameraConfigurator getSurfaceSink() {
        return this.cameraConfigurator;
    }

    public boolean isAlive() {
        return this.camera != null;
    }

    public boolean isEnabled() {
        // True only when no flag is set, so any one of PAUSED, NO_SURFACE, ACTIVE or RECORDING
        // being present makes this false.
        return !this.stateTracker.hasAny();
    }

    public CameraTarget getState() {
        return this.cameraTarget;
    }

    public void markPause() {
        this.stateTracker.add(CameraEvent.PAUSED);
    }

    public void clearPause() {
        this.stateTracker.remove(CameraEvent.PAUSED);
    }

    public void setMuted(boolean z) {
        Logger.logWarn(CameraConfigurator.decode("") + z + LibraryListenerContainer.decodeText(""));
        this.stateTracker.setMuted(z);
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // A null holder is ignored, so the current listener and the NO_SURFACE flag stay as they
        // are.
        if (surfaceHolder == null) {
            return;
        }
        setPreviewSizeChooser(new SurfaceHolderPreviewTarget(surfaceHolder));
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            return;
        }
        setPreviewSizeChooser(new TexturePreviewTarget(surfaceTexture));
    }

    public void setPreviewSizeChooser(CameraStateListener previewListener) {
        synchronized (this.cameraLock) {
            this.previewListener = previewListener;
            // If the camera is already open, the new listener is bound at once rather than waiting
            // for the next open.
            if (isAlive()) {
                previewListener.onOpened(this.camera);
            }
        }
        // The flag is cleared only after the new listener is stored.
        this.stateTracker.remove(CameraEvent.NO_SURFACE);
    }

    public void releaseListener() {
        // The flag is set before the listener is detached, so isEnabled is already false while
        // onReleased runs.
        this.stateTracker.add(CameraEvent.NO_SURFACE);
        synchronized (this.cameraLock) {
            CameraStateListener previewListener = this.previewListener;
            this.previewListener = null;
            if (isAlive() && previewListener != null) {
                // The local copy is used because the field has already been nulled; nothing is
                // called when no listener was set.
                previewListener.onReleased(this.camera);
            }
        }
    }

    public void markActive() {
        this.stateTracker.add(CameraEvent.ACTIVE);
    }

    public void clearActive() {
        this.stateTracker.remove(CameraEvent.ACTIVE);
    }

    public void startRecording() {
        this.stateTracker.add(CameraEvent.RECORDING);
    }

    public void stopRecording() {
        this.stateTracker.remove(CameraEvent.RECORDING);
    }

    public void setFrameCallbackHolder(FrameListener frameListener) {
        // The listener is always stored, so restartPreview installs it later even when the preview
        // is disabled now.
        this.frameListener = frameListener;
        if (isEnabled()) {
            synchronized (this.cameraLock) {
                // Checked again under the lock because the flags may have changed since the first
                // check.
                if (isEnabled()) {
                    this.camera.setPreviewCallback(buildPreviewCallback(this.frameListener));
                }
            }
        }
    }

    public void setCameraFacing(CameraFacing cameraFacing) {
        // The facing is only stored when no camera is open; otherwise a switch starts toward the
        // matching target.
        this.cameraFacing = cameraFacing;
        if (isAlive()) {
            applyCameraMode(cameraFacing);
        }
    }

    public boolean hasPreviewCamera() {
        return this.cameraSelector.hasAnyDevice();
    }

    public boolean canUseCamera(CameraFacing cameraFacing) {
        return this.cameraSelector.hasDevice(cameraFacing);
    }

    public boolean hasFrameSink() {
        return this.flashModeController.isActive();
    }

    public CameraMode getCameraMode() {
        return this.flashModeController.getMode();
    }

    public boolean hasSurface() {
        return this.flashModeController.isTorchOn();
    }

    public boolean setCameraMode(CameraMode cameraMode) {
        if (!isAlive()) {
            Logger.logError(CameraConfigurator.decode(""));
            return false;
        } else if (this.flashModeController.getMode() == cameraMode) {
            Logger.logDebug(LibraryListenerContainer.decodeText("") + cameraMode);
            return true;
        } else {
            synchronized (this.cameraLock) {
                // Repeats both checks under the lock because the camera may have closed or the
                // mode may have changed in between.
                if (!isAlive()) {
                    Logger.logError(CameraConfigurator.decode(""));
                    return false;
                } else if (this.flashModeController.getMode() == cameraMode) {
                    Logger.logDebug(LibraryListenerContainer.decodeText("") + cameraMode);
                    return true;
                } else {
                    try {
                        this.flashModeController.setFlashMode(this.camera, cameraMode);
                    } catch (Exception e2) {
                        Logger.logError(CameraConfigurator.decode("") + cameraMode + LibraryListenerContainer.decodeText("") + e2.getMessage());
                        return false;
                    }
                    // Listeners are told only after the camera has accepted the mode; a failure
                    // returns false and sends nothing.
                    this.captureDispatcher.notifySinkMessage(cameraMode);
                    return true;
                }
            }
        }
    }

    public boolean enableFlash() {
        if (!isAlive()) {
            Logger.logError(CameraConfigurator.decode(""));
            return false;
        }
        CameraMode currentMode = this.flashModeController.getMode();
        // If the mode is already TORCH or ON, flash counts as on and this returns true without
        // touching the camera.
        if (currentMode != CameraMode.TORCH && currentMode != CameraMode.ON) {
            synchronized (this.cameraLock) {
                if (!isAlive()) {
                    Logger.logError(CameraConfigurator.decode(""));
                    return false;
                }
                CameraMode lockedMode = this.flashModeController.getMode();
                if (lockedMode != CameraMode.TORCH && lockedMode != CameraMode.ON) {
                    try {
                        // TORCH is tried first; only if it throws is ON tried, so false means the
                        // camera rejected both.
                        this.flashModeController.setFlashMode(this.camera, CameraMode.TORCH);
                        this.captureDispatcher.notifySinkMessage(CameraMode.TORCH);
                        return true;
                    } catch (Exception e2) {
                        Logger.logError(CameraConfigurator.decode("") + CameraMode.TORCH + LibraryListenerContainer.decodeText("") + e2.getMessage());
                        // Fall back to the second mode when the first one is rejected.
                        try {
                            this.flashModeController.setFlashMode(this.camera, CameraMode.ON);
                            this.captureDispatcher.notifySinkMessage(CameraMode.ON);
                            return true;
                        } catch (Exception e3) {
                            Logger.logError(CameraConfigurator.decode("") + CameraMode.ON + LibraryListenerContainer.decodeText("") + e3.getMessage());
                            return false;
                        }
                    }
                }
                Logger.logDebug(LibraryListenerContainer.decodeText("") + lockedMode);
                return true;
            }
        }
        Logger.logDebug(LibraryListenerContainer.decodeText("") + currentMode);
        return true;
    }

    public boolean useDefaultMode() {
        return setCameraMode(CameraMode.OFF);
    }

    public boolean openCameraWith(DataListener dataListener) {
        if (!isEnabled()) {
            Logger.logError(LibraryListenerContainer.decodeText(""));
            return false;
        }
        try {
            synchronized (this.cameraLock) {
                if (!isEnabled()) {
                    Logger.logError(CameraConfigurator.decode(""));
                    return false;
                }
                // Starts a picture capture, not a camera open, and only while no state flag is
                // set; any exception from the capture is logged and turned into false.
                this.pictureCallbackHandler.startCapture(this.camera, dataListener);
                return true;
            }
        } catch (Exception e2) {
            Logger.logError(LibraryListenerContainer.decodeText("") + e2.getMessage());
            return false;
        }
    }

    public boolean openCamera() {
        // Both open methods request focus on the open camera; a null listener is replaced in
        // openWithListener.
        return openWithListener((FlagListener) null);
    }

    public boolean openCameraSession(FlagListener flagListener) {
        return openWithListener(flagListener);
    }

    final void restorePreview() {
        // Reapplies the stored facing, for example after the camera has been released.
        applyCameraMode(this.cameraFacing);
    }

    private void applyCameraMode(CameraFacing cameraFacing) {
        handleCameraMode(CameraTarget.fromFacing(cameraFacing));
    }

    void switchToDefaultCamera() {
        handleCameraMode(CameraTarget.NONE);
    }

    private Camera.PreviewCallback buildPreviewCallback(FrameListener frameListener) {
        // A null result clears the camera's preview callback when it is passed to
        // setPreviewCallback.
        if (frameListener == null) {
            return null;
        }
        CameraFacing facing = this.cameraTarget.getFacing();
        // Rotation is worked out from the device that matches the facing of the current target.
        int rotation = this.cameraConfigurator.computeDisplayOrientation(this.cameraSelector.getDevice(facing));
        return new CameraPreviewCallback(this.frameListener, facing, rotation);
    }

    final void restartPreview() {
        synchronized (this.cameraLock) {
            // The callback is rebuilt from the stored listener on each restart, so it uses the
            // current target's facing and rotation.
            this.camera.setPreviewCallback(buildPreviewCallback(this.frameListener));
            this.camera.startPreview();
            this.captureDispatcher.notifyStateStart();
        }
    }

    final void stopCameraPreview() {
        synchronized (this.cameraLock) {
            // Focus is cancelled before the preview stops, and the callback is removed so no frame
            // is sent after the stop.
            this.autoFocusController.cancelFocus(this.camera);
            this.camera.stopPreview();
            this.camera.setPreviewCallback(null);
            // Unless the torch is on, flash is put back to OFF; setCameraMode takes cameraLock
            // again, which Java allows because monitors are reentrant.
            if (!this.flashModeController.isTorchOn()) {
                setCameraMode(CameraMode.OFF);
            }
            this.captureDispatcher.notifyStateStop();
        }
    }

    private boolean openWithListener(FlagListener flagListener) {
        if (flagListener == null) {
            // A no-op listener stands in for null so the focus request always has a listener to
            // call.
            flagListener = new NoOpBooleanListener(this);
        }
        synchronized (this.cameraLock) {
            // Returns false without asking for focus when no camera is open.
            return isAlive() && this.autoFocusController.requestFocus(this.camera, flagListener);
        }
    }

    private void handleCameraMode(CameraTarget cameraTarget) {
        // Nothing to do when the camera already points at the target and no switch is running.
        if (this.cameraTarget == cameraTarget && this.cameraOpenState == null) {
            Logger.logWarn(CameraConfigurator.decode("") + (cameraTarget == CameraTarget.NONE ? LibraryListenerContainer.decodeText("") : CameraConfigurator.decode("")) + LibraryListenerContainer.decodeText("") + cameraTarget);
            return;
        }
        synchronized (this.openLock) {
            if (this.cameraTarget == cameraTarget && this.cameraOpenState == null) {
                Logger.logWarn(CameraConfigurator.decode("") + (cameraTarget == CameraTarget.NONE ? LibraryListenerContainer.decodeText("") : CameraConfigurator.decode("")) + LibraryListenerContainer.decodeText("") + cameraTarget);
                return;
            }
            // With no switch running, a new one starts; the field stays set until the switch ends,
            // which blocks a second thread.
            if (this.cameraOpenState == null) {
                (this.cameraOpenState = new CameraOpenState(this, cameraTarget)).start();
                return;
            }
            // A switch is already running: retarget it instead of starting another one.
            Logger.logDebug(CameraConfigurator.decode("") + cameraTarget + LibraryListenerContainer.decodeText("") + this.cameraOpenState.getTarget());
            // For example, if a switch toward target A is running and target B is requested, the
            // running switch is retargeted to B rather than a new one starting.
            if (this.cameraOpenState.getTarget() != cameraTarget) {
                this.cameraOpenState.setState(cameraTarget);
            }
        }
    }
}
