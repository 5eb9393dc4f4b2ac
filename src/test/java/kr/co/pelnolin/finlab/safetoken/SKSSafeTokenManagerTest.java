package kr.co.pelnolin.finlab.safetoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import dravetra.legacy.crypto.Profile;
import dravetra.legacy.safetoken.SafetokenProof;

import java.math.BigInteger;

import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SKSSafeTokenManagerTest {
    private static final String PIN = "135790";
    private static final String TEXT = "이체 1000원";

    private final SKSSafeTokenManager manager = SKSSafeTokenManager.getInstance();
    private Context context;
    private TokenFixture fixture;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        fixture = new TokenFixture();
    }

    private static JSONObject in(String... keyValues) throws Exception {
        JSONObject json = new JSONObject().put(SKSHybridParamDef.PARAM_RANDOM, "r1");
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put(keyValues[i], keyValues[i + 1]);
        }
        return json;
    }

    private JSONObject sign(String pin) throws Exception {
        return manager.sign(context, in(SKSHybridParamDef.PARAM_PASSWORD, pin,
                SKSHybridParamDef.PARAM_RANDOM_NUMBER, "0123456789", SKSHybridParamDef.PARAM_PTEXT, TEXT));
    }

    @Test
    public void storesTokenUnderPinAndSignsWithIt() throws Exception {
        JSONObject saved = manager.saveSafeToken(context, in(SKSHybridParamDef.PARAM_PASSWORD, PIN,
                SKSHybridParamDef.PARAM_SIGN, fixture.token));
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, saved.getString(SKSHybridParamDef.PARAM_CODE));
        assertEquals("r1", saved.getString(SKSHybridParamDef.PARAM_RANDOM));
        assertEquals(TokenFixture.IDENTIFIER, manager.identifier(context));

        JSONObject signed = sign(PIN);
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, signed.getString(SKSHybridParamDef.PARAM_CODE));
        assertEquals(TokenFixture.IDENTIFIER, signed.getString(SKSHybridParamDef.PARAM_AUTH_CODE));
        assertEquals("11", signed.getString(SKSHybridParamDef.PARAM_LENGTH));
        fixture.assertVerifies(signed.getString(SKSHybridParamDef.PARAM_SIGN), "0123456789", TEXT);

        assertEquals(SKSHybridParamDef.RESULT_ERROR_3, sign("135791").getString(SKSHybridParamDef.PARAM_CODE));
    }

    @Test
    public void missingInputOrTokenIsRefused() throws Exception {
        assertEquals(SKSHybridParamDef.RESULT_ERROR_2, manager.saveSafeToken(context,
                in(SKSHybridParamDef.PARAM_SIGN, fixture.token)).getString(SKSHybridParamDef.PARAM_CODE));
        assertEquals("", manager.identifier(context));
        assertEquals(SKSHybridParamDef.RESULT_ERROR_3, sign(PIN).getString(SKSHybridParamDef.PARAM_CODE));
        assertEquals(SKSHybridParamDef.RESULT_ERROR_3, manager.motpSign(context, in(
                SKSHybridParamDef.PARAM_RANDOM_NUMBER, "1", SKSHybridParamDef.PARAM_PTEXT, "x"))
                .getString(SKSHybridParamDef.PARAM_CODE));
    }

    @Test
    public void mobileOtpSavesSignsExportsAndDeletes() throws Exception {
        String code = SKSHybridParamDef.PARAM_CODE;
        assertEquals(SKSHybridParamDef.RESULT_ERROR_2, manager.motpExist(context, in()).getString(code));
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS,
                manager.motpSave(context, in(SKSHybridParamDef.PARAM_TOKEN, fixture.token)).getString(code));
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, manager.motpExist(context, in()).getString(code));

        JSONObject signed = manager.motpSign(context, in(SKSHybridParamDef.PARAM_RANDOM_NUMBER, "555",
                SKSHybridParamDef.PARAM_PTEXT, TEXT, SKSHybridParamDef.PARAM_OTP_LENGTH, "8"));
        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, signed.getString(code));
        String otp = signed.getString(SKSHybridParamDef.PARAM_OTP);
        assertTrue(otp, otp.matches("[0-9]{8}"));
        assertTrue(new SafetokenProof(signed.getString(SKSHybridParamDef.PARAM_SIGN)).verifyOtpNumber(otp));
        // its last digit alone is no code
        assertFalse(new SafetokenProof(signed.getString(SKSHybridParamDef.PARAM_SIGN)).verifyOtpNumber(otp.substring(7)));
        fixture.assertVerifies(signed.getString(SKSHybridParamDef.PARAM_SIGN), "555", TEXT);

        JSONObject exported = manager.motpExport(context, in());
        assertEquals(fixture.token, exported.getString(SKSHybridParamDef.PARAM_TOKEN));

        assertEquals(SKSHybridParamDef.RESULT_SUCCESS, manager.motpDelete(context, in()).getString(code));
        assertEquals(SKSHybridParamDef.RESULT_ERROR_2, manager.motpExist(context, in()).getString(code));
        assertFalse(exported.toString().isEmpty());
    }

    @Test
    public void aTokenWithAnExtraValueOfKeySizeReadsBack() {
        BigInteger extra = BigInteger.ONE.shiftLeft(511);
        Profile token = new Profile(new Profile(TokenFixture.IDENTIFIER, fixture.publicKey.getModulus(),
                fixture.publicKey.getModulus(), extra, (short) 2).toString());
        assertEquals(2, token.version());
    }
}
