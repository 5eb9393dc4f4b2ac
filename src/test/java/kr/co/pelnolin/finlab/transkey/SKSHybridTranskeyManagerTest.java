package kr.co.pelnolin.finlab.transkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kr.co.pelnolin.finlab.transkey.activity.TranskeyBridgeActivity;
import kr.co.pelnolin.finlab.transkey.listener.TranskeyFrameworkListener;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SKSHybridTranskeyManagerTest {

    public static class Host extends Activity {
        int finishedRequest = -1;

        @Override
        public void finishActivity(int requestCode) {
            finishedRequest = requestCode;
            super.finishActivity(requestCode);
        }
    }

    private final Host host = Robolectric.buildActivity(Host.class).setup().get();
    private final SKSHybridTranskeyManager manager = SKSHybridTranskeyManager.getInstance();

    private static JSONObject page() throws Exception {
        JSONObject json = new JSONObject();
        json.put(SKSHybridParamDef.PARAM_TYPE, "0");
        json.put(SKSHybridParamDef.PARAM_TITLE, "PIN");
        json.put(SKSHybridParamDef.PARAM_LENGTH, "6");
        json.put(SKSHybridParamDef.PARAM_HINT, "6 digits");
        json.put(SKSHybridParamDef.PARAM_ENCRYPT, "Y");
        json.put(SKSHybridParamDef.PARAM_CALLBACK, "onPin");
        json.put(SKSHybridParamDef.PARAM_RANDOM, "r7");
        json.put(SKSHybridParamDef.PARAM_SECURITY_NUM, "N");
        json.put(SKSHybridParamDef.PARAM_LOCK, "Y");
        return json;
    }

    /** Runs the call and waits for the threads it starts. */
    private static void andWait(Runnable call) throws InterruptedException {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        call.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t)) {
                t.join(5000);
            }
        }
    }

    private ShadowActivity.IntentForResult started() {
        return shadowOf(host).getNextStartedActivityForResult();
    }

    @Test
    public void fullKeypadStartsTheBridgeWithThePageValues() throws Exception {
        JSONObject data = page();
        andWait(() -> manager.eventTranskeyFull(host, data, 77));

        ShadowActivity.IntentForResult next = started();
        assertEquals(77, next.requestCode);
        Intent intent = next.intent;
        assertEquals(TranskeyBridgeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(true, intent.getBooleanExtra(TranskeyBridgeActivity.SKS_TRANSKEY_FULL, false));
        assertEquals("0", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_TYPE));
        assertEquals("PIN", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_TITLE));
        assertEquals("6", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_LEN));
        assertEquals("6 digits", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_HINT));
        assertEquals("Y", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_ENC));
        assertEquals("onPin", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_CB));
        assertEquals("r7", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_R));
        assertEquals("N", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_SN));
    }

    @Test
    public void bottomKeypadStartsTheBridgeWithLockAndWithoutHintOrTitle() throws Exception {
        JSONObject data = page();
        data.remove(SKSHybridParamDef.PARAM_TITLE);
        andWait(() -> manager.eventTranskeyBtm(host, data, 78));

        ShadowActivity.IntentForResult next = started();
        assertEquals(78, next.requestCode);
        Intent intent = next.intent;
        assertFalse(intent.getBooleanExtra(TranskeyBridgeActivity.SKS_TRANSKEY_FULL, true));
        assertEquals("", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_TITLE));
        assertEquals("", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_HINT));
        assertEquals("Y", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_LOCK));
        assertEquals("6", intent.getStringExtra(TranskeyBridgeActivity.SKS_TRANSKEY_LEN));
    }

    @Test
    public void aMissingKeyStartsNothingAndAnswersTheCallerWithAnError() throws Exception {
        List<String> answers = new ArrayList<>();
        TranskeyFrameworkListener framework = manager.getTranskeyFrameworkListener();
        manager.setTranskeyFrameworkListener((callback, result) -> answers.add(callback + " " + result.optString(SKSHybridParamDef.PARAM_CODE)));
        try {
            JSONObject full = page();
            full.remove(SKSHybridParamDef.PARAM_SECURITY_NUM);
            andWait(() -> manager.eventTranskeyFull(host, full, 77));
            assertNull(started());

            JSONObject bottom = page();
            bottom.remove(SKSHybridParamDef.PARAM_LOCK);
            andWait(() -> manager.eventTranskeyBtm(host, bottom, 78));
            assertNull(started());
            assertEquals(Arrays.asList("onPin 3", "onPin 3"), answers);
        } finally {
            manager.setTranskeyFrameworkListener(framework);
        }
    }

    @Test
    public void closeFinishesTheKeypadStartedUnderTheRequestCode() throws Exception {
        andWait(() -> manager.closeTranskey(host, 77));
        assertEquals(77, host.finishedRequest);
    }
}
