/*
 * Start, stop, pause and resume callbacks; LifecycleDelegate implements them by calling into
 * CameraPreview.
 */
package com.raltetix.rc.camera;

interface CameraLifecycle {
    void onStart();
    void onStop();
    void onPause();
    void onResume();
}
