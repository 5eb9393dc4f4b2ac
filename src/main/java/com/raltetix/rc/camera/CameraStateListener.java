/*
 * Callbacks telling a listener when the camera has been opened and configured, and when it is
 * about to be released.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

interface CameraStateListener {
    void onOpened(Camera camera);

    void onReleased(Camera camera);
}
