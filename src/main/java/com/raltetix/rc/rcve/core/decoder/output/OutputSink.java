/*
 * Receives the Surface from FrameRenderer and reports readiness, which gates frame latching.
 */
package com.raltetix.rc.rcve.core.decoder.output;

import android.view.Surface;

public interface OutputSink {

    void setSurface(Surface surface);

    boolean isReady();
}
