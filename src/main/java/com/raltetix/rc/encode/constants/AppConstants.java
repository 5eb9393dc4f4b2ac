package com.raltetix.rc.encode.constants;

import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.core.geometry.Pair;

public final class AppConstants {
	public static final int noValueCode = -1;

	public static final String defaultTextA = Pair.xorDecode("");

	public static final String defaultTextB = LibraryListenerContainer.decodeText("");


	public static final String emptyTextA = "";

	public static final String emptyTextB = "";
}
