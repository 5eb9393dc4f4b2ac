package com.raltetix.rc.encode;

import java.util.concurrent.CountDownLatch;

/**
 * CompletionListener that just releases a CountDownLatch.
 */
final class LatchReleaser implements CompletionListener
{
	//--Constructor-----------------------------------------------------------------------------------------------------
	LatchReleaser(
		final EncodeController param_EncodeController,
		final CountDownLatch param_CountDownLatch)
	{
		this.controller = param_EncodeController;
		this.latch = param_CountDownLatch;
	}
	
	//--Method----------------------------------------------------------------------------------------------------------
	@Override
	public void onComplete()
	{
		latch.countDown();
	}

	// 인코드컨트롤러
	final EncodeController controller;
	//--Variables-------------------------------------------------------------------------------------------------------
	// 카운트다운 래치
	final CountDownLatch latch;
}
