package com.raltetix.rc.encode;

import android.content.Context;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.core.protocol.ProtocolConstants;

/**
 * This class encodes int array frames received from the
 * registered frameSource in a separate thread. Encoded output is
 * passed back to the frameSource.
 */
final class IntEncodeThread extends EncodeThread
{
	//--Constructor-----------------------------------------------------------------------------------------------------
	IntEncodeThread(
		final Context param_Context, 
		final EncoderConfig param_EncoderConfig, 
		final EncodedDataSink param_EncodedDataSink, 
		final ErrorListener param_ErrorListener, 
		final IntFrameChannel param_IntFrameChannel)
	{
		super(param_Context, param_EncoderConfig, param_EncodedDataSink, param_ErrorListener);
		this.frameSource = param_IntFrameChannel;
	}
	
	//--Method----------------------------------------------------------------------------------------------------------
	// Encodes an image and provides it back to the frame source.
	@Override
	void encodeLoop()
	{
		Logger.logVerbose(ProtocolConstants.decodeXor(""));
		while(this.completionListener == null)
		{
			try
			{
				final int[] input = frameSource.nextIntFrame();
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
		Logger.logVerbose(LibraryListenerContainer.decodeText(""));
	}
	
	//--Variables-------------------------------------------------------------------------------------------------------
	// IntFrameChannel.
	private final IntFrameChannel frameSource;

}
