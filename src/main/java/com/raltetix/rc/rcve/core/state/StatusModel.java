package com.raltetix.rc.rcve.core.state;

import com.raltetix.logging.Logger;
import com.raltetix.net.protocol.Packet;

import java.util.Observable;

public final class StatusModel extends Observable {

	public StatusModel() {
		state = ShapeType.FIRST;
	}

	public void useFirstState() {
		setState(ShapeType.FIRST);
	}

	public void useSecondState() {
		setState(ShapeType.SECOND);
	}

	public void useThirdState() {
		setState(ShapeType.THIRD);
	}

	public void useFourthState() {
		setState(ShapeType.FOURTH);
	}

	public void useFifthState() {
		setState(ShapeType.FIFTH);
	}

	public void cycleState() {
		final int currentIndex = state.getIndex();
		state = ShapeType.fromIndex((currentIndex + 1) % ShapeType.values().length);
		setChanged();
		notifyObservers(state);
		Logger.logDebug(Packet.decodeString("") + state.name());
	}

	public void setState(ShapeType state) {
		if ((this.state != null) && (this.state != state)) {
			this.state = state;
			setChanged();
			notifyObservers(this.state);
			Logger.logDebug(Packet.decodeString("") + this.state);
		}
	}

	public ShapeType getState() {
		return state;
	}

	public boolean isFirstState() {
		return ShapeType.FIRST.equals(state);
	}

	public boolean isSecondState() {
		return ShapeType.SECOND.equals(state);
	}

	public boolean isThirdState() {
		return ShapeType.THIRD.equals(state);
	}

	public boolean isFourthState() {
		return ShapeType.FOURTH.equals(state);
	}

	public boolean isFifthState() {
		return ShapeType.FIFTH.equals(state);
	}

	private ShapeType state;

	public static String decodeString(String value) {
		int size = value.length();
		char decoded[] = new char[size];
		for (int i = size - 1; i >= 0; i -= 2) {
			decoded[i] = (char) (value.charAt(i) ^ '\u0069');
			if (i - 1 < 0)
				break;
			decoded[i - 1] = (char) (value.charAt(i - 1) ^ '\u0053');
			if (i - 2 < 0)
				break;
		}

		return new String(decoded);
	}

	public static String decode(String value) {
		return value;
	}
}
