/*
 * Holds the single CameraSizeManager, created when this class first loads.
 */
package com.raltetix.rc.rcve.core.camera;

final class CameraManagerHolder {

    private CameraManagerHolder() {}

    static final CameraSizeManager INSTANCE = new CameraSizeManager();

}
