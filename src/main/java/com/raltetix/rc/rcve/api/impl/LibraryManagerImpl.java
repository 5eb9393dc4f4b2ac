package com.raltetix.rc.rcve.api.impl;

import android.content.Context;
import android.content.Intent;

import com.raltetix.rc.rcve.core.app.AppContext;
import com.raltetix.rc.rcve.impl.ui.activity.PreviewActivity;

public final class LibraryManagerImpl extends LibraryManagerBase {

    LibraryManagerImpl() {}

    public static LibraryManagerImpl getInstance() {
        return LibraryManagerHolder.instance;
    }

    @Override
    protected void onLibraryStart() {
        // the channels are connected: show the session's screen
        Context context = AppContext.getInstance().getContext();
        context.startActivity(new Intent(context, PreviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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
