package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.api.publicapi.listener.LibraryErrorListener;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryError;

final class LibraryErrorNotifier extends Thread {

	final LibraryErrorManager manager;
	final LibraryError error;

	LibraryErrorNotifier(LibraryErrorManager manager, LibraryError error) {
		this.manager = manager;
		this.error = error;
	}

	@Override
	public void run() {
		for(LibraryErrorListener listener : manager.listeners) {
			if(listener != null) {
				listener.onLibraryError(error);
			}
		}
	}
}
