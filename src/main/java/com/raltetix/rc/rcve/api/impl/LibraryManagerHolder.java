package com.raltetix.rc.rcve.api.impl;

final class LibraryManagerHolder {
    static final LibraryManagerImpl instance = new LibraryManagerImpl();

    private LibraryManagerHolder() {
    }
}
