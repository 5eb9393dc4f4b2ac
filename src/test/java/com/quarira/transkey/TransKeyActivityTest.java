package com.quarira.transkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TransKeyActivityTest {

    @Test
    public void keypadWhoseKeyImagesAreHiddenAnswersCancelWithTheError() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("mTK_keypadType", 4);
        intent.putExtra("mTK_cryptType", 1);
        intent.putExtra("mTK_secureKey", new byte[16]);
        intent.putExtra("mTK_maxLength", 6);

        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        TransKeyActivity keypad = Robolectric.buildActivity(TransKeyActivity.class, intent).create().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) t.join(5000);
        }
        ShadowLooper.idleMainLooper();

        assertTrue(keypad.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        assertTrue(shadowOf(keypad).getResultIntent().getStringExtra("mTK_errorMessage").contains("NotFoundException"));
    }
}
