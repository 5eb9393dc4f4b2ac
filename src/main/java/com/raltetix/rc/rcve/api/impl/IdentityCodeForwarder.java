package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.core.connection.hub.session.StateListener;

final class IdentityCodeForwarder implements StateListener {

	final LibraryIdentityCodeEventManager manager;

	IdentityCodeForwarder(LibraryIdentityCodeEventManager manager) {
		this.manager = manager;
	}

	@Override
	public void onState(int stateCode) {
		manager.onIdentityCodeReceived(stateCode);
	}
}
