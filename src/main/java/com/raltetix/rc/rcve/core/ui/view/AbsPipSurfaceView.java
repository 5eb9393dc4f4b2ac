/*
 * Decoder-backed surface that registers a callback on the tertiary channel once inflated and,
 * after the decoder is bound to its surface, loads a cached preview bitmap and signals the primary
 * channel ready.
 */
package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.raltetix.rc.rcve.core.cache.ServiceHub;
import com.raltetix.rc.rcve.core.connection.SessionCallbacks;

public abstract class AbsPipSurfaceView extends DecoderSurfaceView{
    /**
     * A single callback instance, bound to this view and registered on inflation.
     */
    private final SessionCallbacks pipListener = new PipSurfaceCallback(this);


    public AbsPipSurfaceView(Context context) {
        super(context);
    }

    public AbsPipSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.view.View#onFinishInflate() 
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ServiceHub.getInstance().getTertiaryChannel().addListener(pipListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the tertiary channel listener that was added in onFinishInflate.
        ServiceHub.getInstance().getTertiaryChannel().setListener(null);
    }

    /**
     * @see DecoderSurfaceView#logRendererState()
     */
    @Override
    protected void logRendererState(){
        super.logRendererState();
        // Called after attachSurface configures the decoder, so the preview loads only once output
        // can be shown.
        loadPreviewBitmap();
        ServiceHub.getInstance().getPrimaryChannel().notifyReady();
    }

    protected abstract int getPreviewBitmapId();
    public void loadPreviewBitmap(){
        // A null bitmap leaves the renderer unchanged, since setPreviewBitmap returns early on
        // null.
        Bitmap previewBuffer = ServiceHub.getInstance().getImageCache().requestBitmap(new BitmapCallback(this), getPreviewBitmapId() );
        setPreviewBitmap(previewBuffer);
    }

    public void queuePreviewBitmap(final Bitmap previewBitmap){
        // queueEvent runs the task on the GL render thread.
        queueEvent(new PreviewBitmapTask(this, previewBitmap));
    }
}
