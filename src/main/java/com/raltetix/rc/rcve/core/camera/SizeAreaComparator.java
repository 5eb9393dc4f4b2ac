/*
 * Orders camera sizes by pixel area, smallest first, for selectBestSize's sort.
 */
package com.raltetix.rc.rcve.core.camera;

import android.hardware.Camera;

import java.util.Comparator;

final class SizeAreaComparator implements Comparator<Camera.Size> {

    final CameraSizeManager owner;

    SizeAreaComparator(final CameraSizeManager owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Camera.Size o1, Camera.Size o2) {
        // Negative when o1 has fewer pixels; for example, 640x480 against 1280x720 gives 307200 -
        // 921600 = -614400.
        return o1.width * o1.height - o2.width * o2.height;
    }
}
