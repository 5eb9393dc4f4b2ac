package com.raltetix.rc.rcve.core.connection;

public interface ConnectionEvents {

	void onIdle();

	void onConnected();

	void onDisconnected();

	void onError();

	void onTimeout();
	
}
