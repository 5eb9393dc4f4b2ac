/*
 * Session event listener for the main layout that routes each received shape to the screen the
 * main state marks active. In camera state it goes to the camera layout's texture layout, and in
 * document state to the document surface view. Packets arriving in neither state are ignored. On
 * start it hands a VEMainModeRunnable to runOnUi.
 */
package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.rc.rcve.core.connection.SessionEventListener;
import com.raltetix.rc.rcve.core.draw.shape.Shape;

final class VEMainCallback implements SessionEventListener {
    final AbsVEMainLayout layout;

    VEMainCallback(AbsVEMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPacket(Shape drawingObject) {
    if(this.layout.getMainState().isCameraState()) {
            (this.layout.cameraLayout.getTextureLayout()).setDrawingObject(drawingObject);
        }
        else if(this.layout.getMainState().isDocumentState()) {
            (this.layout.documentLayout.getSurfaceView()).setDrawingObject(drawingObject);
        }
    }

    @Override
    public void onPacketData(Shape drawingObject, byte[] data) {
        // Only the shape's class is forwarded with the bytes, not the shape instance itself.
        if(this.layout.getMainState().isCameraState()) {
            (this.layout.cameraLayout.getTextureLayout()).setDrawingData(drawingObject.getClass(), data);
        }
        else if(this.layout.getMainState().isDocumentState()) {
            (this.layout.documentLayout.getSurfaceView()).setDrawingData(drawingObject.getClass(), data);
        }
    }

    @Override
    public void onStart() {
        this.layout.runOnUi(new VEMainModeRunnable(this));
    }
}
