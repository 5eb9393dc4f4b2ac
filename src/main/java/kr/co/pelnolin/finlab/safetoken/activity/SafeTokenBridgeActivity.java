/*
 * Carries a hybrid-plugin request to the Safetoken client. onCreate reads a state extra and sends
 * it to one of six handlers, which register, sign with, or remove a pattern or biometric
 * credential on the saved token. Each handler first checks the token, and where needed its
 * binding, and either answers at once with an error code or opens a PatternPrompt fragment or
 * BiometricPrompt whose callbacks produce the outcome. The handlers answer through resultError or
 * resultSuccess. Those two pack a JSON string and the caller's callback extra into the result
 * Intent and finish the activity. The extraR and extraCB fields set in onCreate are shared by
 * every response.
 */
package kr.co.pelnolin.finlab.safetoken.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import dravetra.safetoken.SafetokenProof;
import dravetra.safetoken.SafetokenRef;
import dravetra.safetoken.SafetokenSSClient;

import kr.co.pelnolin.finlab.safetoken.prompt.BiometricPrompt;
import kr.co.pelnolin.finlab.safetoken.prompt.PatternPrompt;
import kr.co.pelnolin.finlab.safetoken.prompt.PatternPromptCallback;
import kr.co.pelnolin.finlab.utility.define.SKSHybridIdDef;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * @description 세이프토큰 사용을 위한 중계 액티비티
 * @note 세이프토큰을 하이브리드 플러그인으로 적용하기 위한 중계 액티비티,
 * PatternPrompt 프레그먼트를 이 액티비티에서 호출
 */
public class SafeTokenBridgeActivity extends FragmentActivity {
    /**
     * These are the keys and values of the extras read from the launching Intent. STATE picks the
     * handler, and its value must equal one of the six STATE_* strings exactly, because onCreate
     * compares them with equals.
     */
    public static final String SAFETOKEN_EXTRA_STATE                    = "SAFETOKEN_EXTRA_STATE";
    public static final String SAFETOKEN_EXTRA_R                        = "SAFETOKEN_EXTRA_R";
    public static final String SAFETOKEN_EXTRA_CB                       = "SAFETOKEN_EXTRA_CB";
    public static final String SAFETOKEN_EXTRA_STATE_PATTERN_STORE      = "SAFETOKEN_EXTRA_STATE_PATTERN_STORE";
    public static final String SAFETOKEN_EXTRA_STATE_PATTERN_SIGN       = "SAFETOKEN_EXTRA_STATE_PATTERN_SIGN";
    public static final String SAFETOKEN_EXTRA_STATE_PATTERN_REMOVE     = "SAFETOKEN_EXTRA_STATE_PATTERN_REMOVE";
    public static final String SAFETOKEN_EXTRA_STATE_BIO_STORE          = "SAFETOKEN_EXTRA_STATE_BIO_STORE";
    public static final String SAFETOKEN_EXTRA_STATE_BIO_SIGN           = "SAFETOKEN_EXTRA_STATE_BIO_SIGN";
    public static final String SAFETOKEN_EXTRA_STATE_BIO_REMOVE         = "SAFETOKEN_EXTRA_STATE_BIO_REMOVE";

    /**
     * These are payload extras: only the two store handlers read the PIN, and only the two sign
     * handlers read the random number and the plain text.
     */
    public static final String SAFETOKEN_EXTRA_PIN                      = "SAFETOKEN_EXTRA_PIN";
    public static final String SAFETOKEN_EXTRA_RANDOM_NUMBER            = "SAFETOKEN_EXTRA_RANDOM_NUMBER";
    public static final String SAFETOKEN_EXTRA_PTEXT                    = "SAFETOKEN_EXTRA_PTEXT";

    /**
     * These start empty, but onCreate overwrites them with getStringExtra, so each is null when
     * its extra is absent. extraR is echoed under PARAM_RANDOM in every response and extraCB is
     * returned as EXTRA_CALLBACK, which lets the caller match a reply to its request.
     */
    String State = "", extraR = "", extraCB = "";
    /**
     * Obtained once in onCreate and shared by all handlers and their anonymous callbacks.
     */
    SafetokenSSClient safetokenClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // The client must be set before dispatch, since every handler reads safetokenClient
        // directly.
        this.safetokenClient = SafetokenSSClient.getInstance(this);
        this.State = intent.getStringExtra(SAFETOKEN_EXTRA_STATE);
        this.extraR = intent.getStringExtra(SAFETOKEN_EXTRA_R);
        this.extraCB = intent.getStringExtra(SAFETOKEN_EXTRA_CB);

        //상태값에 따라 처리 분기
        if(SAFETOKEN_EXTRA_STATE_PATTERN_STORE.equals(State)){
            // Calling equals on the constant keeps a null state from throwing; a state that
            // matches none of the six values runs no handler.
            storePattern(intent); //패턴등록
        }else if(SAFETOKEN_EXTRA_STATE_PATTERN_SIGN.equals(State)){
            signPattern(intent);  //패턴인증을 이용한 전자서명
        }else if(SAFETOKEN_EXTRA_STATE_PATTERN_REMOVE.equals(State)){
            removePattern(intent); //패턴등록해제
        }else if(SAFETOKEN_EXTRA_STATE_BIO_STORE.equals(State)){
            storeBiometric(intent);     //생체인증등록
        }else if(SAFETOKEN_EXTRA_STATE_BIO_SIGN.equals(State)){
            signBiometric(intent);      //생체인증을 이용한 전자서명
        }else if(SAFETOKEN_EXTRA_STATE_BIO_REMOVE.equals(State)){
            removeBiometric(intent);        //생체인증등록해제
        }
    }

    /**
     * 패턴등록
     */
    private void storePattern(Intent intent){

        String extraPin  = intent.getStringExtra(SAFETOKEN_EXTRA_PIN);

        final String title  = "패턴 등록";
        final String btnText = "취소";

        // Because code starts as the empty string, the single isNullOrEmpty test below can mean
        // that no check failed.
        String code = "", message = "";

        final SafetokenSSClient sClient = safetokenClient;
        // Registration goes ahead only for a token with no pattern bound. A missing token gives
        // RESULT_ERROR_2, and a token whose bindPattern is already true gives RESULT_ERROR_3.
        final SafetokenRef sToken = sClient.getToken();

        if(sToken == null){
            message = "저장된 토큰이 없습니다.";
            code = SKSHybridParamDef.RESULT_ERROR_2;
        }else{
            if(sToken.bindPattern()){
                message = "패턴이 등록되어 있습니다.";
                code = SKSHybridParamDef.RESULT_ERROR_3;
            }
        }

        //에러 코드가 설정되어 있으면 에러 응답
        if(!StringUtil.isNullOrEmpty(code)){
            resultError(code,message);
            return;
        }

        // The prompt gets the client, the token and the PIN from the Intent. The pattern itself is
        // registered inside PatternPrompt, which reports back only through the callback set next.
        final PatternPrompt patternPrompt = PatternPrompt.createStoreCredentialDialog(title, btnText).setSafetokenClient(sClient).setSafetokenRef(sToken).setCredentialForStore(extraPin);
        patternPrompt.setPatternPromptCallback(new PatternPromptCallback() {
            @Override
            public void onStoreCredential() {

                 patternPrompt.dismiss();

                // On success the reply carries RESULT_SUCCESS and the echoed random value. A JSON
                // exception is only printed, so the reply is still sent.
                JSONObject json = new JSONObject();
                try {
                    json.put(SKSHybridParamDef.PARAM_RANDOM, extraR);
                    json.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                    json.put(SKSHybridParamDef.PARAM_MESSAGE, "패턴이 등록되었습니다.");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resultSuccess(json);
            }

            @Override
            public void onError(int i, int i1, int i2) {
                // The three int arguments are ignored: any registration error maps to
                // RESULT_ERROR_5, and a cancel maps to RESULT_ERROR_4.
                patternPrompt.dismiss();

                resultError(SKSHybridParamDef.RESULT_ERROR_5, "패턴 인증 정보 등록에 실패하였습니다.");
            }

            @Override
            public void onCancel() {
                patternPrompt.dismiss();

                resultError(SKSHybridParamDef.RESULT_ERROR_4, "패턴 등록을 취소하였습니다.");
            }
        });

        // The fragment is added with its class name as tag, and the activity then waits for a
        // callback to set the result.
        patternPrompt.show(getSupportFragmentManager(), PatternPrompt.class.getName());
    }

    /**
     * 패턴 키페어를 이용한 전자서명
     */
    private void signPattern(Intent intent) {

        String extraRandNum = intent.getStringExtra(SAFETOKEN_EXTRA_RANDOM_NUMBER);
        final String plainText = intent.getStringExtra(SAFETOKEN_EXTRA_PTEXT);

        final String title  = "전자서명";
        final String btnText = "취소";

        String code = "", message = "";

        final SafetokenSSClient sClient = safetokenClient;
        // These checks mirror storePattern in reverse: signing needs a token whose pattern is
        // already bound, and otherwise returns RESULT_ERROR_3.
        final SafetokenRef sToken = sClient.getToken();

        //토큰이 없는 경우
        if(sToken == null){
            message = "저장된 토큰이 없습니다.";
            code = SKSHybridParamDef.RESULT_ERROR_2;
        }else {
            //패턴인증이 등록되어 있지 않은 경우
            if(!sToken.bindPattern()){
                message = "패턴 정보가 등록되어 있지 않습니다.";
                code = SKSHybridParamDef.RESULT_ERROR_3;
            }
        }

        //에러 코드가 설정되어 있으면 에러 응답
        if(!StringUtil.isNullOrEmpty(code)){
            resultError(code,message);
            return;
        }

        // The random number and plain text from the Intent go to the prompt. After pattern entry,
        // the prompt produces the signature and passes back the proof and the message.
        final PatternPrompt patternPrompt = PatternPrompt.createGenerateSignDialog(title, btnText).setSafetokenClient(sClient).setSafetokenRef(sToken).setRandomForSign(extraRandNum).setMsgForSign(plainText);
        patternPrompt.setPatternPromptCallback(new PatternPromptCallback() {
            @Override
            public void onGenerateSign(SafetokenProof proof, String pText) {
                // successfully signed
                CharSequence msg = proof.toString();
                Toast.makeText(SafeTokenBridgeActivity.this, msg, Toast.LENGTH_SHORT).show();

                SKSLog.d("Msg -> " + pText);
                SKSLog.d("Proof -> " + proof.toString());
                // The proof's string form is returned as PARAM_SIGN. The identifier of the token,
                // read again from the client, is returned as PARAM_AUTH_CODE.
                String pTextParse = proof.toString();

                //토큰 식별자를 AUTH_CODE 값으로 사용
                String identifier = sClient.getToken().identifier();

                SKSLog.d( "ptext => " + plainText    );
                SKSLog.d( "identifier => " + identifier    );
                SKSLog.d( "tnpString => " + pTextParse   );
                SKSLog.d( "tnpString Len => " + pTextParse.length() );

                patternPrompt.dismiss();

                JSONObject json = new JSONObject();
                try {
                    json.put(SKSHybridParamDef.PARAM_RANDOM, extraR);
                    json.put(SKSHybridParamDef.PARAM_SIGN, pTextParse);
                    json.put(SKSHybridParamDef.PARAM_AUTH_CODE, identifier);
                    // PARAM_LENGTH is the plain text's byte count in EUC-KR, sent as a string. For
                    // example, in "abc서명" the three ASCII letters take one byte each and the two
                    // Hangul syllables take two each, which gives "7".
                    json.put(SKSHybridParamDef.PARAM_LENGTH, plainText.getBytes("euc-kr").length+"");
                    json.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                    json.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 하였습니다.");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                resultSuccess(json);
            }
            @Override
            public void onError(int i, int i1, int i2) {
                // A failed pattern attempt maps to RESULT_ERROR_6, and the int arguments are not
                // used.
                resultError(SKSHybridParamDef.RESULT_ERROR_6, "패턴 인증에 실패하였습니다.");
            }

            @Override
            public void onExceedFail(int i, int failCount) {
                patternPrompt.dismiss();

                // failCount goes into the message as given, with RESULT_ERROR_5; for example, 5
                // produces "패턴인증 오류 횟수 5회를 초과하였습니다.". A cancel maps to RESULT_ERROR_4.
                resultError(SKSHybridParamDef.RESULT_ERROR_5, "패턴인증 오류 횟수 " + failCount + "회를 초과하였습니다.");
            }

            @Override
            public void onCancel() {
                patternPrompt.dismiss();
                resultError(SKSHybridParamDef.RESULT_ERROR_4, "전자서명을 취소하였습니다.");
            }
        });

        patternPrompt.show(getSupportFragmentManager(), PatternPrompt.class.getName());
    }

    /**
     * 패턴등록해제
     */
    private void removePattern(Intent intent){
        // This runs with no prompt. When it does not return early, exactly one of three errors has
        // been set: RESULT_ERROR_2 for no token, RESULT_ERROR_3 for no bound pattern, or
        // RESULT_ERROR_4 when removePatternCredential returns false. So code is never empty at the
        // final resultError.
        String code = "", message = "";

        final SafetokenSSClient sClient = safetokenClient;
        final SafetokenRef sToken = sClient.getToken();

        //토큰이 없는 경우
        if(sToken == null){
            message = "저장된 토큰이 없습니다.";
            code = SKSHybridParamDef.RESULT_ERROR_2;
        }else {
            //패턴인증이 등록되어 있지 않은 경우
            if(!sToken.bindPattern()){
                message = "패턴 정보가 등록되어 있지 않습니다.";
                code = SKSHybridParamDef.RESULT_ERROR_3;
            }else{
                if(sClient.removePatternCredential(sToken)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(SKSHybridParamDef.PARAM_RANDOM, extraR);
                        json.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        json.put(SKSHybridParamDef.PARAM_MESSAGE, "패턴 정보를 삭제하였습니다.");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The return skips the shared resultError below, which would otherwise set a
                    // second result and call finish again.
                    resultSuccess(json);
                    return;
                }else{
                    code = SKSHybridParamDef.RESULT_ERROR_4;
                    message = "패턴 정보 삭제 실패하였습니다.";
                }
            }
        }

        resultError(code,message);
    }

    /**
     * 생체인증등록
     * 토큰이 없으면 에러 응답, 있으면 생체인증 후 PIN을 기기 키로 보관
     */
    private void storeBiometric(Intent intent){

        final String extraPin = intent.getStringExtra(SAFETOKEN_EXTRA_PIN);

        String code = "", message = "";

        //토큰이 저장되어 있지 있는지 확인
        if(!this.safetokenClient.isExistToken()){
            // Existence is tested with isExistToken rather than a null token; the token's
            // biometric binding is not read here.
            code = SKSHybridParamDef.RESULT_ERROR_2;
            message = "저장된 토큰이 없습니다.";
        }

        //에러 코드가 설정되어 있으면 에러 응답
        if(!StringUtil.isNullOrEmpty(code)){
            resultError(code,message);
            return;
        }

        // The PIN is kept under the device key store's key once the biometric prompt succeeds.
        final SafetokenSSClient sClient = safetokenClient;
        final BiometricPrompt biometricPrompt = BiometricPrompt.create("생체인증 등록", "취소");
        // authenticate takes this activity as host, and the outcome arrives only through the
        // succeeded or cancelled callback.
        biometricPrompt.authenticate(this, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded() {
                biometricPrompt.dismiss();
                try {
                    // The token is fetched again at success time and the PIN from the Intent is
                    // stored against it. Any exception maps to RESULT_ERROR_5, and the return
                    // keeps the success reply from also being sent.
                    sClient.storeBiometricCredential(sClient.getToken(), extraPin);
                } catch (Exception e) {
                    resultError(SKSHybridParamDef.RESULT_ERROR_5, "생체인증 정보 등록에 실패하였습니다.");
                    return;
                }

                JSONObject json = new JSONObject();
                try {
                    json.put(SKSHybridParamDef.PARAM_RANDOM, extraR);
                    json.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                    json.put(SKSHybridParamDef.PARAM_MESSAGE, "생체인증이 등록되었습니다.");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultSuccess(json);
            }

            @Override
            public void onAuthenticationCancelled() {
                biometricPrompt.dismiss();
                resultError(SKSHybridParamDef.RESULT_ERROR_4, "생체인증 등록을 취소하였습니다.");
            }
        });
    }

    /**
     * 생체인증 키페어를 이용한 전자서명
     */
    private void signBiometric(Intent intent){
        final String extraRandNum = intent.getStringExtra(SAFETOKEN_EXTRA_RANDOM_NUMBER);
        final String plainText = intent.getStringExtra(SAFETOKEN_EXTRA_PTEXT);

        String code = "", message = "";

        // The token is read before the existence check, and bindBiometric is called only on the
        // branch where isExistToken is true.
        final SafetokenRef sToken = this.safetokenClient.getToken();

        //토큰이 저장되어 있지 있는지 확인
        if(!this.safetokenClient.isExistToken()){
            code = SKSHybridParamDef.RESULT_ERROR_2;
            message = "저장된 토큰이 없습니다.";
        }else{
            //생체인증이 등록되어 있지 않은 경우
            if(!sToken.bindBiometric()){
                code = SKSHybridParamDef.RESULT_ERROR_3;
                message = "생체인증을 사용하고 있지 않습니다.";
            }
        }

        //에러 코드가 설정되어 있으면 에러 응답
        if(!StringUtil.isNullOrEmpty(code)){
            resultError(code,message);
            return;
        }

        // As with the pattern: the prompt opens the PIN, the proof is the signature and the token
        // identifier the auth code.
        final SafetokenSSClient sClient = safetokenClient;
        final BiometricPrompt biometricPrompt = BiometricPrompt.create("전자서명", "취소");
        biometricPrompt.authenticate(this, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded() {
                biometricPrompt.dismiss();

                JSONObject json = new JSONObject();
                try {
                    // This reads back the PIN stored at registration for this token and uses it
                    // with the random number to sign the EUC-KR bytes of the plain text.
                    // PARAM_LENGTH uses the same encoding, so the length matches the signed bytes.
                    String pin = sClient.readBiometricCredential(sToken);
                    SafetokenProof proof = sClient.sign(extraRandNum, pin, plainText.getBytes("euc-kr"));

                    json.put(SKSHybridParamDef.PARAM_RANDOM, extraR);
                    json.put(SKSHybridParamDef.PARAM_SIGN, proof.toString());
                    json.put(SKSHybridParamDef.PARAM_AUTH_CODE, sToken.identifier());
                    json.put(SKSHybridParamDef.PARAM_LENGTH, plainText.getBytes("euc-kr").length+"");
                    json.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                    json.put(SKSHybridParamDef.PARAM_MESSAGE, "서명 하였습니다.");
                } catch (Exception e) {
                    // Unlike the pattern path, every exception here ends in RESULT_ERROR_6,
                    // whether it comes from reading the PIN, signing or building the JSON. The
                    // return then skips the success reply.
                    resultError(SKSHybridParamDef.RESULT_ERROR_6, "생체인증에 실패하였습니다.");
                    return;
                }
                resultSuccess(json);
            }

            @Override
            public void onAuthenticationCancelled() {
                biometricPrompt.dismiss();
                resultError(SKSHybridParamDef.RESULT_ERROR_4, "전자서명을 취소하였습니다.");
            }
        });
    }

    /**
     * 생체인증 등록해제
     */
    private void removeBiometric(Intent intent){
        // This follows the flow of removePattern, using bindBiometric and
        // removeBiometricCredential instead. The failure branches set RESULT_ERROR_2, 3 or 4, and
        // only a successful removal sends success and returns early.
        String code = "", message = "";

        final SafetokenSSClient sClient = safetokenClient;
        final SafetokenRef sToken = sClient.getToken();

        if(!this.safetokenClient.isExistToken()){
            code = SKSHybridParamDef.RESULT_ERROR_2;
            message = "저장된 토큰이 없습니다.";
        }else {
            //생체인증이 등록되어 있지 않은 경우
            if(!sToken.bindBiometric()){
                code = SKSHybridParamDef.RESULT_ERROR_3;
                message = "생체인증을 사용하고 있지 않습니다.";
            }else{
                if(sClient.removeBiometricCredential(sToken)) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put(SKSHybridParamDef.PARAM_RANDOM, extraR);
                        json.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        json.put(SKSHybridParamDef.PARAM_MESSAGE, "생체인증 정보를 삭제하였습니다.");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    resultSuccess(json);
                    return;
                }else{
                    code = SKSHybridParamDef.RESULT_ERROR_4;
                    message = "생체인증 정보 삭제 실패하였습니다.";
                }
            }
        }

        resultError(code,message);
    }

    /**
     * Builds the error JSON from the echoed random value, the code and the message, then returns
     * it the same way resultSuccess does.
     */
    private void resultError(String code, String message){
        JSONObject json = new JSONObject();
        try {
            json.put(SKSHybridParamDef.PARAM_RANDOM, extraR);
            json.put(SKSHybridParamDef.PARAM_CODE, code);
            json.put(SKSHybridParamDef.PARAM_MESSAGE, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra(SKSHybridIdDef.EXTRA_RESULT, json.toString());
        resultIntent.putExtra(SKSHybridIdDef.EXTRA_CALLBACK, extraCB);

        // RESULT_OK is used for errors as well, so the caller has to read PARAM_CODE inside the
        // JSON to tell success from failure.
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    /**
     * Sends the given JSON as a string under EXTRA_RESULT together with the callback extra, then
     * finishes. It adds no fields itself, so each caller must put PARAM_RANDOM and PARAM_CODE in.
     */
    private void resultSuccess(JSONObject json){
        Intent resultIntent = new Intent();
        resultIntent.putExtra(SKSHybridIdDef.EXTRA_RESULT, json.toString());
        resultIntent.putExtra(SKSHybridIdDef.EXTRA_CALLBACK, extraCB);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
