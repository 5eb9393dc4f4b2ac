/*
 * Tracks a set of camera events and turns changes to it into lifecycle calls. It calls onStart
 * when the first event is added and onStop when the last one is removed. It calls onResume or
 * onPause when the count of ACTIVE events moves between zero and one, unless muted. A listener
 * must be set before any change that fires a callback.
 */
package com.raltetix.rc.camera;

import java.util.HashSet;
import java.util.Set;

final class StateTracker {
	private final Set<CameraEvent>	states;
	private int						activeCount;
	private boolean					muted	= false;
	private CameraLifecycle			listener;

	StateTracker() {
		// The set starts with every CameraEvent value, and activeCount starts with the ACTIVE
		// ones, with no callbacks, so add does nothing until something is removed.
		CameraEvent[] values = CameraEvent.values();
		states = new HashSet<CameraEvent>(values.length);
		activeCount = 0;
		for (CameraEvent state : values) {
			states.add(state);
			if (state.type == CameraEventType.ACTIVE) {
				activeCount += 1;
			}
		}
	}

	int size() {
		return states.size();
	}

	boolean hasAny() {
		return size() > 0;
	}

	boolean contains(CameraEvent state) {
		return states.contains(state);
	}

	/**
	 * While an ACTIVE event is present, muting fires onPause and unmuting fires onResume;
	 * repeating the current value does nothing.
	 */
	void setMuted(boolean muted) {
		synchronized (states) {
			if (this.muted == muted) {
				return;
			}
			this.muted = muted;
			if (activeCount > 0) {
				if (muted) {
					listener.onPause();
				} else {
					listener.onResume();
				}
			}
		}
	}

	void add(CameraEvent state) {
		synchronized (states) {
			if (contains(state)) { return; }
			states.add(state);
			if (size() == 1) {
				listener.onStart();
			}
			if (state.type == CameraEventType.ACTIVE) {
				activeCount += 1;
				if (!muted && activeCount == 1) {
					listener.onResume();
				}
			}
		}
	}

	void remove(CameraEvent state) {
		synchronized (states) {
			if (!contains(state)) { return; }
			states.remove(state);
			if (state.type == CameraEventType.ACTIVE) {
				activeCount -= 1;
				if (!muted && activeCount == 0) {
					listener.onPause();
				}
			}
			if (size() <= 0) {
				listener.onStop();
			}
		}
	}

	void setListener(CameraLifecycle listener) {
		this.listener = listener;
	}

}
