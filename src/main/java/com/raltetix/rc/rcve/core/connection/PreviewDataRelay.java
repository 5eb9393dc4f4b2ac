package com.raltetix.rc.rcve.core.connection;

import com.raltetix.rc.encode.EncodedDataSink;

final class PreviewDataRelay implements EncodedDataSink {
	final ScreenSession owner;

    PreviewDataRelay(ScreenSession owner) {
		this.owner = owner;
	}

	@Override
	public void onFrame(byte[] data) {
		owner.dispatchData(data);
	}
}
