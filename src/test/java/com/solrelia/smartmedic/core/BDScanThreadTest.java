package com.solrelia.smartmedic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bitdefender.antimalware.BDAVScanner;
import com.solrelia.smartmedic.OnScanListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BDScanThreadTest {
    @Test
    public void reportsEachQueuedFileToTheListenerInOrder() {
        final List<String> reported = new ArrayList<>();
        OnScanListener listener = new OnScanListener() {
            public void onScanStart(String path, int length) {}
            public void onScanResult(String path, String data) { reported.add(path + "=" + data); }
            public void onScanDetected(String path, float badness) {}
            public void onScanEnd(boolean success) {}
            public void onScanComplete(String result) {}
        };
        BDScanThread thread = new BDScanThread();
        thread.enqueue("/data/a.apk", new BDAVScanner(), "a", 1, listener);
        thread.enqueue("/data/b.apk", new BDAVScanner(), "b", 2, listener);

        assertTrue(thread.processNext());
        assertTrue(thread.processNext());
        assertFalse(thread.processNext());
        // the unlicensed engine finds nothing: each file is reported with no finding
        assertEquals(List.of("/data/a.apk=", "/data/b.apk="), reported);
        assertEquals(0, thread.pendingCount());
    }
}
