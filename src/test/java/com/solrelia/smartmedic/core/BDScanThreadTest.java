package com.solrelia.smartmedic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.bitdefender.antimalware.BDAVScanner;
import com.solrelia.smartmedic.OnScanListener;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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

    @Test
    public void reportsAFileQueuedWithAHandlerUnderItsMessageId() {
        final List<String> reported = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reported.add(msg.what + ":" + msg.obj);
            }
        };
        BDScanThread thread = new BDScanThread();
        thread.enqueue("/data/a.apk", new BDAVScanner(), "a", 7, handler);

        assertTrue(thread.processNext());
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("7:a"), reported);
    }
}
