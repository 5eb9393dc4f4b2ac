package kr.co.pelnolin.finlab.safetoken.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import devicekeystore.DeviceKeyStoreProvider;

import dravetra.safetoken.SafetokenSSClient;

import kr.co.pelnolin.finlab.safetoken.TokenFixture;
import kr.co.pelnolin.finlab.safetoken.prompt.BiometricPrompt;
import kr.co.pelnolin.finlab.safetoken.prompt.PatternPrompt;
import kr.co.pelnolin.finlab.utility.define.SKSHybridIdDef;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SafeTokenBridgeActivityTest {
    private static final String PIN = "246810";
    private static final String TEXT = "AB가";
    private static final String PATTERN = "12369";

    private TokenFixture fixture;

    @Before
    public void setUp() throws Exception {
        DeviceKeyStoreProvider.install();
        fixture = new TokenFixture();
        SafetokenSSClient.getInstance(RuntimeEnvironment.getApplication()).storeToken(fixture.token, PIN);
    }

    private SafeTokenBridgeActivity start(String state, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SafeTokenBridgeActivity.class)
                .putExtra(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE, state)
                .putExtra(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_R, "r9")
                .putExtra(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_CB, "cb9");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<SafeTokenBridgeActivity> controller =
                Robolectric.buildActivity(SafeTokenBridgeActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void tap(SafeTokenBridgeActivity activity, Class<? extends DialogFragment> prompt, String... tags) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(prompt.getName());
        View root = fragment.getDialog().getWindow().getDecorView();
        for (String tag : tags) {
            root.findViewWithTag(tag).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void drawPattern(SafeTokenBridgeActivity activity, String pattern) {
        for (char point : pattern.toCharArray()) {
            tap(activity, PatternPrompt.class, "cell" + point);
        }
        tap(activity, PatternPrompt.class, "confirm");
    }

    private static JSONObject result(SafeTokenBridgeActivity activity) throws Exception {
        assertTrue(activity.isFinishing());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("cb9", data.getStringExtra(SKSHybridIdDef.EXTRA_CALLBACK));
        JSONObject json = new JSONObject(data.getStringExtra(SKSHybridIdDef.EXTRA_RESULT));
        assertEquals("r9", json.getString(SKSHybridParamDef.PARAM_RANDOM));
        return json;
    }

    private static String code(SafeTokenBridgeActivity activity) throws Exception {
        return result(activity).getString(SKSHybridParamDef.PARAM_CODE);
    }

    private void assertSigned(SafeTokenBridgeActivity activity) throws Exception {
        JSONObject json = result(activity);
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, json.getString(SKSHybridParamDef.PARAM_CODE));
        assertEquals(TokenFixture.IDENTIFIER, json.getString(SKSHybridParamDef.PARAM_AUTH_CODE));
        assertEquals("4", json.getString(SKSHybridParamDef.PARAM_LENGTH));
        fixture.assertVerifies(json.getString(SKSHybridParamDef.PARAM_SIGN), "777", TEXT);
    }

    private SafeTokenBridgeActivity signWith(String state) {
        return start(state, SafeTokenBridgeActivity.SAFETOKEN_EXTRA_RANDOM_NUMBER, "777",
                SafeTokenBridgeActivity.SAFETOKEN_EXTRA_PTEXT, TEXT);
    }

    @Test
    public void patternStoresSignsAndRemoves() throws Exception {
        SafeTokenBridgeActivity store = start(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_PATTERN_STORE,
                SafeTokenBridgeActivity.SAFETOKEN_EXTRA_PIN, PIN);
        drawPattern(store, PATTERN);
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, code(store));

        SafeTokenBridgeActivity sign = signWith(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_PATTERN_SIGN);
        drawPattern(sign, PATTERN);
        assertSigned(sign);

        assertEquals(SKSHybridParamDef.RESULT_SUCCESS,
                code(start(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_PATTERN_REMOVE)));
        assertEquals(SKSHybridParamDef.RESULT_ERROR_3,
                code(signWith(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_PATTERN_SIGN)));
    }

    @Test
    public void patternRulesRefuseWrongOrShortPatternsAndSecondStore() throws Exception {
        SafeTokenBridgeActivity wrongPin = start(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_PATTERN_STORE,
                SafeTokenBridgeActivity.SAFETOKEN_EXTRA_PIN, "000000");
        drawPattern(wrongPin, PATTERN);
        assertEquals(SKSHybridParamDef.RESULT_ERROR_5, code(wrongPin));

        SafeTokenBridgeActivity store = start(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_PATTERN_STORE,
                SafeTokenBridgeActivity.SAFETOKEN_EXTRA_PIN, PIN);
        drawPattern(store, "123");
        assertTrue(!store.isFinishing());
        drawPattern(store, PATTERN);
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, code(store));
        assertEquals(SKSHybridParamDef.RESULT_ERROR_3, code(start(
                SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_PATTERN_STORE, SafeTokenBridgeActivity.SAFETOKEN_EXTRA_PIN, PIN)));

        SafeTokenBridgeActivity sign = signWith(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_PATTERN_SIGN);
        for (int i = 1; i < PatternPrompt.MAX_FAIL_COUNT; i++) {
            drawPattern(sign, "98745");
            assertTrue(!sign.isFinishing());
        }
        drawPattern(sign, "98745");
        JSONObject json = result(sign);
        assertEquals(SKSHybridParamDef.RESULT_ERROR_5, json.getString(SKSHybridParamDef.PARAM_CODE));
        assertTrue(json.getString(SKSHybridParamDef.PARAM_MESSAGE).contains(PatternPrompt.MAX_FAIL_COUNT + "회"));
    }

    @Test
    public void biometricStoresSignsAndRemoves() throws Exception {
        SafeTokenBridgeActivity store = start(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_BIO_STORE,
                SafeTokenBridgeActivity.SAFETOKEN_EXTRA_PIN, PIN);
        tap(store, BiometricPrompt.class, "recognise");
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, code(store));

        SafeTokenBridgeActivity sign = signWith(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_BIO_SIGN);
        tap(sign, BiometricPrompt.class, "recognise");
        assertSigned(sign);

        SafeTokenBridgeActivity cancelled = signWith(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_BIO_SIGN);
        tap(cancelled, BiometricPrompt.class, "cancel");
        assertEquals(SKSHybridParamDef.RESULT_ERROR_4, code(cancelled));

        assertEquals(SKSHybridParamDef.RESULT_SUCCESS,
                code(start(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_BIO_REMOVE)));
        assertEquals(SKSHybridParamDef.RESULT_ERROR_3,
                code(signWith(SafeTokenBridgeActivity.SAFETOKEN_EXTRA_STATE_BIO_SIGN)));
    }
}
