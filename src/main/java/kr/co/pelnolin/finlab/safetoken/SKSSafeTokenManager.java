/*
 * Exposes two token stores from the safetoken library to a hybrid web layer through JSON requests
 * and JSON replies. The password-protected SafetokenSSClient backs saveSafeToken, sign and
 * identifier, and the SafetokenSSOtpClient backs the motp methods. Each request method copies the
 * caller's PARAM_RANDOM value into its reply and sets PARAM_CODE to a SKSHybridParamDef result
 * constant. The pattern and biometric methods do no token work here: each starts
 * SafeTokenBridgeActivity with a state string in its extras, and the result comes back through the
 * calling activity's onActivityResult under the given request code. The only state kept here is
 * the shared instance, because every method fetches its client again from the context.
 */
package kr.co.pelnolin.finlab.safetoken;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import dravetra.safetoken.SafetokenProof;
import dravetra.safetoken.SafetokenSSClient;
import dravetra.safetoken.SafetokenSSOtpClient;
import dravetra.safetoken.SafetokenVersion;

import kr.co.pelnolin.finlab.safetoken.activity.SafeTokenBridgeActivity;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * Keeps no token data itself; every call goes to a library client obtained from the Context passed
 * in.
 */
public class SKSSafeTokenManager {

    /**
     * Instance
     */
    private static SKSSafeTokenManager instance;

    /**
     * Get instance
     */
    public static SKSSafeTokenManager getInstance() {
        if (instance == null) {
            synchronized (SKSSafeTokenManager.class) {
                if (instance == null) {
                    instance = new SKSSafeTokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * Constructor
     */
    public SKSSafeTokenManager() {
        SKSLog.d("SafetokenVersion = " + SafetokenVersion.getVersion());
    }

    /**
     * Token save
     * @param context
     * @param jsonParams
     */
    public JSONObject saveSafeToken(Context context, JSONObject jsonParams) {

        String password = "";
        String token = "";
        // A missing key leaves the empty default, so an absent field is treated the same as an
        // empty one and ends in RESULT_ERROR_2.
        try {
            password = jsonParams.getString(SKSHybridParamDef.PARAM_PASSWORD);
        } catch (Exception e) {
        }
        try {
            token = jsonParams.getString(SKSHybridParamDef.PARAM_SIGN);
        } catch (Exception e) {
        }

        JSONObject jsonResult = new JSONObject();
        try {
            // PARAM_RANDOM is read before any other check. If it is missing, getString throws, the
            // outer catch absorbs it, and the method returns an empty JSON object with no
            // PARAM_CODE.
            jsonResult.put(SKSHybridParamDef.PARAM_RANDOM, jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM));
            if (StringUtil.isNullOrEmpty(password) || StringUtil.isNullOrEmpty(token)) {
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
            } else {
                try {
                    SafetokenSSClient sClient = SafetokenSSClient.getInstance(context);
                    sClient.storeToken(token, password);
                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                }
            }
        } catch (Exception e) {
        }
        return jsonResult;
    }

    /**
     * Sign
     * @param context
     * @param jsonParams
     */
    public JSONObject sign(Context context, JSONObject jsonParams) {

        String password = "";
        try {
            password = jsonParams.getString(SKSHybridParamDef.PARAM_PASSWORD);
        } catch (Exception e) {
        }

        String srand = "";
        try {
            srand = jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM_NUMBER);
        } catch (Exception e) {
        }

        String ptext = "";
        try {
            ptext = jsonParams.getString(SKSHybridParamDef.PARAM_PTEXT);
        } catch (Exception e) {
        }

        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put(SKSHybridParamDef.PARAM_RANDOM, jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM));
            // All three inputs must be non-empty, or no client call is made.
            if (StringUtil.isNullOrEmpty(password) || StringUtil.isNullOrEmpty(srand) || StringUtil.isNullOrEmpty(ptext)) {
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
            } else {
                try {
                    SafetokenSSClient sClient = SafetokenSSClient.getInstance(context);

                    // The text is encoded as EUC-KR before signing, so the verifying side must
                    // encode it the same way to get matching bytes.
                    String tnpString = sClient.sign(srand, password, ptext.getBytes("euc-kr")).toString();
                    // The identifier is read after sign, and a failure in either call goes to
                    // RESULT_ERROR_3 without any sign fields.
                    String identifier = sClient.getToken().identifier();

                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                    jsonResult.put(SKSHybridParamDef.PARAM_SIGN, tnpString);
                    jsonResult.put(SKSHybridParamDef.PARAM_AUTH_CODE, identifier);
                    // Length counts EUC-KR bytes, not characters. For example, "가A" is 2
                    // characters but 3 bytes, because the Hangul syllable takes 2 bytes, so "3" is
                    // sent.
                    jsonResult.put(SKSHybridParamDef.PARAM_LENGTH, "" + ptext.getBytes("euc-kr").length);

                    SKSLog.d("ptext => " + ptext);
                    SKSLog.d("identifier => " + identifier);
                    SKSLog.d("tnpString => " + tnpString);
                    SKSLog.d("tnpString Len => " + tnpString.length());
                } catch (Exception e) {
                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Get identifier
     * @param context
     */
    public String identifier(Context context) {
        try {
            SafetokenSSClient sClient = SafetokenSSClient.getInstance(context);
            String identifier = sClient.getToken().identifier();
            if (!StringUtil.isNullOrEmpty(identifier)) {
                return identifier;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Mobile-otp exist check
     * @param context
     * @param jsonParams
     */
    public JSONObject motpExist(Context context, JSONObject jsonParams) {

        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put(SKSHybridParamDef.PARAM_RANDOM, jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM));
            SafetokenSSOtpClient otpClient = SafetokenSSOtpClient.getInstance(context);
            boolean isExist = otpClient.isExistToken();
            if (isExist) {
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
            } else {
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Mobile-otp save
     * @param context
     * @param jsonParams
     */
    public JSONObject motpSave(Context context, JSONObject jsonParams) {

        String code = "";
        try {
            code = jsonParams.getString(SKSHybridParamDef.PARAM_TOKEN);
        } catch (Exception e) {
        }

        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put(SKSHybridParamDef.PARAM_RANDOM, jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM));
            if (StringUtil.isNullOrEmpty(code)) {
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
            } else {
                try {
                    SafetokenSSOtpClient otpClient = SafetokenSSOtpClient.getInstance(context);
                    otpClient.storeToken(code);
                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Mobile-otp sign
     * @param context
     * @param jsonParams
     */
    public JSONObject motpSign(Context context, JSONObject jsonParams) {

        String srand = "";
        try {
            srand = jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM_NUMBER);
        } catch (Exception e) {
        }

        // Defaults to 6 digits. A parseable PARAM_OTP_LENGTH such as "8" gives 8, while an absent
        // or non-numeric value such as "abc" keeps 6. No range is enforced here before it is
        // passed to getOtpNumber.
        int OTP_LEN = 6;
        try {
            OTP_LEN = Integer.parseInt(jsonParams.getString(SKSHybridParamDef.PARAM_OTP_LENGTH));
        } catch (Exception e) {
        }

        String ptext = "";
        try {
            ptext = jsonParams.getString(SKSHybridParamDef.PARAM_PTEXT);
        } catch (Exception e) {
        }

        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put(SKSHybridParamDef.PARAM_RANDOM, jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM));
            if (StringUtil.isNullOrEmpty(srand) || StringUtil.isNullOrEmpty(ptext)) {
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
            } else {
                try {
                    SafetokenSSOtpClient otpClient = SafetokenSSOtpClient.getInstance(context);

                    // Checks that the token exists before signing, so an absent token gets its own
                    // RESULT_ERROR_3 and is not folded into the RESULT_ERROR_4 exception path.
                    if (otpClient.isExistToken()) {
                        SafetokenProof pTnp = otpClient.sign(srand, ptext.getBytes("euc-kr"));
                        String tnpString = pTnp.toString();
                        String identifier = otpClient.getToken().identifier();
                        // The OTP number is derived from the same proof returned by sign, so the
                        // OTP and PARAM_SIGN belong to one signing.
                        String otp = pTnp.getOtpNumber(OTP_LEN);

                        jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        jsonResult.put(SKSHybridParamDef.PARAM_SIGN, tnpString);
                        jsonResult.put(SKSHybridParamDef.PARAM_AUTH_CODE, identifier);
                        // As in sign, this is the EUC-KR byte count of ptext, not its character
                        // count.
                        jsonResult.put(SKSHybridParamDef.PARAM_LENGTH, "" + ptext.getBytes("euc-kr").length);
                        jsonResult.put(SKSHybridParamDef.PARAM_OTP, otp);

                        SKSLog.d("ptext => " + ptext);
                        SKSLog.d("identifier => " + identifier);
                        SKSLog.d("tnpString => " + tnpString);
                        SKSLog.d("tnpString Len => " + tnpString.length());
                    } else {
                        jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                    }
                } catch (Exception e) {
                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_4);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Mobile-otp export
     * @param context
     * @param jsonParams
     */
    public JSONObject motpExport(Context context, JSONObject jsonParams) {

        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put(SKSHybridParamDef.PARAM_RANDOM, jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM));
            SafetokenSSOtpClient otpClient = SafetokenSSOtpClient.getInstance(context);
            if (otpClient.isExistToken()) {
                String strToken = otpClient.exportToken();
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                jsonResult.put(SKSHybridParamDef.PARAM_TOKEN, strToken);
            } else {
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Mobile-otp delete
     * @param context
     * @param jsonParams
     */
    public JSONObject motpDelete(Context context, JSONObject jsonParams) {

        JSONObject jsonResult = new JSONObject();
        try {
            jsonResult.put(SKSHybridParamDef.PARAM_RANDOM, jsonParams.getString(SKSHybridParamDef.PARAM_RANDOM));
            SafetokenSSOtpClient otpClient = SafetokenSSOtpClient.getInstance(context);
            if (otpClient.isExistToken()) {
                boolean isResult = otpClient.removeToken();
                if (isResult) {
                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                } else {
                    jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                }
            } else {
                jsonResult.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    /**
     * Mobile-otp import
     * @param context
     * @param key
     */
    public void motpImport(Context context, String key) {
        try {
            SafetokenSSOtpClient otpClient = SafetokenSSOtpClient.getInstance(context);
            otpClient.importToken(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     *  Token store pattern (Thread)
     * @param activity
     * @param json
     * @param requestCode
     */
    public void storePattern(final Activity activity, final JSONObject json, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An absent password is passed on as an empty PIN and is not rejected here.
                String password = "";
                try {
                    password = json.getString(SKSHybridParamDef.PARAM_PASSWORD);
                } catch (Exception e) {
                }

                try {
                    Intent intent = new Intent(activity, SafeTokenBridgeActivity.class);
                    intent.putExtra("SAFETOKEN_EXTRA_PIN", password);
                    intent.putExtra("SAFETOKEN_EXTRA_STATE", "SAFETOKEN_EXTRA_STATE_PATTERN_STORE");
                    // PARAM_RANDOM and PARAM_CALLBACK are required. If either is missing,
                    // getString throws, the catch swallows it, and the activity is never started,
                    // so the caller gets no callback at all.
                    intent.putExtra("SAFETOKEN_EXTRA_R", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_RANDOM)));
                    intent.putExtra("SAFETOKEN_EXTRA_CB", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_CALLBACK)));
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Pattern sign (Thread)
     * @param activity
     * @param json
     * @param requestCode
     */
    public void signPattern(final Activity activity, final JSONObject json, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String srand = "";
                try {
                    srand = json.getString(SKSHybridParamDef.PARAM_RANDOM_NUMBER);
                } catch (Exception e) {
                }
                String ptext = "";
                try {
                    ptext = json.getString(SKSHybridParamDef.PARAM_PTEXT);
                } catch (Exception e) {
                }

                try {
                    Intent intent = new Intent(activity, SafeTokenBridgeActivity.class);
                    intent.putExtra("SAFETOKEN_EXTRA_PTEXT", ptext);
                    intent.putExtra("SAFETOKEN_EXTRA_RANDOM_NUMBER", srand);
                    // The state string tells SafeTokenBridgeActivity which operation to run. The R
                    // and CB extras carry the request random and the callback name so the reply
                    // can be routed back.
                    intent.putExtra("SAFETOKEN_EXTRA_STATE", "SAFETOKEN_EXTRA_STATE_PATTERN_SIGN");
                    intent.putExtra("SAFETOKEN_EXTRA_R", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_RANDOM)));
                    intent.putExtra("SAFETOKEN_EXTRA_CB", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_CALLBACK)));
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     *  Token remove pattern (Thread)
     * @param activity
     * @param json
     * @param requestCode
     */
    public void removePattern(final Activity activity, final JSONObject json, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, SafeTokenBridgeActivity.class);
                    intent.putExtra("SAFETOKEN_EXTRA_STATE", "SAFETOKEN_EXTRA_STATE_PATTERN_REMOVE");
                    // As in storePattern, a missing random or callback aborts the launch silently.
                    intent.putExtra("SAFETOKEN_EXTRA_R", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_RANDOM)));
                    intent.putExtra("SAFETOKEN_EXTRA_CB", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_CALLBACK)));
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                }
            }
        }).start();
    }


    /**
     * Token store biometric (Thread)
     * @param activity
     * @param json
     * @param requestCode
     */
    public void storeBiometric(final Activity activity, final JSONObject json, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String password = "";
                try {
                    password = json.getString(SKSHybridParamDef.PARAM_PASSWORD);
                } catch (Exception e) {
                }

                try {
                    Intent intent = new Intent(activity, SafeTokenBridgeActivity.class);
                    intent.putExtra("SAFETOKEN_EXTRA_PIN", password);
                    intent.putExtra("SAFETOKEN_EXTRA_STATE", "SAFETOKEN_EXTRA_STATE_BIO_STORE");
                    intent.putExtra("SAFETOKEN_EXTRA_R", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_RANDOM)));
                    intent.putExtra("SAFETOKEN_EXTRA_CB", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_CALLBACK)));
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Biometric sign (Thread)
     * @param activity
     * @param json
     * @param requestCode
     */
    public void signBiometric(final Activity activity, final JSONObject json, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String srand = "";
                try {
                    srand = json.getString(SKSHybridParamDef.PARAM_RANDOM_NUMBER);
                } catch (Exception e) {
                }
                String ptext = "";
                try {
                    ptext = json.getString(SKSHybridParamDef.PARAM_PTEXT);
                } catch (Exception e) {
                }

                try {
                    Intent intent = new Intent(activity, SafeTokenBridgeActivity.class);
                    intent.putExtra("SAFETOKEN_EXTRA_PTEXT", ptext);
                    intent.putExtra("SAFETOKEN_EXTRA_RANDOM_NUMBER", srand);
                    intent.putExtra("SAFETOKEN_EXTRA_STATE", "SAFETOKEN_EXTRA_STATE_BIO_SIGN");
                    intent.putExtra("SAFETOKEN_EXTRA_R", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_RANDOM)));
                    intent.putExtra("SAFETOKEN_EXTRA_CB", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_CALLBACK)));
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Token remove biometric (Thread)
     * @param activity
     * @param json
     * @param requestCode
     */
    public void removeBiometric(final Activity activity, final JSONObject json, final int requestCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(activity, SafeTokenBridgeActivity.class);
                    intent.putExtra("SAFETOKEN_EXTRA_STATE", "SAFETOKEN_EXTRA_STATE_BIO_REMOVE");
                    intent.putExtra("SAFETOKEN_EXTRA_R", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_RANDOM)));
                    intent.putExtra("SAFETOKEN_EXTRA_CB", StringUtil.liveString(json.getString(SKSHybridParamDef.PARAM_CALLBACK)));
                    activity.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                }
            }
        }).start();
    }
}
