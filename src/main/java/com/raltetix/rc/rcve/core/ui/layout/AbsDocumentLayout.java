/*
 * Joins a document SurfaceView with an overlay of controls, both found by ids that subclasses
 * supply. After inflation, it wires click, draw-event and overlay-result listeners that hold this
 * layout. Each layout pass adds a SurfaceHolder callback and keeps the screen on. show and hide
 * change the surface's visibility alongside the base class, and notifyViewReady forwards a clicked
 * view to every registered ViewClickListener.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.raltetix.rc.rcve.core.ui.listener.RemoteCommandSender;
import com.raltetix.rc.rcve.core.ui.listener.ViewClickListener;
import com.raltetix.rc.rcve.core.ui.view.AbsDocumentSurfaceView;

public abstract class AbsDocumentLayout extends BaseFrameLayout<ViewClickListener> {
    /**
     * Both views are set in onFinishInflate and stay null before it; the casts there throw if an
     * id points to a view of another type.
     */
    AbsDocumentSurfaceView surfaceView;
    AbsDocumentOverlayLayout overlayLayout;
    /**
     * Built when the field is initialised, so the same draw listener exists before inflation and
     * is the one later handed to the surface.
     */
    private RemoteCommandSender drawListener = new DocumentListener(this);
    private final SurfaceHolder.Callback surfaceCallback = new DocumentSurfaceCallback(this);

    public AbsDocumentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsDocumentLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AbsDocumentLayout(Context context) {
        this(context, null);
    }

    public AbsDocumentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        // Both ids must resolve to views of these types, because the calls that follow use the
        // results without a null check.
        surfaceView = (AbsDocumentSurfaceView)findViewById(getSurfaceViewId());
        overlayLayout = (AbsDocumentOverlayLayout)findViewById(getOverlayLayoutId());

        surfaceView.setOnClickListener(new DocumentClickListener(this));
        surfaceView.setOnDrawEventListener(drawListener);
        overlayLayout.onResult(new DocumentControlCallback(this));
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // onLayout runs on every layout pass, so the callback is attached after onFinishInflate
        // has found the surface view.
        super.onLayout(changed, left, top, right, bottom);
        
        attachSurfaceCallback(surfaceView);
    }
    
    public AbsDocumentSurfaceView getSurfaceView() {
    	return surfaceView;
    }
    
    public AbsDocumentOverlayLayout getOverlayLayout() {
    	return overlayLayout;
    }

    @Override
    public void show() {
        super.show();

        surfaceView.setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        // Strokes are flushed while the surface is still visible, before it is set to GONE and the
        // base class hides the layout.
        surfaceView.flushStrokes();

        surfaceView.setVisibility(GONE);
        super.hide();
    }

    /**
     * Every registered listener receives the same clicked view, in the order getItems returns
     * them.
     */
    final void notifyViewReady(View clickedView){
        for (ViewClickListener callback : getItems())
            callback.onClick(clickedView);
    }

    private void attachSurfaceCallback(View view) {
        // The null check only guards against a missing view; a non-null view is cast to
        // SurfaceView without a type check.
        if(view != null) {
            SurfaceHolder holder = ((SurfaceView) view).getHolder();
            holder.addCallback(surfaceCallback);
            // The display stays on while this surface is shown on screen.
            holder.setKeepScreenOn(true);
        }
    }

    protected abstract int getSurfaceViewId();

    protected abstract int getOverlayLayoutId();
}
