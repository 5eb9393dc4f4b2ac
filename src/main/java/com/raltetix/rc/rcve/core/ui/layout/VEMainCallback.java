package com.raltetix.rc.rcve.core.ui.layout;

import com.raltetix.rc.rcve.core.channel.manager.listener.DrawingEventListener;
import com.raltetix.rc.rcve.core.drawing.model.DrawingObject;

final class VEMainCallback implements DrawingEventListener {
    final AbsVEMainLayout layout;

    VEMainCallback(AbsVEMainLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPacket(DrawingObject drawingObject) {
    if(this.layout.getMainState().isCameraState()) {
            (this.layout.cameraLayout.getCameraLayout()).setDrawingObject(drawingObject);
        }
        else if(this.layout.getMainState().isDocumentState()) {
            (this.layout.documentLayout.getDocumentLayout()).setDrawingObject(drawingObject);
        }
    }

    @Override
    public void onPacketData(DrawingObject drawingObject, byte[] data) {
        if(this.layout.getMainState().isCameraState()) {
            (this.layout.cameraLayout.getCameraLayout()).setDrawingData(drawingObject.getClass(), data);
        }
        else if(this.layout.getMainState().isDocumentState()) {
            (this.layout.documentLayout.getDocumentLayout()).setDrawingData(drawingObject.getClass(), data);
        }
    }

    @Override
    public void onStart() {
        this.layout.onSessionStart(new VEMainModeRunnable(this));
    }
}
