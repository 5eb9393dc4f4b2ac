package com.raltetix.rc.encode;

/**
 * Listener for errors raised while encoding.
 */
public interface ErrorListener
{
	void onError(Throwable t);
}
