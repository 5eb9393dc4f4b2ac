package kr.co.pelnolin.finlab.app.appiron;

import com.raltetix.rc.rcve.api.publicapi.listener.LibraryErrorListener;
import com.raltetix.rc.rcve.api.publicapi.value.LibraryError;

import kr.co.pelnolin.android.smartbranch.activity.remotecall.RemoteCallActivity;

/**
 * Remote App 라이브러리 Error 리스너
 */
public class RemoteLibraryErrorListener implements LibraryErrorListener {
    public final RemoteCallActivity activity;
    public RemoteLibraryErrorListener(RemoteCallActivity activity) {
        this.activity = activity;
    }
    /*
     * 원격지원 실행하거나 작업 중 유형 오류 발생 시  callback
     * */
    @Override
    public void onLibraryError(LibraryError libraryError) {
        // Only shows the error in the status text; nothing else here reacts to it.
        RemoteCallActivity.setStatusText(activity, "Library Error = " + libraryError);

    }
}
