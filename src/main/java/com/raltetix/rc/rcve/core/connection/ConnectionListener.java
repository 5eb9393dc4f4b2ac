package com.raltetix.rc.rcve.core.connection;

public interface ConnectionListener {

	void onOpen();

	void onClose();
}
