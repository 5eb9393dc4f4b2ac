package com.raltetix.rc.encode;

import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Manages a single EncodeThread running the H.264 native library.
 */
public class EncodeController
{
	//--Method----------------------------------------------------------------------------------------------------------
	/**
	 * Start the EncodeThread with the given inputs and outputs.
	 * 
	 * param_Context : App Context
	 * param_EncoderConfig : encoding configuration
	 * param_EncodedDataSink : output sink
	 * param_ErrorListener : error callback
	 * param_ByteFrameChannel : Frame channel to communicate with EncodeThread
	 */
	public synchronized void startH264Encoding(
		final Context param_Context,
		final EncoderConfig param_EncoderConfig,
		final EncodedDataSink param_EncodedDataSink,
		final ErrorListener param_ErrorListener,
		final ByteFrameChannel param_ByteFrameChannel)
	{
		if(encodeThread != null)
		{
			stopEncoding();
		}
		encodeThread = new H264EncodeThread(param_Context, param_EncoderConfig, param_EncodedDataSink, param_ErrorListener, param_ByteFrameChannel);
		encodeThread.start();
	}
	
	/**
	 * Start the EncodeThread for int array frames with the given inputs and outputs.
	 */
	public synchronized void startIntEncoding(
		final Context param_Context, 
		final EncoderConfig param_EncoderConfig,
		final EncodedDataSink param_EncodedDataSink,
		final ErrorListener param_ErrorListener, 
		final IntFrameChannel param_IntFrameChannel)
	{
		if(encodeThread != null)
		{
			stopEncoding();
		}
		encodeThread = new IntEncodeThread(param_Context, param_EncoderConfig, param_EncodedDataSink, param_ErrorListener, param_IntFrameChannel);
		encodeThread.start();
	}
	
	/**
	 * Stops the current encoding thread.
	 * When called from another thread, waits until the encoding thread finishes.
	 */
	public synchronized void stopEncoding()
	{
		if(encodeThread == null)
		{
			return;
		}
		
		if(isOnEncodeThread())
		{
			encodeThread.setCompletionListener(new StopCallback(this));
		}
		else
		{
			CountDownLatch releaseSignal = new CountDownLatch(1);
			encodeThread.setCompletionListener(new LatchReleaser(this, releaseSignal));
			
			// Wait until the encoding thread finishes.
			try
			{
				while(encodeThread.isAlive())
				{
					releaseSignal.await(50, TimeUnit.MILLISECONDS);
				}
			}
			catch(InterruptedException e)
			{
				// Stop waiting; the thread has already been asked to stop.
			}
			encodeThread = null;
		}
	}
	
	// Returns true if current thread is the encoding thread.
	final boolean isOnEncodeThread()
	{
		boolean flag = encodeThread == null;
		long curID = Thread.currentThread().getId();
		return flag ? false : (curID == encodeThread.getId());
	}
	
	// 문자열을 복호화 하기 위한 문자열디코더
	public static String decodeString(String param_String)
	{
		int i = param_String.length();
		char[] chars = new char[i];
		i = i - 1;
		while(i >= 0)
		{
			char c = param_String.charAt(i);
			int next = i - 1;
			chars[i] = (char)(c ^ 0x66);
			if(next < 0)
			{
				break;
			}
			i = next - 1;
			chars[next] = (char)(param_String.charAt(next) ^ 8);
		}
		return new String(chars);
	}
	
	//--Variables-------------------------------------------------------------------------------------------------------
	// 인코딩스레드
	EncodeThread encodeThread;
}
