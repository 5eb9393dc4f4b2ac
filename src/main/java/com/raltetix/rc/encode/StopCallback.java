package com.raltetix.rc.encode;

/**
 * CompletionListener that clears the controller's encoding thread
 * when it runs on that thread.
 */
final class StopCallback implements CompletionListener
{
	//--Constructor-----------------------------------------------------------------------------------------------------
	StopCallback(final EncodeController controller)
	{
		this.controller = controller;
	}
	
	//--CompletionListener----------------------------------------------------------------------------------------------
	@Override
	public void onComplete()
	{
		synchronized(controller)
		{
			if(controller.isOnEncodeThread())
			{
				controller.encodeThread = null;
			}
		}
	}
	
	//--Variables-------------------------------------------------------------------------------------------------------
	// 인코딩컨트롤러
	final EncodeController controller;
}
