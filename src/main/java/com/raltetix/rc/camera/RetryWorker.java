/*
 * Background thread that repeatedly resolves a camera target and hands it to execute until execute
 * reports it has finished. Resolving calls attempt up to three times, resetting and pausing
 * between tries, and falls back to NONE on any failure. Subclasses supply the camera-specific
 * steps, and setState can swap the target between passes.
 */
package com.raltetix.rc.camera;

import com.raltetix.logging.Logger;
import com.raltetix.logging.buffer.RingBuffer;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.frame.CameraTarget;
import com.raltetix.rc.rcve.core.net.ByteUtils;

abstract class RetryWorker extends Thread {

	private static final int	MAX_RETRIES		= 3;
	private static final long	RETRY_DELAY_MS	= 500L;

	private CameraTarget		state;

	RetryWorker(CameraTarget facing) {
		this.state = facing;
	}

	CameraTarget getTarget() {
		return state;
	}

	void setState(CameraTarget target) {
		this.state = target;
	}

	@Override
	public void run() {
		CameraTarget current;

		// The target is read again on every pass, so a changed state is picked up.
		boolean finished;
		do {
			current = resolveState(getTarget());
			finished = execute(current);
		} while (!finished);
	}

	private CameraTarget resolveState(CameraTarget current) {
		if (current != CameraTarget.NONE) {
			try {
				tryAttempt(current.getFacing());
				return current;
			} catch (Exception e) {
				Logger.logError(RingBuffer.decode("") + e.getMessage());
			}
		}
		// Reached for NONE or after any failure, so reset runs before NONE is handed to execute.
		reset();
		return CameraTarget.NONE;
	}

	private void tryAttempt(CameraFacing facing) throws Exception {
		if (!canAttempt(facing)) {
			onFailure(facing);
			throw new RuntimeException(ByteUtils.decode("") + facing + RingBuffer.decode(""));
		}
		reset();
		int tries = 1;
		while (tries <= MAX_RETRIES) {
			// Stops retrying if the target's facing changed during a pause; the exception makes
			// resolveState fall back to NONE.
			if (facing != getTarget().getFacing()) { throw new Exception(ByteUtils.decode("") + facing + RingBuffer.decode("") + getTarget() + ByteUtils.decode("")); }
			try {
				attempt(facing);
				return;
			} catch (Exception e) {
				Logger.logError(RingBuffer.decode("") + facing + ByteUtils.decode("") + tries + RingBuffer.decode("") + e.getMessage() + ByteUtils.decode(""));
				tries += 1;
				Logger.logWarn(e);
				reset();
				Thread.sleep(RETRY_DELAY_MS);
			}
		}
		// Reached after three failed tries (tries reaches 4); dispatch runs before the failure
		// propagates.
		dispatch(facing);
		throw new RuntimeException(RingBuffer.decode(""));
	}

	abstract void reset();

	abstract void dispatch(CameraFacing facing);

	abstract boolean canAttempt(CameraFacing facing);

	abstract boolean execute(CameraTarget current);

	abstract void onFailure(CameraFacing facing);

	abstract void attempt(CameraFacing facing) throws Exception;

}
