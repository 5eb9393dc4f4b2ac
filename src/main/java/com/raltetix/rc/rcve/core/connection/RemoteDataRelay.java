package com.raltetix.rc.rcve.core.connection;

import com.raltetix.rc.rcve.core.capture.api.FrameCallback;

final class RemoteDataRelay implements FrameCallback {
	final ScreenSession owner;

	RemoteDataRelay(ScreenSession owner) {
		this.owner = owner;
	}

	@Override
	public void onFrame(byte[] data) {
		owner.dispatchData(data);
	}
}
