/*
 * Holds the display rotation and the size choosers used when a camera is configured. Rotation
 * arrives through updateRotation or setDisplayRotation and is kept in degrees.
 * computeDisplayOrientation combines it with a camera device to get the preview orientation.
 * applyAllSettings writes preview and then picture size and format into a Parameters object from
 * whichever choosers are set, and the caller must still push those parameters to the camera. The
 * fields are volatile, so values set on one thread are seen by readers on another.
 */
package com.raltetix.rc.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.raltetix.logging.Logger;
import com.raltetix.rc.frame.CameraFacing;
import com.raltetix.rc.rcve.core.net.UniqueList;
import com.raltetix.rc.session.camera.CameraSizeChooser;
import com.raltetix.rc.session.camera.CameraSizeSelector;

public final class CameraConfigurator {
    /**
     * Display rotation in degrees, always one of 0, 90, 180 or 270.
     */
    private volatile int orientation = 0;
    private volatile CameraSizeChooser previewSizeChooser;
    private volatile CameraSizeSelector pictureSizeChooser;

    CameraConfigurator() {
    }

    public void updateRotation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(CaptureDispatcher.decodeString(""));
        int rotation = windowManager.getDefaultDisplay().getRotation();
        setDisplayRotation(rotation);
    }

    public void setDisplayRotation(int displayRotation) {
        int degrees;

        switch (displayRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            // Unknown rotation constants are logged and treated as 0 degrees.
            default:
                Logger.logError(CaptureDispatcher.decodeString("") + displayRotation + UniqueList.decodeString(""));
                degrees = 0;
                break;
        }

        orientation = degrees;
    }

    // Front cameras are mirrored, so their rotation is compensated in the opposite direction
    int computeDisplayOrientation(PendingFrame device) {
        if (device.frame == CameraFacing.FRONT) {
            // Example: device.height 270 with orientation 90 gives (270 + 90) % 360 = 0, then (360
            // - 0) % 360 = 0; the outer % 360 turns a 360 back into 0.
            int result = (device.height + orientation) % 360;
            result = (360 - result) % 360;
            return result;
        } else if (device.frame == CameraFacing.BACK) {
            // Adding 360 keeps the left operand non-negative, since Java % keeps the sign.
            // Example: device.height 90 with orientation 270 gives (90 - 270 + 360) % 360 = 180.
            int result = (device.height - orientation + 360) % 360;
            return result;
        } else {
            // Any other facing is logged and gets no rotation.
            Logger.logError(UniqueList.decodeString("") + device.frame + CaptureDispatcher.decodeString(""));
            return 0;
        }
    }

    public void setPreviewSizeChooser(CameraSizeChooser chooser) {
        previewSizeChooser = chooser;
    }

    void applyPreviewSettings(Camera.Parameters params) {
        // Passing the field as an argument reads the volatile once, so a concurrent
        // setPreviewSizeChooser cannot swap choosers midway.
        applyPreviewSize(params, previewSizeChooser);
    }

    private void applyPreviewSize(Camera.Parameters params, CameraSizeChooser chooser) {
        // Without a chooser, the preview settings in params are left as they are.
        if (chooser == null) return;

        Camera.Size previewSize = chooser.chooseSize(params.getSupportedPreviewSizes());
        // The value chooseFps picks from the supported preview formats is the one passed to
        // setPreviewFormat.
        int format = chooser.chooseFps(params.getSupportedPreviewFormats());
        params.setPreviewSize(previewSize.width, previewSize.height);
        params.setPreviewFormat(format);
    }

    public void setPictureSizeChooser(CameraSizeSelector chooser) {
        pictureSizeChooser = chooser;
    }

    void applyPictureSettings(Camera.Parameters params) {
        applyPictureSize(params, pictureSizeChooser);
    }

    private void applyPictureSize(Camera.Parameters params, CameraSizeSelector chooser) {
        // Without a chooser, the picture settings in params are left as they are.
        if (chooser == null) return;

        Camera.Size pictureSize = chooser.selectSize(params.getSupportedPictureSizes());
        int format = chooser.selectFps(params.getSupportedPictureFormats());
        params.setPictureSize(pictureSize.width, pictureSize.height);
        params.setPictureFormat(format);
    }

    void applyAllSettings(Camera.Parameters params) {
        applyPreviewSettings(params);
        applyPictureSettings(params);
    }

    // Walks the string from the end, XOR-ing characters alternately with two keys
    public static String decode(String str) {
        int len = str.length();
        char[] resultChars = new char[len];

        for (int i = len - 1; i >= 0; i--) {
            char content = str.charAt(i);
            // Each pass writes index i with key 0x13 and index i - 1 with key 0x38, so the last
            // character always takes 0x13. For an odd length, index 0 also takes 0x13 and the i <
            // 0 check ends the loop.
            resultChars[i--] = (char) (content ^ 0x13);

            if (i < 0) break;

            resultChars[i] = (char) (str.charAt(i) ^ 0x38);
        }

        return new String(resultChars);
    }
}
