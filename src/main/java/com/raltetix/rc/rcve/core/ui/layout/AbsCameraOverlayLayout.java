/*
 * Binds four views to the camera state held by the CameraSizeManager singleton: a picture button,
 * a camera-switch button, a camera-block button and a focus indicator. After inflation,
 * bindButtonListener checks that the manager is ready. It then finds each view by an id that a
 * subclass supplies, registers listeners or callbacks that hold this layout and the view on the
 * manager's controller, and picks an initial look from the current camera state. Each look change
 * is queued through runOnUi as a runnable holding this layout and the view. Subclasses supply the
 * ids and the abstract per-state apply hooks.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.raltetix.logging.Logger;
import com.raltetix.permission.AppSettingsHelper;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraMode;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;
import com.raltetix.rc.rcve.core.ui.listener.ActionCallback;

public abstract class AbsCameraOverlayLayout extends BaseOverlayLayout<ActionCallback> {

    public AbsCameraOverlayLayout(Context context) {
        super(context);
    }

    public AbsCameraOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsCameraOverlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsCameraOverlayLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding runs only after inflation, because the ids it looks up must already exist as
        // children of this layout.
        bindButtonListener();
    }

    @Override
    protected void bindButtonListener() {
        super.bindButtonListener();

        // When the manager is not ready, this early return skips all four bindings, so no listener
        // is registered and the focus animation does not start.
        if(!CameraSizeManager.getInstance().isReady()) {
            Logger.logWarn(AppSettingsHelper.unscramble(""));
            return;
        }

        // Each binding returns early only on its own missing view, so a missing picture button
        // still lets the switch, block and focus views bind.
        bindPictureButton(getPictureButtonId());

        bindCameraSwitchButton(getCameraSwitchButtonId());

        bindCameraBlockButton(getCameraBlockButtonId());

        startFocusAnimation(getFocusViewId());
    }

    private void bindPictureButton(int recordButton) {
        View pictureView = findViewById(recordButton);
        if(pictureView == null) {
            Logger.logWarn(AppSettingsHelper.unscramble("") + recordButton);
            return;
        }

        // The listener is registered before the initial look is drawn, and it receives both this
        // layout and the picture view.
        CameraSizeManager.getInstance().getController().setListener(new OverlayActionListener(this, pictureView));

        // The initial look follows isCameraEnabled alone: true queues the enabled look, false the
        // disabled one.
        if(CameraSizeManager.getInstance().isCameraEnabled()) {
            showPictureEnabled(pictureView);
        } else {
            showPictureDisabled(pictureView);
        }
    }

    /**
     * The show methods are final and touch no view directly; each one only queues a runnable built
     * from this layout and the view through runOnUi.
     */
    final void showPictureEnabled(View pictureView) {
        runOnUi(new CameraOverlayShowRunnable(this, pictureView));
    }

    final void showPictureDisabled(View pictureView) {
        runOnUi(new CameraOverlayEnableRunnable(this, pictureView));
    }

    private void bindCameraSwitchButton(int cameraSwitchButton) {
        View cameraSwitchView = findViewById(cameraSwitchButton);
        if(cameraSwitchView == null) {
            Logger.logWarn(AppSettingsHelper.unscramble("") + cameraSwitchButton);
            return;
        }

        // Two objects are registered on the controller for the switch view: one through
        // setCallback and one through setListener.
        CameraSizeManager.getInstance().getController().setCallback(new CameraOverlayCallbackListener(this, cameraSwitchView));
        CameraSizeManager.getInstance().getController().setListener(new OverlayStateListener(this, cameraSwitchView));
        // Only an enabled camera whose facing is FIRST or SECOND gets a facing look. A disabled
        // camera, or an enabled one with any other facing, falls through to the disabled look.
        if(CameraSizeManager.getInstance().isCameraEnabled()) {
            CameraFacing facing = CameraSizeManager.getInstance().getCurrentCamera().getFacing();
            if(facing == CameraFacing.FIRST) {
                showFirstCamera(cameraSwitchView);
                return;
            } else if(facing == CameraFacing.SECOND) {
                showSecondCamera(cameraSwitchView);
                return;
            }
        }
        showCameraSwitchDisabled(cameraSwitchView);
    }

    final void showFirstCamera(View cameraSwitchView) {
        runOnUi(new CameraOverlayPreviewRunnable(this, cameraSwitchView));
    }

    final void showSecondCamera(View cameraSwitchView) {
        runOnUi(new RecordOwner(this, cameraSwitchView));
    }

    final void showCameraSwitchDisabled(View cameraSwitchView) {
        runOnUi(new CameraOverlayDisableRunnable(this, cameraSwitchView));
    }

    private void bindCameraBlockButton(int cameraBlockButton) {
        View cameraBlockView = findViewById(cameraBlockButton);
        if(cameraBlockView == null) {
            Logger.logWarn(LibraryExecuteManager.decodeString("") + cameraBlockButton);
            return;
        }

        // Two callback objects built from this layout and the block view are passed to
        // setCallback, one after the other.
        CameraSizeManager.getInstance().getController().setCallback(new OverlayModeListener(this, cameraBlockView));
        CameraSizeManager.getInstance().getController().setCallback(new OverlayStateCallback(this, cameraBlockView));
        // With no active preview, the block button shows the inactive look whatever the camera
        // mode is.
        if(!CameraSizeManager.getInstance().isPreviewActive()) {
            showCameraBlockInactive(cameraBlockView);
            return;
        }

        CameraMode cameraMode = CameraSizeManager.getInstance().getCameraMode();
        // ON and TORCH both count as blocked. Any other mode, including a null result, fails both
        // comparisons and shows the unblocked look.
        if(cameraMode == CameraMode.ON || cameraMode == CameraMode.TORCH) {
            showCameraBlocked(cameraBlockView);
        } else {
            showCameraUnblocked(cameraBlockView);
        }
    }

    final void showCameraUnblocked(View cameraBlockView) {
        runOnUi(new EnableViewRunnable(this, cameraBlockView));
    }

    final void showCameraBlocked(View cameraBlockView) {
        runOnUi(new EnableOverlayButtonRunnable(this, cameraBlockView));
    }

    final void showCameraBlockInactive(View cameraBlockView) {
        runOnUi(new CameraOverlayHideRunnable(this, cameraBlockView));
    }

    private void startFocusAnimation(int focusView) {
        View focusButton = findViewById(focusView);
        if(focusButton == null) {
            Logger.logWarn(LibraryExecuteManager.decodeString("") + focusView);
            return;
        }

        // Fade the view in and out without end
        Animation focusAnimation = new AlphaAnimation(0f, 1f);
        // Each pass from transparent to opaque takes 500 ms, and REVERSE makes the next pass go
        // back to transparent, so a full in-and-out cycle lasts 1000 ms. The animation starts 20
        // ms after startAnimation is called.
        focusAnimation.setDuration(500);
        focusAnimation.setStartOffset(20);
        focusAnimation.setRepeatMode(Animation.REVERSE);
        focusAnimation.setRepeatCount(Animation.INFINITE);
        focusButton.startAnimation(focusAnimation);
    }

    protected abstract void applyPictureEnabled(View pictureView);

    protected abstract void applyFirstCamera(View cameraSwitchView);

    protected abstract void applySecondCamera(View cameraSwitchView);

    protected abstract void applyPictureDisabled(View pictureView);

    protected abstract void applyCameraSwitchDisabled(View cameraSwitchView);

    protected abstract void applyCameraBlockInactive(View cameraBlockView);

    /**
     * A wrong id makes findViewById return null; that one binding is then logged and skipped
     * rather than failing.
     */
    protected abstract int getPictureButtonId();

    protected abstract int getCameraSwitchButtonId();

    protected abstract int getCameraBlockButtonId();

    protected abstract int getFocusViewId();

    protected abstract void applyCameraBlocked(View cameraBlockView);

    protected abstract void applyCameraUnblocked(View cameraBlockView);
}
