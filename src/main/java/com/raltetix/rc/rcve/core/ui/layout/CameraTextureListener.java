/*
 * Texture listener that ties the camera controller to the preview surface. When a texture becomes
 * available, it updates the controller's rotation for that texture, and when the texture is
 * destroyed, it releases the camera. Size changes are only logged, and frame updates are ignored.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.raltetix.base.util.codec.StringCodec;
import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.camera.CameraController;
import com.raltetix.rc.rcve.core.channel.manager.codec.ChannelStrings;

final class CameraTextureListener implements TextureView.SurfaceTextureListener {
    final AbsCameraLayout layout;

    CameraTextureListener(AbsCameraLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        Logger.logDebug(StringCodec.decodeString(""));
        CameraController.getInstance().releaseCamera();
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        Logger.logDebug(ChannelStrings.decodeXor(""));
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        Logger.logDebug(StringCodec.decodeString(""));
        if(texture != null) {
            CameraController.getInstance().updateRotation(texture);
        }
    }
}
