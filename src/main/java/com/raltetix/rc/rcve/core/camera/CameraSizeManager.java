/*
 * A singleton camera session built on SessionBase that exposes preview controls under
 * caller-facing names and picks preview sizes. Most public methods are one-line forwards to
 * inherited SessionBase members, and several getters return the same object. chooseSize installs a
 * PreviewSizeChooser on the configurator, which calls back into selectBestSize with the requested
 * dimensions; selectBestSize sorts with the shared area comparator. clearSizes removes that
 * chooser again.
 */
package com.raltetix.rc.rcve.core.camera;

import android.content.Context;
import android.hardware.Camera;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.raltetix.rc.camera.CameraConfigurator;
import com.raltetix.rc.camera.CaptureDispatcher;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraTarget;
import com.raltetix.rc.session.SessionBase;
import com.raltetix.rc.session.listener.CloseListener;
import com.raltetix.rc.session.listener.FlagListener;
import com.raltetix.rc.session.listener.FrameListener;

public final class CameraSizeManager extends SessionBase {

    /**
     * Shared across every selectBestSize call; orders sizes by ascending pixel area.
     */
    private Comparator<Camera.Size> comparator =new SizeAreaComparator(this);

    CameraSizeManager() {}

    public static CameraSizeManager getInstance() {
        return CameraManagerHolder.INSTANCE;
    }

    /**
     * Lets the configurator recompute rotation from the context, then runs startRecording followed
     * by stopRecording through the preview aliases.
     */
    public void updateRotation(Context context) {
        getConfigurator().updateRotation(context);
        resumePreview();
        stopPreview();
    }

    /**
     * releaseCamera forwards to startRecording, openDefaultCamera selects the DEFAULT facing, and
     * getPreview returns this, so startRecording runs again at the end.
     */
    public void switchToDefaultCamera() {
        releaseCamera();
        openDefaultCamera();
        getPreview().resumePreview();
    }

    /**
     * Arguments arrive height first while PreviewSizeChooser takes width first; selectBestSize
     * matches either orientation and compares only area, so the chosen size is the same either
     * way.
     */
    public void chooseSize(int height, int width) {
        getConfigurator().setPreviewSizeChooser(new PreviewSizeChooser(this, width, height));
    }

    // The names the callers give the preview's members
    public CameraConfigurator getConfigurator() { return getSurfaceSink(); }
    /**
     * getController and getEventRegistry return the same frame sink, just as getTarget,
     * getCameraTarget and getCurrentCamera all return getState.
     */
    public CaptureDispatcher getController() { return getFrameSink(); }
    public CaptureDispatcher getEventRegistry() { return getFrameSink(); }
    public CameraSizeManager getSession() { return this; }
    public CameraSizeManager getPreview() { return this; }
    public CameraTarget getTarget() { return getState(); }
    public CameraTarget getCameraTarget() { return getState(); }
    public CameraTarget getCurrentCamera() { return getState(); }
    public CameraFacing getFacing() { return getState().getFacing(); }
    public boolean isFrontCamera() { return getFacing() == CameraFacing.FRONT; }
    public void setFacing(CameraFacing facing) { setCameraFacing(facing); }
    public void openDefaultCamera() { setCameraFacing(CameraFacing.DEFAULT); }
    public void resume() { clearPause(); }
    public void pause() { markPause(); }
    public void enableCameraSizing() { clearActive(); }
    public void releaseCameraSizing() { markActive(); }
    /**
     * releaseCamera and resumePreview both forward to startRecording, and restartCamera and
     * stopPreview both forward to stopRecording.
     */
    public void releaseCamera() { startRecording(); }
    public void restartCamera() { stopRecording(); }
    public void resumePreview() { startRecording(); }
    public void stopPreview() { stopRecording(); }
    public void release() { releaseListener(); }
    /**
     * Passes null to drop any chooser installed by chooseSize.
     */
    public void clearSizes() { getConfigurator().setPreviewSizeChooser(null); }
    public void reset() { useDefaultMode(); }
    public void setFlagListener(FlagListener listener) { openCameraSession(listener); }
    public void setFrameListener(FrameListener listener) { setFrameCallbackHolder(listener); }
    /**
     * Close listeners live on the frame sink, the same object getController returns.
     */
    public void addCloseListener(CloseListener listener) { getFrameSink().addStateListener(listener); }
    public void removeCloseListener(CloseListener listener) { getFrameSink().removeStateListener(listener); }
    public boolean isReady() { return hasPreviewCamera(); }
    public boolean isCameraEnabled() { return isAlive(); }
    public boolean isPreviewActive() { return hasFrameSink(); }

    /**
     * Returns null for a null or empty list and the only entry for a one-element list. Otherwise
     * it returns the first size, by ascending area, that matches the request in either orientation
     * or covers at least its area. Example: sizes 640x480, 1280x720 and 1920x1080 with a request
     * of 1000x700 (700000 pixels) skip 640x480 (307200) and return 1280x720 (921600).
     */
    final Camera.Size selectBestSize(List<Camera.Size> sizes, int width, int height) {

        if(sizes == null || sizes.size() <= 0) {
            return null;
        }

        if(sizes.size() == 1) {
            return sizes.get(0);
        }

        // Sorts the caller's list in place, so callers see it reordered afterwards.
        Collections.sort(sizes, comparator);

        for(Camera.Size s : sizes) {

            // check width & height
            if((s.width == width && s.height == height) || (s.width == height && s.height == width)) {
                // Matches either orientation, so a request of 720x1280 returns 1280x720.
                return s;
            }

            // at least as large as the requested size
            if(s.width * s.height >= width*height) {
                // Because the list is sorted, this is the smallest size covering the requested
                // area.
                return s;
            }
        }

        // No size reaches the requested area; after the sort, this is the smallest one.
        return sizes.get(0);
    }
}
