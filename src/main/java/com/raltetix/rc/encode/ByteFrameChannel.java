package com.raltetix.rc.encode;

// Channel interface for a binary frame.
public interface ByteFrameChannel
{
	//--Javadoc---------------------------------------------------------------------------------------------------------
	/**
	 * Invoked periodically by EncodeThread.
	 * Returns the next frame to encode; null is skipped.
	 *
	 * The method is called in a SEPARATE THREAD.
	 */
	byte[] nextFrame();
	
	/**
	 * Invoked by EncodeThread with the encoded output of a frame.
	 *
	 * The method is called in a SEPARATE THREAD.
	 */
	void onEncoded(byte[] param_ByteArray);	
}
