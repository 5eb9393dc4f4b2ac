package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.core.connection.StateCodeListener;

final class IdentityCodeForwarder implements StateCodeListener {

	final LibraryIdentityCodeEventManager manager;

	IdentityCodeForwarder(LibraryIdentityCodeEventManager manager) {
		this.manager = manager;
	}

	@Override
	public void onState(int stateCode) {
		manager.onIdentityCodeReceived(stateCode);
	}
}
