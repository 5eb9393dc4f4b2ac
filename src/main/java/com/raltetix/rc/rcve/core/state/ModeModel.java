package com.raltetix.rc.rcve.core.state;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.core.net.UniqueList;
import com.raltetix.rc.rcve.core.protocol.ProtocolConstants;

import java.util.Observable;

public final class ModeModel extends Observable {

	public ModeModel() {
		mode = ModeState.SECOND;
	}

	public void useFirstMode() {
		setMode(ModeState.FIRST);
	}

	public void useSecondMode() {
		setMode(ModeState.SECOND);
	}

	public void cycleMode() {
		final int currentIndex = mode.getIndex();
		mode = ModeState.fromIndex((currentIndex + 1) % ModeState.values().length);
		setChanged();
		notifyObservers(mode);
		Logger.logDebug(ProtocolConstants.decodeString("") + mode.name());
	}

	public void setMode(ModeState mode) {
		if ((this.mode != null) && (this.mode != mode)) {
			this.mode = mode;
			setChanged();
			notifyObservers(this.mode);
			Logger.logDebug(UniqueList.decodeString("") + this.mode);
		}
	}

	public ModeState getMode() {
		return mode;
	}

	public boolean isFirstMode() {
		return ModeState.FIRST.equals(mode);
	}

	private ModeState mode;

}
