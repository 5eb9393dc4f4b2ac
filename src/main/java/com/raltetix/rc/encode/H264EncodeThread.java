package com.raltetix.rc.encode;

import android.content.Context;

import com.raltetix.logging.Logger;
import com.raltetix.rc.camera.CaptureDispatcher;
import com.raltetix.rc.rcve.core.protocol.ProtocolConstants;

/**
 * This class encodes byte array frames received from the
 * registered frameSource in a separate thread. Encoded output is
 * passed back to the frameSource.
 */
final class H264EncodeThread extends EncodeThread
{	
	//--Constructor-----------------------------------------------------------------------------------------------------
	H264EncodeThread(
		final Context param_Context, 
		final EncoderConfig param_EncoderConfig, 
		final EncodedDataSink param_EncodedDataSink, 
		final ErrorListener param_ErrorListener, 
		final ByteFrameChannel param_ByteFrameChannel)
	{
		super(param_Context, param_EncoderConfig, param_EncodedDataSink, param_ErrorListener);
		this.frameSource = param_ByteFrameChannel;
	}

	//--Method----------------------------------------------------------------------------------------------------------
	@Override
	void encodeLoop()
	{
		Logger.logVerbose(ProtocolConstants.decodeXor(""));
		while(this.completionListener == null)
		{
			try
			{
				final byte[] input = frameSource.nextFrame();
				if(input != null)
				{
					final byte[] encodedData = encoder.encode(input);
					frameSource.onEncoded(encodedData);
				}
			}
			catch(Throwable t)
			{
				onError(t);
			}
		}
		Logger.logVerbose(CaptureDispatcher.decodeString(""));
	}
	//--Variables-------------------------------------------------------------------------------------------------------
	// ByteFrameChannel.
	private final ByteFrameChannel frameSource;
}
