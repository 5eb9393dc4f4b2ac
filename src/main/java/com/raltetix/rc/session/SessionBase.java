package com.raltetix.rc.session;

import com.raltetix.rc.camera.CameraPreview;

public class SessionBase extends CameraPreview {

}
