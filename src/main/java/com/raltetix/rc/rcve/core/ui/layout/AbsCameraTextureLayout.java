/*
 * Stacks a TextureView for the camera preview under a DrawingView for shapes, both filling this
 * layout. initLayoutHook creates both children and asks CameraSizeManager to choose a size from
 * the target width and height. onFinishInflate then registers a listener holding this layout on
 * the manager's controller. The public methods forward to one of the two children:
 * captureBackground copies the current preview frame into the drawing view's background, and
 * clearBackground removes it.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

import com.raltetix.rc.rcve.core.draw.ShapeCallback;
import com.raltetix.rc.rcve.core.draw.shape.Shape;
import com.raltetix.rc.rcve.core.camera.CameraSizeManager;
import com.raltetix.rc.rcve.core.ui.view.DrawingView;

public abstract class AbsCameraTextureLayout extends ResolutionFrameLayout {
	/**
	 * Both children are null until createViews runs from initLayoutHook, and every public method
	 * dereferences one of them.
	 */
	private TextureView textureView;
	private DrawingView drawingView;
	
	public AbsCameraTextureLayout(Context context) {
		this(context, null);
	}

	public AbsCameraTextureLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public AbsCameraTextureLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsCameraTextureLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

	@Override
	protected void initLayoutHook(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super.initLayoutHook(context, attrs, defStyleAttr, defStyleRes);

		// The children are created before the camera size is chosen, and both steps use the same
		// target width and height.
		createViews(context, attrs, defStyleAttr, defStyleRes);

		applyResolution();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		CameraSizeManager.getInstance().getController().setListener(new CameraTextureCallbackListener(this));
	}

    @SuppressLint("NewApi")
    private void createViews(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument View constructors exist only from API 21, so older devices drop
        // defStyleRes. The SuppressLint covers the newer calls in the else branch.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            drawingView = new DrawingView(context, attrs, defStyleAttr);
            textureView = new TextureView(context, attrs, defStyleAttr);
        } else {
            drawingView = new DrawingView(context, attrs, defStyleAttr, defStyleRes);
            textureView = new TextureView(context, attrs, defStyleAttr, defStyleRes);
        }

        // The drawing view gets the target resolution, not the measured on-screen size.
        drawingView.setResolution(getTargetWidth(), getTargetHeight());

		// The texture is added first, then the drawing view. bringChildToFront moves the drawing
		// view to the end of the child list, so it is drawn above the preview.
		addView(textureView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(drawingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bringChildToFront(drawingView);
    }

	private void applyResolution() {
		// The camera size is chosen from the target dimensions, not from the size the layout is
		// later measured to.
		CameraSizeManager.getInstance().chooseSize(getTargetWidth(), getTargetHeight());
	}

	public void captureBackground() {
		// Until the preview's SurfaceTexture is available, nothing happens and any earlier
		// background stays in place.
		if(textureView.isAvailable()) {
			// The frame is scaled to this layout's current width and height, so the background
			// matches the drawing view, which fills the layout.
			Bitmap bitmap = textureView.getBitmap(getWidth(), getHeight());
			drawingView.setBackground(new BitmapDrawable(getResources(), bitmap));
		}
	}

	public void clearBackground() {
		drawingView.setBackground(null);
	}

	public void setSurfaceTextureListener(TextureView.SurfaceTextureListener listener) {
		textureView.setSurfaceTextureListener(listener);
	}

	public void setOnDrawEventListener(ShapeCallback listener) {
		drawingView.setOnDrawEventListener(listener);
	}

    public void setDrawingObject(Shape shape) {
        drawingView.setDrawingObject(shape);
    }

    /**
     * The shape class and raw packet are passed through unchanged; decoding is left to the drawing
     * view.
     */
    public void setDrawingData(Class shapeClass, byte[] drawingPacket) {
        drawingView.setDrawingData(shapeClass, drawingPacket);
    }

    public void resetDrawing() {
        drawingView.clear();
    }
}
