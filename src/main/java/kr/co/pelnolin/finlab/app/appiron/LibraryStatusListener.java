/*
 * Tears down the remote-call session when the library reports that it has finished, and leaves the
 * call running for every other status.
 */
package kr.co.pelnolin.finlab.app.appiron;

import com.raltetix.rc.rcve.api.publicapi.listener.LibraryStatusChangedEventListener;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryStatus;

import kr.co.pelnolin.android.smartbranch.activity.remotecall.RemoteCallActivity;

public class LibraryStatusListener implements LibraryStatusChangedEventListener {


    public final RemoteCallActivity activity;

    public LibraryStatusListener(RemoteCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLibraryStatusChanged(LibraryStatus libraryStatus) {
        // Only LIBRARY_FINISHED is handled; other status changes are ignored.
        if (libraryStatus == LibraryStatus.LIBRARY_FINISHED) {
            // Listeners are cleared and the library is stopped first, then call audio is
            // reconfigured and the calling UI refreshed.
            activity.clearListeners();
            activity.stopLibrary();
            RemoteCallActivity.configureCallAudio(activity);
            RemoteCallActivity.updateCallingUi(activity);
        }
    }
}
