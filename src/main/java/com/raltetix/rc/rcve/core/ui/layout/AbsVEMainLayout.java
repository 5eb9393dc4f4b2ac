/*
 * Hosts a camera child layout and a document child layout and switches between them when its
 * ModeObservable reports a ViewMode. The constructor hook creates that observable and attaches one
 * ModeObserver, which calls showCameraView or showDocumentView. Each switch changes camera sizing
 * and the secondary channel's camera session, posts a UI task, and then deactivates or activates
 * every registered ViewModeListener. The child layouts are looked up by ids that subclasses supply
 * once inflation finishes. Primary-channel listeners are registered on attach and removed on
 * detach, so they are active only while the view is in a window.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.ScreenListener;
import com.raltetix.rc.rcve.core.connection.SessionEventListener;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;

public abstract class AbsVEMainLayout extends BaseFrameLayout<ViewModeListener> {
    AbsCameraLayout cameraLayout;
    AbsDocumentLayout documentLayout;
    /**
     * Both listener objects are created once per instance, so the same object that is added on
     * attach is the one removed on detach.
     */
    private ScreenListener sessionListener = new VEMainCallbackListener(this);
    private SessionEventListener stateListener = new VEMainCallback(this);
    private ModeObservable mainState;

    public AbsVEMainLayout(Context context) {
        this(context, null);
    }

    public AbsVEMainLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsVEMainLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AbsVEMainLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initLayoutHook(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This runs inside the BaseFrameLayout constructor, before this class's field
        // initializers. mainState must therefore not get an initializer, or that initializer would
        // replace the observable created here.
        mainState = new ModeObservable();
        observeState();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById returns null when an id is absent, so either field can stay null if the
        // inflated layout lacks the matching child.
        cameraLayout = (AbsCameraLayout) findViewById(getCameraLayoutId());
        documentLayout = (AbsDocumentLayout) findViewById(getDocumentLayoutId());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ServiceHub.getInstance().getPrimaryChannel().addScreenListener(sessionListener);
        ServiceHub.getInstance().getPrimaryChannel().setSessionListener(stateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ServiceHub.getInstance().getPrimaryChannel().removeScreenListener(sessionListener);
        // This clears the session listener slot with null rather than removing a specific
        // listener, so whatever listener is set at that moment is dropped.
        ServiceHub.getInstance().getPrimaryChannel().setSessionListener((SessionEventListener) null);
        super.onDetachedFromWindow();
    }

    public AbsCameraLayout getCameraLayout() {
        return cameraLayout;
    }

    public AbsDocumentLayout getDocumentLayout() {
        return documentLayout;
    }

    final void showCameraView() {
        Logger.logInfo(ModeObservable.applyMask(""));
        CameraSizeManager.getInstance().enableCameraSizing();
        // The channel change happens before the view swap is posted. The listener loop below runs
        // at once on the calling thread, so it can finish before the posted swap runs.
        ServiceHub.getInstance().getSecondaryChannel().stopCameraSession();
        runOnUi(new SwitchToCameraRunnable(this));

        for (ViewModeListener listener : getItems()) {
            listener.deactivate();
        }
    }

    final void showDocumentView() {
        Logger.logInfo(com.raltetix.rc.rcve.core.net.NetworkUtils.decodeString(""));
        CameraSizeManager.getInstance().releaseCameraSizing();
        ServiceHub.getInstance().getSecondaryChannel().startCameraSession();
        runOnUi(new VEMainRunnable(this));

        for (ViewModeListener listener : getItems()) {
            listener.activate();
        }
    }

    public ModeObservable getMainState() {
        return mainState;
    }

    private void observeState() {
        // Clearing first keeps exactly one ModeObserver even if this method is called again.
        mainState.deleteObservers();
        mainState.addObserver(new ModeObserver(this));
    }

    protected abstract int getCameraLayoutId();

    protected abstract int getDocumentLayoutId();
}
