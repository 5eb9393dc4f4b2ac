package com.raltetix.rc.rcve.core.ui.layout;

// Told when the main layout switches to the document view (activate) or back to the camera (deactivate).
public interface ViewModeListener {
    void activate();

    void deactivate();
}
