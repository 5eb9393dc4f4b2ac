/*
 * Finds the first back-facing and the first front-facing camera reported by
 * android.hardware.Camera, once at construction, and serves them by facing. Each is kept as a
 * PendingFrame built from its camera index and sensor orientation. A facing with no camera maps to
 * null, which hasDevice and hasAnyDevice test.
 */
package com.raltetix.rc.camera;

import android.hardware.Camera;

import com.raltetix.logging.Logger;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.core.model.ShortRect;

final class CameraSelector {
    private PendingFrame firstDevice;
    private PendingFrame secondDevice;

    CameraSelector() {
        detectDevices();
    }

    PendingFrame getDevice(CameraFacing facing) {
        if (facing == CameraFacing.BACK) {
            return firstDevice;
        } else if (facing == CameraFacing.FRONT) {
            return secondDevice;
        }

        // Facings other than BACK and FRONT have no device.
        return null;
    }

    boolean hasAnyDevice() {
        return firstDevice != null || secondDevice != null;
    }

    boolean hasDevice(CameraFacing facing) {
        return getDevice(facing) != null;
    }

    // Keeps the first back and the first front camera found
    private void detectDevices() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int devIdx = 0;

        while (devIdx < count) {
            // Stops scanning as soon as both facings are filled.
            if (firstDevice != null && secondDevice != null) {
                break;
            }

            Camera.getCameraInfo(devIdx, cameraInfo);
            if (cameraInfo.facing == CameraFacing.BACK.getValue() && firstDevice == null) {
                firstDevice = new PendingFrame(this, CameraFacing.BACK, devIdx, cameraInfo.orientation);
                cameraInfo = new Camera.CameraInfo();
            } else if (cameraInfo.facing == CameraFacing.FRONT.getValue() && secondDevice == null) {
                secondDevice = new PendingFrame(this, CameraFacing.FRONT, devIdx, cameraInfo.orientation);
                cameraInfo = new Camera.CameraInfo();
            } else {
                // Reached for any facing other than back or front, and also for a second back or
                // front camera, since only the first of each is kept.
                Logger.logWtf(ShortRect.decodeString("") + devIdx + ShortRect.decodeString("") + cameraInfo.facing);
            }
            ++devIdx;
        }

        Logger.logVerbose(ShortRect.decodeString(""));
    }
}
