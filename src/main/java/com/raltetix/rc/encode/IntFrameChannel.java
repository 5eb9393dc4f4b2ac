package com.raltetix.rc.encode;

// Channel interface for an integer array frame.
public interface IntFrameChannel
{
	//--Javadoc---------------------------------------------------------------------------------------------------------
	/**
	 * Invoked periodically by EncodeThread.
	 * Returned value will be fed to the encoder; null is skipped.
	 *
	 * The method is called in a SEPARATE THREAD.
	 */
	int[] nextIntFrame();
	
	/**
	 * Invoked by EncodeThread with the encoded output of a frame.
	 *
	 * The method is called in a SEPARATE THREAD.
	 */
	void onEncoded(byte[] param_ByteArray);
}
