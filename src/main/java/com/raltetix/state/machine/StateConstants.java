/*
 * Shared constants: an int of 3, a literal empty string, and four strings decoded once, at class
 * initialization, by the ShortRect and UniqueList decodeString helpers.
 */
package com.raltetix.state.machine;

import com.raltetix.rc.rcve.core.net.UniqueList;
import com.raltetix.rc.rcve.core.model.ShortRect;

public final class StateConstants {

  public static final int MAX_SESSIONS = 3;

  public static final String PRIMARY_TEXT =
      ShortRect.decodeString("");

  public static final String SECONDARY_TEXT =
      UniqueList.decodeString("");

  public static final String EMPTY = "";

  public static final String PRIMARY_EXTRA_TEXT =
      ShortRect.decodeString("");

  public static final String SECONDARY_EXTRA_TEXT =
      UniqueList.decodeString("");
}
