package com.raltetix.rc.rcve.session.common;

import com.raltetix.rc.rcve.core.connection.BaseSession;
import com.raltetix.rc.rcve.core.ui.model.ModeObservable;

public final class SessionConstants {
	public static final int noValueCode = -1;

	public static final boolean debugFlagA = false;

	public static final int retryLimit = 6;

	public static final boolean debugFlagB = false;

	public static final boolean debugFlagC = true;

	public static final boolean debugFlagD = true;

	public static final boolean debugFlagE = true;

	public static final String sessionTextA = ModeObservable.applyMask("");

	public static final String sessionTextB = BaseSession.unscramble("");

	public static final String sessionTextC = ModeObservable.applyMask("");

	public static final String sessionTextD = BaseSession.unscramble("");
}
