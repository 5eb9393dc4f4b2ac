/*
 * Draws decoded video on a GLSurfaceView. When the GL surface is created, it builds a
 * SurfaceTexture on the texture of a SurfaceTextureRenderer, wraps it in a Surface and hands that
 * to the OutputSink. Each draw latches the newest frame only while the sink reports ready, then
 * draws the texture. Size changes set the drawing scale either to fill the surface or to keep the
 * frame's aspect ratio. setOutputSink must come before onSurfaceCreated, or the Surface is never
 * passed on.
 */
package com.raltetix.rc.rcve.core.decoder.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;
import com.raltetix.rc.rcve.core.decoder.output.OutputSink;
import com.raltetix.rc.rcve.core.geometry.FloatPair;
import com.raltetix.rc.rcve.core.net.NetworkUtils;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class FrameRenderer implements GLSurfaceView.Renderer {
    public static final int MODE_STRETCH = 0;
    /**
     * Any scaleMode other than MODE_ASPECT stretches the frame over the whole surface.
     */
    public static final int MODE_ASPECT = MODE_STRETCH + 1;

    private int scaleMode;

    private int frameWidth;
    private int frameHeight;

    private SurfaceTextureRenderer processor;
    private SurfaceTexture surfaceTexture;
    private Surface surface;

    private OutputSink outputSink;

    public FrameRenderer(int scaleMode) {

        this.scaleMode = scaleMode;

        processor = new SurfaceTextureRenderer();
    }

    public void setOutputSink(OutputSink outputSink) {
        this.outputSink = outputSink;
    }

    /**
     * Releases the Surface but keeps the reference and the SurfaceTexture; initSurface replaces
     * both on the next onSurfaceCreated.
     */
    public void releaseSurface() {

        if (surface != null) {
            surface.release();
        }
    }

    private void initSurface() {

        processor.initGl();

        Logger.logDebug(NetworkUtils.decodeString("") + processor.getTextureId());
        surfaceTexture = new SurfaceTexture(processor.getTextureId());

        surface = new Surface(surfaceTexture);
        dispatchSurface(surface);
    }

    /**
     * A new size only affects scaling at the next onSurfaceChanged, and while both sizes are 0 the
     * ratios are 0/0, which is NaN.
     */
    public void setFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;

        Logger.logInfo(NetworkUtils.decodeString("") + width + LibraryStatusManager.xorDecode("") + height);
    }

    // Scale factors that fit the frame into the surface while keeping its aspect ratio
    private FloatPair computeScale(int surfaceWidth, int surfaceHeight) {

        float scaleX, scaleY;
        float scaleAspectRatio;

        scaleX = 1;
        scaleY = 1;

        // A square surface counts as portrait.
        int surfacePortraitMode = surfaceWidth > surfaceHeight ? 0 : 1;

        if (surfacePortraitMode == 0) {
            // Landscape Surface
            scaleAspectRatio = surfaceHeight / (float) surfaceWidth;

            // Example on a 1920x1080 surface (scaleAspectRatio 0.5625) with a 640x480 frame:
            // scaleY = 0.75 / 0.5625 ≈ 1.33, which is over 1, so scaleX = 1.33 × 0.5625 = 0.75 and
            // scaleY = 1, narrowing the width. A 2000x800 frame instead gives scaleY = 0.4 /
            // 0.5625 ≈ 0.71 and keeps scaleX = 1.
            if (frameWidth > frameHeight) {
                // Landscape Frame
                scaleY = getHeightRatio() / scaleAspectRatio;
                if (scaleY > 1) {
                    scaleX = getWidthRatio() * scaleAspectRatio;
                    scaleY = 1;
                }
            } else {
                // Portrait Frame
                scaleX = getWidthRatio() * scaleAspectRatio;
                if (scaleX > 1) {
                    scaleY = getHeightRatio() / scaleAspectRatio;
                    scaleX = 1;
                }
            }
        } else {
            // Portrait Surface
            scaleAspectRatio = surfaceWidth / (float) surfaceHeight;

            if (frameWidth > frameHeight) {
                // Landscape Frame
                scaleY = getHeightRatio() * scaleAspectRatio;
                if (scaleY > 1) {
                    scaleX = getWidthRatio() / scaleAspectRatio;
                    scaleY = 1;
                }
            } else {
                // Portrait Frame
                scaleX = getWidthRatio() / scaleAspectRatio;
                if (scaleX > 1) {
                    scaleY = getHeightRatio() * scaleAspectRatio;
                    scaleX = 1;
                }
            }
        }

        // Each branch leaves one factor at 1 and the other at most 1. When a factor overshoots,
        // the other axis takes its reciprocal.
        return new FloatPair(scaleX, scaleY);
    }

    private float getHeightRatio() {
        return (frameHeight / (float) frameWidth);
    }

    private float getWidthRatio() {
        return (frameWidth / (float) frameHeight);
    }

    private void applyScale(int surfaceWidth, int surfaceHeight) {

        if (processor != null) {
            if (scaleMode == MODE_ASPECT) {
                FloatPair pair = computeScale(surfaceWidth, surfaceHeight);
                processor.setScale(pair.first, pair.second);
            } else {
                processor.setScale(1.f, 1.f);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        initSurface();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        applyScale(width, height);
        gl.glViewport(0, 0, width, height);
        if (processor != null) {
            processor.setRotation(0);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // updateTexImage latches the newest frame into the texture. It runs only while the sink
        // reports ready, so with no sink set, no frame is ever latched.
        if (isSinkReady() && surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }

        if (processor != null) {
            processor.draw(surfaceTexture);
        }
    }

    private void dispatchSurface(Surface surface) {
        if (outputSink != null) {
            outputSink.setSurface(surface);
        }
    }

    private boolean isSinkReady() {
        if (outputSink != null) {
            return outputSink.isReady();
        }

        return false;
    }

    public void setBitmap(Bitmap bitmap) {
        if (processor != null) {
            processor.uploadBitmap(bitmap);
        }
    }

    /**
     * The flag is passed to setFlipVertical on the processor.
     */
    public void setProcessing(boolean processing) {
        if (processor != null) {
            processor.setFlipVertical(processing);
        }
    }
}
