package com.raltetix.rc.encode;

/**
 * An interface to consume output from H.264 encoder.
 */
public interface EncodedDataSink
{
	/**
	 * Consumes output of the encoder.
	 */
	void onFrame(final byte[] data);
}
