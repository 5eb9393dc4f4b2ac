package com.raltetix.rc.rcve.core.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.RelativeLayout;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.decoder.CodecFactory;
import com.raltetix.rc.rcve.core.decoder.CodecParams;
import com.raltetix.rc.rcve.core.decoder.VideoCodec;
import com.raltetix.rc.rcve.core.decoder.output.OutputSink;
import com.raltetix.rc.rcve.core.decoder.render.FrameRenderer;
import com.raltetix.rc.rcve.core.media.util.ServiceLocator;
import com.raltetix.rc.rcve.core.net.DeviceInfo;

import java.nio.ByteBuffer;

/**
 * 화면에 데이터를 보여주는 SurfaceView
 * Decoding 작업이 일어난다.
 *
 *
 * @see OutputSink
 */
public abstract class DecoderSurfaceView extends GLSurfaceView implements OutputSink{
    private static final String logTag = ServiceLocator.decodeString("");
    private static final int defaultRenderMode = 1;
    private static final int glContextVersion = 2;
    private FrameRenderer renderer;
    private CodecParams decoderConfig;
    private VideoCodec decoder;
    private RelativeLayout.LayoutParams layoutParams = null;
    private int pendingFrames = 0;

    public DecoderSurfaceView(Context context) {
        super(context);
        initView(context, null);
    }

    public DecoderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    protected void initView(Context context, AttributeSet attrs) {
        setEGLContextClientVersion(glContextVersion);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        setupRenderer();
    }

    /**
     * render the decoding image to surface
     */
    private void setupRenderer() {
        decoderConfig = new CodecParams();
        decoderConfig.putString(ServiceLocator.decodeString(""), DeviceInfo.descrambleString(""));
        decoderConfig.putInt(ServiceLocator.decodeString(""), getFrameHeight());
        decoderConfig.putInt(DeviceInfo.descrambleString(""), getFrameWidth());

        // FrameRenderer uses this view as its OutputSink
        renderer = new FrameRenderer(defaultRenderMode);
        renderer.setOutputSink(this);
        renderer.setFrameSize(getFrameHeight(), getFrameWidth());

        // set renderer into surfaceview
        setRenderer(renderer);

        // everything ready, start decoding
        startDecoder();
    }

    private int computeBufferCount(){
        long memAvailable = DeviceInfo.getAvailableMemory(getContext());
        Logger.logFormat(DeviceInfo.descrambleString(""), (memAvailable / (1024 * 1024)) );
        if(memAvailable < (280 * 1024 * 1024)){
            Logger.logDebug(ServiceLocator.decodeString(""));
            return 100;
        }
        Logger.logDebug(DeviceInfo.descrambleString(""));
        return 0;
    }

    /**
     * initialize the decoder with a surface
     *
     * @param surface the surface to use
     */
    @Override
    public void setSurface(Surface surface) {
        Logger.logDebug(ServiceLocator.decodeString(""));

        attachSurface(surface);
    }

    /**
     * @see OutputSink#isReady()
     */
    @Override
    public boolean isReady() {
        if (decoder != null) {
            return decoder.isReady();
        }
        return false;
    }

    /**
     * intilalize and open the decoder
     */
    private void startDecoder() {
        int maxBufferCount = computeBufferCount();
        CodecFactory avcDecoderFactory = new CodecFactory(maxBufferCount);
        decoder = avcDecoderFactory.create(decoderConfig);
        decoder.open(decoderConfig);
    }

    /**
     * Prepare the underlining decoder with the surface
     *
     * @param surface the surface to use
     */
    private void attachSurface(Surface surface) {
        if (decoder != null) {
            decoder.configure(surface);
            logRendererState();
        }
    }

    private void stopDecoder() {
        if (decoder != null) {
            decoder.flush();
        }
    }

    public void pause() {
        if (renderer != null) {
            renderer.setProcessing(true);
        }
    }

    public void resume() {
        if (renderer != null) {
            renderer.setProcessing(false);
        }
    }

    /**
     * set preview bitmap to the renderer
     *
     * @param previewBitmap the bitmap used as preview for the decoding data
     */
    public void setPreviewBitmap(Bitmap previewBitmap) {
        if (renderer == null || previewBitmap == null) {
            return;
        }

        renderer.setBitmap(previewBitmap);
    }

    /**
     * Stops the decoder and releases the renderer's surface
     */
    public void stopDecoding() {
        // stop decoder
        stopDecoder();

        // release surface
        if (renderer != null) {
            renderer.releaseSurface();
        }
    }

    /**
     * Feed data from a {@link ByteBuffer}
     *
     * @param data the data to feed
     * @param size the size of the data
     * @param timestamp the time the data belongs to
     */
    public void feedFrame(ByteBuffer data, int size, long timestamp) {
        if (decoder != null) {
            decoder.queueBufferAt(data, size, timestamp);
        }
    }

    /**
     * Feed data from a byte array
     *
     * @param data a vector of data to feed
     * @param size the length of the data
     */
    public void feedData(byte[] data, int size) {
        if (decoder != null) {
            decoder.queueBytes(data, size);
        }
    }

    protected void logRendererState(){
        Logger.logDebug( DeviceInfo.descrambleString(""));
    }

    protected abstract int getFrameWidth();

    protected abstract int getFrameHeight();
}
