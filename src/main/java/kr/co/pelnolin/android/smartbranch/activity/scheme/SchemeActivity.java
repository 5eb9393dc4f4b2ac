/*
 * Receives a deep-link intent and, 100 ms after creation, runs a SchemeLaunchTask with the
 * intent's data URI on a Handler tied to the main thread's looper.
 */
package kr.co.pelnolin.android.smartbranch.activity.scheme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import kr.co.pelnolin.android.smartbranch.activity.common.BaseActvity;
import kr.co.pelnolin.finlab.app.appiron.SchemeLaunchTask;

/**
 * 스킴 처리 화면
 *
 *
 */
public class SchemeActivity extends BaseActvity {

    private final String tag = SchemeActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent delivered to an existing instance goes only to super, and its URI is not
        // opened.
        super.onNewIntent(intent);
    }

    /**
     * 인텐트를 처리한다.
     */
    private void handleIntent(Intent intent) {
        // intent-filter 에서 지정한 URI
        Uri uri = intent.getData();
        // The URI is passed on unchecked and is null when the intent carries no data.
        openUri(uri);
    }

    /**
     * URI 처리하기
     *
     * @param uri intent-filter 에서 지정한 URI
     */
    private void openUri(Uri uri) {
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread here because this runs from onCreate.
        new Handler().postDelayed(new SchemeLaunchTask(this, uri), 100);
    }
}
