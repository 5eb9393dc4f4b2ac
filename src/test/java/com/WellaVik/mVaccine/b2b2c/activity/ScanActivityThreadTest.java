package com.WellaVik.mVaccine.b2b2c.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The scan screen's worker thread and the listener the scanner reports to. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityThreadTest {

    @Test
    public void aScanThatFailsFreesTheScanLock() throws Exception {
        // not created: it has no updater, so the thread stops at the first step
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        Thread thread = new ScanActivityThread(activity);
        thread.setUncaughtExceptionHandler((t, e) -> { });
        thread.start();
        thread.join(5000);
        assertFalse(ScanActivity.scanLock.isLocked());
    }

    @Test
    public void aResultWithoutDataIsCountedAndNotRead() {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).get();
        new ScanEventListener(activity).onScanResult("com.example.app", null);
        assertEquals(1, activity.currentProgress);
        assertEquals(0, activity.counter);
    }
}
