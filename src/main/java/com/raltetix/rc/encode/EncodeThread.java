package com.raltetix.rc.encode;

import android.content.Context;

import com.raltetix.logging.Logger;
import com.raltetix.jni.H264EncoderJni;
import com.raltetix.rc.rcve.api.impl.LibraryExecuteManager;
import com.raltetix.rc.rcve.api.impl.LibraryStatusManager;

/**
 * Base class for a thread running the H.264 native encoder.
 */
abstract class EncodeThread extends Thread
{	
	//--Constructor-----------------------------------------------------------------------------------------------------
	EncodeThread(
		final Context context, 
		final EncoderConfig param_EncoderConfig, 
		final EncodedDataSink param_EncodedDataSink,
		final ErrorListener param_ErrorListener)
	{
		this.appContext = context.getApplicationContext();
		this.config = param_EncoderConfig;
		this.outputSink = param_EncodedDataSink;
		this.errorListener = param_ErrorListener;
	}

	//--Method----------------------------------------------------------------------------------------------------------
	void setCompletionListener(CompletionListener param_Listener)
	{
		this.completionListener = param_Listener;
	}

	@Override
	public void run()
	{
		Logger.logDebug(LibraryExecuteManager.decodeString(""));
		loadEncoder();
		encodeLoop();
		unloadEncoder();
		Logger.logDebug(LibraryStatusManager.xorDecode(""));
	}
	
	/**
	 * Encodes frames until a completion listener is set.
	 * Errors are reported through onError().
	 */
	abstract void encodeLoop();
	
	/**
	 * Loads the H.264 library for encoding.
	 */
	private void loadEncoder()
	{
		final byte[] output = encoder.load(appContext, config.toArray());
		outputSink.onFrame(output);
	}
	
	/**
	 * Unloads the H.264 library.
	 */
	private void unloadEncoder()
	{
		encoder.unload();
		completionListener.onComplete();
	}
	
	/**
	 * Helper method to log and report an error.
	 */
	void onError(Throwable t)
	{
		Logger.logError(LibraryExecuteManager.decodeString("") + t.getMessage());
		Logger.logWarn(t);
		errorListener.onError(t);
	}
	
	private Context appContext;
	
	private final ErrorListener errorListener;
	
	private final EncoderConfig config;
	
	private final EncodedDataSink outputSink;
	
	final H264EncoderJni encoder = new H264EncoderJni();
	
	/**
	 * CompletionListener.
	 */
	volatile CompletionListener completionListener = null;
}
