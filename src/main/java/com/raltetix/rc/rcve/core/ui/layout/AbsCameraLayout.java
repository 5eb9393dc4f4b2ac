/*
 * Frame layout that joins a main camera texture view, a picture-in-picture surface, a placeholder
 * and an overlay, all found by ids the subclass supplies. After inflation it attaches click,
 * surface and draw listeners to the views. It also registers session, event and state callbacks
 * with the CameraSizeManager registry and adds a connection listener to the primary channel.
 * cameraOnTop records which of the two camera views is in front, and swapCameras flips it.
 * Listeners held by the base class are told when a view is brought forward.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;
import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.ConnectionEvents;
import com.raltetix.rc.rcve.core.ui.listener.RemoteCommandSender;
import com.raltetix.rc.rcve.core.ui.listener.ViewEventListener;
import com.raltetix.rc.rcve.core.ui.view.AbsPipSurfaceView;
import com.raltetix.rc.camera.CameraConfigurator;
import com.raltetix.rc.session.listener.EventListener;
import com.raltetix.rc.session.listener.FlagListener;
import com.raltetix.rc.session.listener.SessionListener;
import com.raltetix.rc.session.listener.StateListener;

public abstract class AbsCameraLayout extends BaseFrameLayout<ViewEventListener> {
  /**
   * These view fields stay null until onFinishInflate runs, so methods that use them must not be
   * called before inflation.
   */
  AbsCameraTextureLayout textureLayout;
  private AbsPipSurfaceView pipSurface;
  View placeholderView;
  private AbsCameraOverlayLayout overlayLayout;

  /**
   * Stays false unless updateZOrder finds both views in the same parent with the texture drawn
   * later, or until swapCameras flips it.
   */
  private boolean cameraOnTop = false;

  private RemoteCommandSender drawEventHelper = new RemoteCommandSender();

  /**
   * Each callback is built with a reference to this layout and is kept in a field, so the same
   * instance is reused on every registration.
   */
  private StateListener visibilityListener = new CameraStateCallback(this);
  private FlagListener switchListener = new CameraStartListener(this);
  private SessionListener resizeListener = new CameraStateListener(this);
  private EventListener layoutChangeListener = new CameraStateChangeListener(this);
  private ConnectionEvents cameraEventListener = new CameraCallbackListener(this);
  private TextureView.SurfaceTextureListener surfaceListener = new CameraTextureListener(this);

  public AbsCameraLayout(Context context) {
    this(context, null);
  }

  public AbsCameraLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AbsCameraLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AbsCameraLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

  /**
   * The ids come from the subclass, and the views are cast to their expected types; a wrong id or
   * view type makes the casts or the later calls fail here.
   */
  @Override protected void onFinishInflate() {
    super.onFinishInflate();

    textureLayout = (AbsCameraTextureLayout) findViewById(getTextureLayoutId());
    pipSurface = (AbsPipSurfaceView) findViewById(getPipSurfaceId());
    placeholderView = findViewById(getPlaceholderId());
    overlayLayout = (AbsCameraOverlayLayout) findViewById(getOverlayLayoutId());

    // This is Android's media-overlay layer, which lets the PIP SurfaceView draw above another
    // surface in the same window.
    pipSurface.setZOrderMediaOverlay(true);

    textureLayout.setOnClickListener(new CameraClickListener(this));
    pipSurface.setOnClickListener(new CameraClickListener2(this));

    // This must run after both views are found, because it reads their parents and child indexes.
    updateZOrder();

    setupTextureLayout(textureLayout);

    textureLayout.setOnDrawEventListener(drawEventHelper);

    // The visibility update is posted with runOnUi, not run at once, so it runs after inflation
    // finishes.
    postLayoutChange();

    registerListeners();
    // The connection listener is added, not set, so each inflation adds one more registration on
    // the primary channel.
    ServiceHub.getInstance().getPrimaryChannel()
        .addEventListener(cameraEventListener);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    ServiceHub.getInstance().getPrimaryChannel().setStateListener(null);
  }

  /**
   * Protected so subclasses can change which callbacks go to the CameraSizeManager registry.
   */
  protected void registerListeners() {
    CameraSizeManager.getInstance().getEventRegistry().setSessionListener(resizeListener);
    CameraSizeManager.getInstance().getEventRegistry().setEventListener(layoutChangeListener);
    CameraSizeManager.getInstance().getEventRegistry().setStateListener(visibilityListener);
  }

  public AbsCameraTextureLayout getTextureLayout() {
    return textureLayout;
  }

  public AbsPipSurfaceView getPipSurface() {
    return pipSurface;
  }

  public AbsCameraOverlayLayout getOverlayLayout() {
    return overlayLayout;
  }

  /**
   * Both camera views are made visible only after the base show runs.
   */
  @Override public void show() {
    super.show();

    textureLayout.setVisibility(VISIBLE);
    pipSurface.setVisibility(VISIBLE);
  }

  /**
   * The camera views are hidden before the base hide runs, which is the reverse of the order in
   * show.
   */
  @Override public void hide() {
    textureLayout.setVisibility(GONE);
    pipSurface.setVisibility(GONE);
    super.hide();
  }

  final void notifyCameraShown(View whichSurface) {
    for (ViewEventListener item : getItems()) {
      item.onViewDetached(whichSurface);
    }
  }

  /**
   * The layout change is posted first, and only then are the listeners told which view is now in
   * front.
   */
  private void notifyViewSwapped(View attachedView) {
    postLayoutChange();
    for (ViewEventListener item : getItems()) {
      item.onViewAttached(attachedView);
    }
  }

  private void setupTextureLayout(AbsCameraTextureLayout textureLayout) {
    if (textureLayout != null) {
      textureLayout.setSurfaceTextureListener(surfaceListener);
      // Keeping the screen on is tied to this view, so it lasts only while the texture view is
      // shown.
      textureLayout.setKeepScreenOn(true);
    }
  }

  // The camera view is on top when it is drawn after the PIP view in the shared parent.
  private void updateZOrder() {
    ViewGroup textureParent = (ViewGroup) textureLayout.getParent();
    ViewGroup pipParent = (ViewGroup) pipSurface.getParent();

    // If the two views have different parents, the indexes cannot be compared, so cameraOnTop
    // keeps its previous value.
    if (textureParent.equals(pipParent)) {
      int textureIndex = textureParent.indexOfChild(textureLayout);
      int pipIndex = textureParent.indexOfChild(pipSurface);

      // For example, a texture at index 2 and a PIP at index 1 give true.
      cameraOnTop = textureIndex > pipIndex;
    }
  }

  public boolean isCameraOnTop() {
    return cameraOnTop;
  }

  public boolean isCameraUnderPip() {
    return !cameraOnTop;
  }

  protected abstract int getPlaceholderId();

  protected abstract boolean canSwapCameras();

  protected abstract int getPipSurfaceId();

  protected abstract int getOverlayLayoutId();

  protected abstract int getTextureLayoutId();

  /**
   * Swaps width and height in place on the params object, so a 1280x720 object becomes 720x1280.
   */
  private void swapSize(ViewGroup.LayoutParams params) {
    int tmpWidth = params.width;
    params.width = params.height;
    params.height = tmpWidth;
  }

  /**
   * Subclasses can turn swapping off; in that case nothing changes and no listener is called.
   */
  public void swapCameras() {
    if (!canSwapCameras()) {
      return;
    }

    Logger.logInfo(CameraConfigurator.decode(""));

    ViewGroup.LayoutParams textureLayoutParams = textureLayout.getLayoutParams();
    ViewGroup.LayoutParams pipLayoutParams = pipSurface.getLayoutParams();

    // The two views trade params objects, so each view takes over the other's size and placement
    // rules.
    textureLayout.setLayoutParams(pipLayoutParams);
    pipSurface.setLayoutParams(textureLayoutParams);

    // These calls change the objects the views now hold. With a texture at 1280x720 and a PIP at
    // 320x180, the PIP ends up 720x1280 and the texture 180x320.
    swapSize(textureLayoutParams);
    swapSize(pipLayoutParams);

    View targetSurface;
    // If the camera was on top, the PIP surface is brought forward; otherwise the texture is, and
    // cameraOnTop is flipped to match.
    if (isCameraOnTop()) {
      cameraOnTop = false;
      targetSurface = pipSurface;
    } else {
      cameraOnTop = true;
      targetSurface = textureLayout;
    }
    targetSurface.bringToFront();

    notifyViewSwapped(targetSurface);
  }

  /**
   * Posts the visibility update through the base class's UI helper, so it is safe to call from
   * non-UI callbacks.
   */
  final void postLayoutChange() {
    runOnUi(new CameraVisibilityRunnable(this));
  }

  final void unregisterListeners() {
    // Installs switchListener as the size manager's flag listener.
    CameraSizeManager.getInstance().setFlagListener(switchListener);
  }
}
