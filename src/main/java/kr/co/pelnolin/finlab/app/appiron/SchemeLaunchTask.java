/*
 * Runnable that stores the incoming URI as the pending scheme, marked as not launched from the
 * app, then restarts IntroActivity in a fresh task and finishes the scheme activity.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.content.Intent;
import android.net.Uri;

import kr.co.pelnolin.android.smartbranch.activity.intro.IntroActivity;
import kr.co.pelnolin.android.smartbranch.activity.scheme.SchemeActivity;

public class SchemeLaunchTask implements Runnable {
    public final SchemeActivity activity;
    public final Uri uri;

    public SchemeLaunchTask(SchemeActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void run() {
        SchemeRouter.getInstance().setPendingScheme(uri.toString(), false);
        Intent intent = new Intent(activity, IntroActivity.class);
        // CLEAR_TASK only takes effect together with NEW_TASK; the two flags together clear the
        // existing task before IntroActivity starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
