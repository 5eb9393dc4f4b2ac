package com.raltetix.rc.rcve.api.impl;

import com.raltetix.rc.rcve.core.cache.ServiceHub;

public final class LibraryManagerImpl extends LibraryManagerBase {

    LibraryManagerImpl() {}

    public static LibraryManagerImpl getInstance() {
        return LibraryManagerHolder.instance;
    }

    @Override
    protected void onLibraryStart() {
        ServiceHub.getInstance().connectChannels();
    }

    @Override
    protected void onLibraryFinish() {

    }

    @Override
    protected void onLibraryReset() {

    }

    @Override
    protected void onLibraryDestroy() {

    }
}
