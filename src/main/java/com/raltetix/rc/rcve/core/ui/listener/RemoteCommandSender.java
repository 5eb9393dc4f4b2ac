/*
 * Turns drawing events into packets on the shared primary channel, one packet type per event:
 * clear 0, start 7, end 7 then 1, shape changed 2, point added 3. onFinish sends nothing.
 */
package com.raltetix.rc.rcve.core.ui.listener;

import com.raltetix.rc.rcve.core.draw.ShapeCallback;
import com.raltetix.rc.rcve.core.draw.shape.Shape;
import com.raltetix.rc.rcve.core.cache.ServiceHub;

/**
 * RemoteCommandSender.java
 * <p/>
 * ShapeCallback 이벤트를 원격 채널로 전송하는 콜백 구현
 */
public class RemoteCommandSender implements ShapeCallback {
	@Override
	public void onClear() {
        ServiceHub.getInstance().getPrimaryChannel().sendPacket(0, null, 0);
	}

	@Override
	public void onEnd() {
        // End always sends type 7 immediately before type 1.
        onStart();
        ServiceHub.getInstance().getPrimaryChannel().sendPacket(1, null, 0);
	}

	@Override
	public void onFinish() {
        // 사용 안함
	}

	@Override
	public void onStart() {
        ServiceHub.getInstance().getPrimaryChannel().sendPacket(7, null, 0);
	}

	@Override
	public void onShapeChanged(Shape shape) {
        byte[] b = shape.getShapeBytes();
        // A null byte array means nothing is sent; otherwise the whole array is sent with its
        // length.
        if(b != null) {
            ServiceHub.getInstance().getPrimaryChannel().sendPacket(2, b, b.length);
        }
	}

	@Override
	public void onPointAdded(Shape shape) {
        byte[] b = shape.getPointBytes();
        if(b != null) {
            ServiceHub.getInstance().getPrimaryChannel().sendPacket(3, b, b.length);
        }
	}
}
