package kr.co.pelnolin.finlab.transkey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import com.quarira.transkey.KeypadView;
import com.quarira.transkey.TransKeyActivity;
import com.quarira.transkey.TransKeyCipher;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import kr.co.pelnolin.finlab.transkey.SKSHybridTranskeyManager;
import kr.co.pelnolin.finlab.utility.define.SKSHybridIdDef;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TranskeyBridgeActivityTest {

    @After
    public void tearDown() {
        SKSHybridTranskeyManager.getInstance().setTranskeyFrameworkListener(null);
    }

    private static Intent request(boolean full, String len, String securityNum) {
        Intent intent = new Intent();
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_FULL, full);
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_TYPE, "1");
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_TITLE, "Resident number");
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_LEN, len);
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_HINT, "");
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_ENC, "N");
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_CB, "onNumber");
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_R, "r1");
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_SN, securityNum);
        intent.putExtra(TranskeyBridgeActivity.SKS_TRANSKEY_LOCK, "Y");
        return intent;
    }

    /** Cipher blocks as the keypad makes them: keypad type + 1, key index + 1, random bytes. */
    static String typed(byte[] key, int keypad, String text) {
        TransKeyCipher cipher = new TransKeyCipher("SEED");
        cipher.setSecureKey(key);
        int[] table = KeypadView.keyCodeTable(keypad);
        StringBuilder hex = new StringBuilder();
        for (char c : text.toCharArray()) {
            byte[] block = new byte[16];
            new SecureRandom().nextBytes(block);
            block[0] = (byte) (keypad + 1);
            for (int i = 0; i < table.length; i++) {
                if (table[i] == c) block[1] = (byte) (i + 1);
            }
            hex.append(TransKeyCipher.asHexString(cipher.encryptData(block, 16)));
        }
        return hex.toString();
    }

    /** Starts the full-mode bridge, answers its keypad with the given result, returns the page JSON. */
    private static JSONObject fullModeAnswer(String securityNum, int resultCode, String text, int dataLength)
            throws Exception {
        TranskeyBridgeActivity bridge = Robolectric.buildActivity(TranskeyBridgeActivity.class,
                request(true, "13", securityNum)).create().get();
        ShadowActivity shadow = shadowOf(bridge);
        ShadowActivity.IntentForResult keypad = shadow.getNextStartedActivityForResult();
        assertEquals(TransKeyActivity.class.getName(), keypad.intent.getComponent().getClassName());
        assertEquals(4, keypad.intent.getIntExtra("mTK_keypadType", 0));
        assertEquals(13, keypad.intent.getIntExtra("mTK_maxLength", 0));

        byte[] key = keypad.intent.getByteArrayExtra("mTK_secureKey");
        Intent answer = new Intent();
        answer.putExtra("mTK_cipherData", typed(key, 4, text));
        answer.putExtra("mTK_secureKey", key);
        answer.putExtra("mTK_dataLength", dataLength);
        shadow.receiveResult(keypad.intent, resultCode, answer);

        assertTrue(bridge.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("onNumber", shadow.getResultIntent().getStringExtra(SKSHybridIdDef.EXTRA_CALLBACK));
        JSONObject json = new JSONObject(shadow.getResultIntent().getStringExtra(SKSHybridIdDef.EXTRA_RESULT));
        assertEquals("r1", json.getString(SKSHybridParamDef.PARAM_RANDOM));
        return json;
    }

    @Test
    public void keypadResultBecomesThePageJsonWithTheResidentNumberFront() throws Exception {
        JSONObject json = fullModeAnswer("Y", Activity.RESULT_OK, "9001011234567", 13);

        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, json.getString(SKSHybridParamDef.PARAM_CODE));
        assertEquals("N", json.getString(SKSHybridParamDef.PARAM_ENCRYPT));
        JSONObject data = json.getJSONObject(SKSHybridParamDef.PARAM_DATA);
        assertEquals("9001011234567", data.getString(SKSHybridParamDef.PARAM_TEXT));
        assertEquals("13", data.getString(SKSHybridParamDef.PARAM_LENGTH));
        assertEquals("9001011", data.getString(SKSHybridParamDef.PARAM_SECURITY_NUM));
    }

    @Test
    public void cancelEmptyAndUndecodableResultsGiveTheirCodes() throws Exception {
        JSONObject cancel = fullModeAnswer("Y", Activity.RESULT_CANCELED, "", 0);
        assertEquals(SKSHybridParamDef.RESULT_ERROR_3, cancel.getString(SKSHybridParamDef.PARAM_CODE));

        JSONObject empty = fullModeAnswer("N", Activity.RESULT_OK, "", 0);
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, empty.getString(SKSHybridParamDef.PARAM_CODE));
        assertEquals("0", empty.getJSONObject(SKSHybridParamDef.PARAM_DATA).getString(SKSHybridParamDef.PARAM_LENGTH));

        // Fewer cipher blocks than the length the keypad reports do not decode.
        JSONObject shortData = fullModeAnswer("N", Activity.RESULT_OK, "1234", 6);
        assertEquals(SKSHybridParamDef.RESULT_ERROR_3, shortData.getString(SKSHybridParamDef.PARAM_CODE));
    }

    @Test
    public void bottomKeypadStopsAtTheHiddenKeyImagesAndInputReachesTheFrameworkListener() throws Exception {
        List<String> callbacks = new ArrayList<>();
        List<JSONObject> results = new ArrayList<>();
        SKSHybridTranskeyManager.getInstance().setTranskeyFrameworkListener((cb, json) -> {
            callbacks.add(cb);
            results.add(json);
        });

        ActivityController<TranskeyBridgeActivity> controller =
                Robolectric.buildActivity(TranskeyBridgeActivity.class, request(false, "6", "N"));
        try {
            controller.create();
            fail("the key drawables' names are hidden");
        } catch (Resources.NotFoundException expected) {
        }
        TranskeyBridgeActivity bridge = controller.get();
        assertFalse(bridge.findViewById(kr.co.pelnolin.finlab.transkey.R.id.btnLeft).getVisibility() == android.view.View.VISIBLE);

        bridge.input(0);

        assertEquals("onNumber", callbacks.get(0));
        assertEquals(SKSHybridParamDef.RESULT_ERROR_2, results.get(0).getString(SKSHybridParamDef.PARAM_CODE));
        assertEquals("0", results.get(0).getString(SKSHybridParamDef.PARAM_DATA));
        assertEquals("r1", results.get(0).getString(SKSHybridParamDef.PARAM_RANDOM));
    }
}
