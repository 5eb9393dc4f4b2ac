/*
 * Collects secure keypad input for a hybrid app caller and returns it as a JSON result. onCreate
 * reads the keypad settings from its launching intent. It then either starts the keypad library's
 * full-screen activity for a result, or embeds the keypad in this activity's own layout through a
 * TransKeyCtrl. Full-screen input comes back through onActivityResult, and embedded input through
 * the done, cancel and input listener callbacks. Each finishing path decrypts the returned cipher
 * data, wraps text, length and the caller's random value in JSON, and finishes with that JSON and
 * the callback name as extras. While typing in embedded mode, input reports progress to the
 * framework listener held by SKSHybridTranskeyManager and submits on its own once the maximum
 * length is reached.
 */
package kr.co.pelnolin.finlab.transkey.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyActivity;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyCtrl;

import java.util.Objects;

import kr.co.pelnolin.finlab.transkey.R;
import kr.co.pelnolin.finlab.transkey.SKSHybridTranskeyManager;
import kr.co.pelnolin.finlab.transkey.listener.TranskeyFrameworkListener;
import kr.co.pelnolin.finlab.utility.define.SKSHybridIdDef;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * Implements both keypad listener interfaces so the embedded TransKeyCtrl can call back into it,
 * and View.OnClickListener for the close and left buttons.
 */
public class TranskeyBridgeActivity extends Activity implements ITransKeyActionListener, ITransKeyActionListenerEx, View.OnClickListener {

    //<editor-fold desc="Constants">
    public static final String SKS_TRANSKEY_TYPE = "SKS_TRANSKEY_TYPE";
    public static final String SKS_TRANSKEY_TITLE = "SKS_TRANSKEY_TITLE";
    public static final String SKS_TRANSKEY_LEN = "SKS_TRANSKEY_LEN";
    public static final String SKS_TRANSKEY_HINT = "SKS_TRANSKEY_HINT";
    /**
     * Callback name handed back unchanged in EXTRA_CALLBACK with every JSON result.
     */
    public static final String SKS_TRANSKEY_CB = "SKS_TRANSKEY_CB";
    public static final String SKS_TRANSKEY_ENC = "SKS_TRANSKEY_ENC";
    /**
     * Random value echoed into every JSON result under PARAM_RANDOM.
     */
    public static final String SKS_TRANSKEY_R = "SKS_TRANSKEY_R";
    /**
     * Boolean extra; when it is absent, full-screen mode is used.
     */
    public static final String SKS_TRANSKEY_FULL = "SKS_TRANSKEY_FULL";
    /**
     * Only the value "Y" turns on the PARAM_SECURITY_NUM prefix in results.
     */
    public static final String SKS_TRANSKEY_SN = "SKS_TRANSKEY_SN"; //주민번호
    /**
     * Read in embedded mode only: "Y" and "C" hide the left button and decide what the close
     * button does.
     */
    public static final String SKS_TRANSKEY_LOCK = "SKS_TRANSKEY_LOCK";
    /**
     * Request code used when starting the full-screen keypad.
     */
    public static int REQCODE_TRANSKEY = 1000;
    //</editor-fold>

    //<editor-fold desc="Fields">
    SKSTranskeyDotView infoView;
    /**
     * Created lazily by initTransKeyPad, which runs only in embedded mode, so the callbacks and
     * button handlers that use it depend on that path having run.
     */
    TransKeyCtrl transKeyCtrl;
    Button btnClose;
    Button btnLeft;
    /**
     * Key handed to the keypad in both modes for encrypting input; decryption uses the key the
     * keypad returns, not this array.
     */
    byte[] SecureKey = {'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R', '_', 'K', 'E', 'Y', '0'};
    private String transType;
    private String transTitle;
    private String transLen;
    private String transHint;
    private String transCb;
    private String transEnc;
    private String transR;
    private String securityNum;
    private String lock;
    /**
     * Defaults to full-screen; onCreate overwrites it from SKS_TRANSKEY_FULL.
     */
    private boolean isTranskeyFullMode = true;
    //</editor-fold>

    //<editor-fold desc="Utils">
    @Override
    public void onBackPressed() {
        // Logs and skips super, so the back key does not close this activity; leaving goes through
        // one of the result paths.
        SKSLog.e("############# back");
    }

    //</editor-fold>

    //<editor-fold desc="Lifecycles">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_transkey);

        // Read first because it chooses the mode; a missing extra gives full-screen.
        isTranskeyFullMode = intent.getBooleanExtra(SKS_TRANSKEY_FULL, true);

        transType = intent.getStringExtra(SKS_TRANSKEY_TYPE);
        transTitle = intent.getStringExtra(SKS_TRANSKEY_TITLE);
        transLen = intent.getStringExtra(SKS_TRANSKEY_LEN);
        transHint = intent.getStringExtra(SKS_TRANSKEY_HINT);
        transEnc = intent.getStringExtra(SKS_TRANSKEY_ENC);
        transCb = intent.getStringExtra(SKS_TRANSKEY_CB);

        transR = intent.getStringExtra(SKS_TRANSKEY_R);
        securityNum = intent.getStringExtra(SKS_TRANSKEY_SN);

        if (isTranskeyFullMode) {
            openTransKeyFull();
        } else {
            // lock only matters in embedded mode, so it is read only on this branch.
            lock = intent.getStringExtra(SKS_TRANSKEY_LOCK);

            btnClose = (Button) findViewById(R.id.btnClose);
            btnClose.setOnClickListener(this);
            btnLeft = (Button) findViewById(R.id.btnLeft);
            btnLeft.setOnClickListener(this);

            // "Y" or "C" hides the left button; onClick then makes the close button either cancel
            // or submit.
            if(Objects.equals("Y", lock) || Objects.equals("C", lock)) {
                btnLeft.setVisibility(View.INVISIBLE);
            } else {
                btnLeft.setVisibility(View.VISIBLE);
            }

            // Must run after btnLeft's visibility is set, because openTransKeyBtm derives the
            // close icon and cancel button from it.
            openTransKeyBtm();
        }
    }

    private void openTransKeyFull() {
        try {
            Intent intent = new Intent(this, TransKeyActivity.class);
            // Type "0" maps to keypad type 5, and any other value maps to 4.
            intent.putExtra("mTK_keypadType", transType.equals("0") ? 5 : 4); // 키패드 종류 설정
            intent.putExtra("mTK_inputType", 1); // 보안키패드 입력값 xxxx로 표시할지 여부
            intent.putExtra("mTK_label", transTitle); // 보안키패드 입력창 레이블
            intent.putExtra("mTK_Use_Navibar", false);
            intent.putExtra("mTK_maxLength", StringUtil.stringToint(transLen)); // 최대 사용자가 입력할 수 있는 자릿수
            intent.putExtra("mTK_cryptType", 1); // 암호화 방식 설정
            intent.putExtra("mTK_secureKey", SecureKey); // 보안키
            intent.putExtra("mTK_Prevent_Capture", true); // 캡쳐방지 설정
            intent.putExtra("mTK_setHint", transHint);
            // transLen is inserted into the length-limit message as given, so a value of "6"
            // appears as 6 in the text.
            intent.putExtra("mTK_maxLengthMessage", String.format("최대 입력글자 %s글자를 초과하였습니다", transLen));

            // The keypad's outcome comes back through onActivityResult.
            startActivityForResult(intent, REQCODE_TRANSKEY);
        } catch (Exception e) {
        }
    }

    private void openTransKeyBtm() {
        // Same type mapping as full-screen mode; maxLen is also kept for infoView.
        int type = transType.equals("0") ? 5 : 4;
        int maxLen = StringUtil.stringToint(transLen);

        // Creates and configures transKeyCtrl before anything below uses it; input type 4 here
        // differs from the 1 used in full-screen mode.
        initTransKeyPad(type, 4, transTitle, StringUtil.stringToint(transLen), true, // 보안키패드 기존 위치에서 재생성
                (FrameLayout) findViewById(R.id.keypadContainer), // 키패드가 위치할 FrameLayout
                (EditText) findViewById(R.id.inputlayout01).findViewById(R.id.editText), // 보안입력창
                (HorizontalScrollView) findViewById(R.id.inputlayout01).findViewById(R.id.keyscroll), // 보안입력창과 도구모음을 담고있는 HorizontalScrollView
                (LinearLayout) findViewById(R.id.inputlayout01).findViewById(R.id.keylayout), // 보안입력창과 도구모음을 담고있는 LinearLayout
                (ImageButton) findViewById(R.id.inputlayout01).findViewById(R.id.clearall), // 보안입력창 지우기버튼
                (RelativeLayout) findViewById(R.id.keypadBallon), // 키패드 뿌려질 위치 부모 레이아웃
                null);

        final FrameLayout keypad_info = (FrameLayout) findViewById(R.id.keypad_info);
        infoView = (SKSTranskeyDotView) findViewById(R.id.infoView);
        // infoView gets the limit and title here; input() later passes it the current length
        // through changeWord.
        infoView.maxInputLen = maxLen;
        infoView.title = transTitle;

        Button vKeypadCancel = (Button) findViewById(R.id.buttonCancel);
        vKeypadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the control, so the cancel listener callback builds the result.
                transKeyCtrl.cancel();
            }
        });

        // The close icon and cancel button show exactly when btnLeft is hidden. For example, lock
        // "Y" hides btnLeft, so both appear; with no lock, btnLeft is visible and both are hidden.
        infoView.showCloseIcon(btnLeft.getVisibility() != View.VISIBLE);
        vKeypadCancel.setVisibility(btnLeft.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
        
        // With no title, the info area is removed from the layout.
        if (StringUtil.isNullOrEmpty(transTitle)) {
            keypad_info.setVisibility(View.GONE);
        }

        // Shows the keypad last, after the views and listeners are ready.
        transKeyCtrl.showKeypad(type);
    }

    public void initTransKeyPad(int keyType, int inputType, String label, int length, boolean bReArrangeKeypad, FrameLayout keypadContainer, EditText edit, HorizontalScrollView keypadToolbar, LinearLayout keypadToolbar2, ImageButton clearall, RelativeLayout keypadBallon, ImageView drawableImg) {
        try {
            // Reuses an existing control, so repeated calls reconfigure it instead of replacing
            // it.
            if (transKeyCtrl == null) {
                transKeyCtrl = new TransKeyCtrl(this);
            }
            // This intent is never started; it only carries settings for TransKeyCtrl.init.
            Intent intent = new Intent(this, TransKeyActivity.class);
            intent.putExtra("mTK_keypadType", keyType); // 키패드 종류 설정

            intent.putExtra("mTK_inputType", inputType); // 보안키패드 입력값 xxxx로 표시할지 여부
            intent.putExtra("mTK_label", label); // 보안키패드 입력창 레이블
            intent.putExtra("mTK_disableSpace", false); // 보안키패드 스페이스키 사용금지 여부
            intent.putExtra("mTK_maxLength", length); // 최대 사용자가 입력할 수 있는 자릿수
            intent.putExtra("mTK_cryptType", 1); // 암호화 방식 설정
            intent.putExtra("mTK_secureKey", SecureKey); // 보안키
            intent.putExtra("mTK_setHintTextSize", 0); // 힌트텍스트 사이즈 설정
            intent.putExtra("mTK_showCursor", true); // 커서를 보이게 할지 여부설정

            // 심볼키 사용 여부 설정
            intent.putExtra("mTK_disableSymbol", false);
            intent.putExtra("mTK_disableSymbolMessage", "심볼키는 사용할 수 없습니다.");

            // Binds the control to the given views; the listeners set next route done, cancel and
            // input back to this activity.
            transKeyCtrl.init(intent, keypadContainer, edit, keypadToolbar, keypadToolbar2, clearall, keypadBallon, drawableImg );
            transKeyCtrl.setReArrangeKeapad(bReArrangeKeypad);
            transKeyCtrl.setTransKeyListener(this);
            transKeyCtrl.setTransKeyListenerEx(this);
        } catch (Exception e) {
        }
    }
    //</editor-fold>

    //<editor-fold desc="Callbacks">
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the result of the full-screen keypad started in openTransKeyFull.
        JSONObject obj = new JSONObject();
        try {
            // The random value is echoed in every outcome, success or error.
            obj.put(SKSHybridParamDef.PARAM_RANDOM, transR);

            // Any non-OK result, such as the user leaving the keypad, becomes error code 3 with an
            // empty message.
            if (resultCode == RESULT_OK) {

                String cipherDataReceive = data.getStringExtra("mTK_cipherData");
                byte[] cipherKeyReceive = data.getByteArrayExtra("mTK_secureKey");
                // Plain text length, defaulting to 0 when absent, which takes the empty-input
                // branch.
                int dataLen = data.getIntExtra("mTK_dataLength", 0);

                // Empty input succeeds with empty text and length "0" without decrypting; unlike
                // done(), this branch adds no PARAM_ENCRYPT.
                if (dataLen == 0) {
                    JSONObject resData = new JSONObject();
                    resData.put(SKSHybridParamDef.PARAM_TEXT, "");
                    resData.put(SKSHybridParamDef.PARAM_LENGTH, "0");

                    obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                    obj.put(SKSHybridParamDef.PARAM_DATA, resData);
                }else {
                    try {
                        // Decrypts with SEED, using the key the keypad returned alongside the
                        // cipher data.
                        TransKeyCipher transKeyCipher = new TransKeyCipher("SEED");
                        transKeyCipher.setSecureKey(cipherKeyReceive);

                        // Buffer sized to the reported length, which the decryption fills.
                        byte[] plainData = new byte[dataLen];
                        boolean result = transKeyCipher.getDecryptCipherData(cipherDataReceive, plainData);
                        if (result){
                            JSONObject resData = new JSONObject();
                            // Decoded with the platform default charset.
                            String text = new String(plainData);
                            resData.put(SKSHybridParamDef.PARAM_TEXT, text);
                            resData.put(SKSHybridParamDef.PARAM_LENGTH, "" + text.length());

                            // With SN "Y", a 13-character entry such as 1234567890123 yields
                            // 1234567, and a 7-character entry yields its first character; other
                            // lengths add nothing.
                            if(Objects.equals("Y", securityNum)) {
                                if(text.length() == 13) {
                                    resData.put(SKSHybridParamDef.PARAM_SECURITY_NUM, text.substring(0, 7));
                                }else if(text.length() == 7) {
                                    resData.put(SKSHybridParamDef.PARAM_SECURITY_NUM, text.substring(0, 1));
                                }
                            }

                            obj.put(SKSHybridParamDef.PARAM_ENCRYPT, transEnc);
                            obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                            obj.put(SKSHybridParamDef.PARAM_DATA, resData);
                        }else {
                            // Both a failed decryption and an exception map to error code 3; an
                            // exception's text goes into the message.
                            obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                            obj.put(SKSHybridParamDef.PARAM_MESSAGE, ""); // 복호화 실패
                        }
                    } catch (Exception e) {
                        obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                        obj.put(SKSHybridParamDef.PARAM_MESSAGE, e.toString());
                    }
                }
            }else {
                obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                obj.put(SKSHybridParamDef.PARAM_MESSAGE, ""); // 취소
            }

            // The activity result is OK whenever the JSON was built; success or failure is carried
            // by PARAM_CODE inside EXTRA_RESULT.
            Intent result = new Intent();
            result.putExtra(SKSHybridIdDef.EXTRA_RESULT, obj.toString());
            result.putExtra(SKSHybridIdDef.EXTRA_CALLBACK, transCb);
            setResult(Activity.RESULT_OK, result);
        }catch (Exception e) {
            // Only a JSON failure gives RESULT_CANCELED, and then with no extras.
            setResult(Activity.RESULT_CANCELED);
        }

        finish();
        // The same animation is used for enter and exit on every finishing path.
        overridePendingTransition(R.anim.sks_transkey_disappear, R.anim.sks_transkey_disappear);
    }

    /**
     * Embedded keypad cancel callback, reached through transKeyCtrl.cancel(). The intent argument
     * is ignored, and PARAM_DATA is an empty string instead of a message.
     */
    @Override
    public void cancel(Intent intent) {
        SKSLog.e("####### cancel");

        JSONObject obj = new JSONObject();

        try {
            obj.put(SKSHybridParamDef.PARAM_RANDOM, transR);
            obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
            obj.put(SKSHybridParamDef.PARAM_DATA, "");

            Intent result = new Intent();
            result.putExtra(SKSHybridIdDef.EXTRA_RESULT, obj.toString());
            result.putExtra(SKSHybridIdDef.EXTRA_CALLBACK, transCb);
            setResult(Activity.RESULT_OK, result);
        } catch (Exception e) {
            setResult(Activity.RESULT_CANCELED);
        }

        finish();
        overridePendingTransition(R.anim.sks_transkey_disappear, R.anim.sks_transkey_disappear);
    }

    /**
     * Embedded keypad done callback, reached from the keypad itself or from input() and onClick
     * calling transKeyCtrl.done(). It mirrors onActivityResult's success path but reads the passed
     * intent.
     */
    @Override
    public void done(Intent intent) {
        SKSLog.e("####### done");
        JSONObject obj = new JSONObject();

        try {
            obj.put(SKSHybridParamDef.PARAM_RANDOM, transR);
            String cipherDataReceive = intent.getStringExtra("mTK_cipherData");
            byte[] cipherKeyReceive = intent.getByteArrayExtra("mTK_secureKey");
            int dataLen = intent.getIntExtra("mTK_dataLength", 0);

            if (dataLen == 0) {
                JSONObject resData = new JSONObject();
                resData.put(SKSHybridParamDef.PARAM_TEXT, "");
                resData.put(SKSHybridParamDef.PARAM_LENGTH, "0");

                // Unlike onActivityResult, the empty case here also carries PARAM_ENCRYPT.
                obj.put(SKSHybridParamDef.PARAM_ENCRYPT, transEnc);
                obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                obj.put(SKSHybridParamDef.PARAM_DATA, resData);
            }else{
                try {
                    TransKeyCipher transKeyCipher = new TransKeyCipher("SEED");
                    transKeyCipher.setSecureKey(cipherKeyReceive);

                    byte[] plainData = new byte[dataLen];
                    boolean result = transKeyCipher.getDecryptCipherData(cipherDataReceive, plainData);
                    if (result){
                        JSONObject resData = new JSONObject();
                        String text = new String(plainData);
                        resData.put(SKSHybridParamDef.PARAM_TEXT, text);
                        resData.put(SKSHybridParamDef.PARAM_LENGTH, "" + text.length());

                        if(Objects.equals("Y", securityNum)) {
                            if(text.length() == 13) {
                                resData.put(SKSHybridParamDef.PARAM_SECURITY_NUM, text.substring(0, 7));
                            }else if(text.length() == 7) {
                                resData.put(SKSHybridParamDef.PARAM_SECURITY_NUM, text.substring(0, 1));
                            }
                        }

                        obj.put(SKSHybridParamDef.PARAM_ENCRYPT, transEnc);
                        obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_SUCCESS);
                        obj.put(SKSHybridParamDef.PARAM_DATA, resData);

                    }else
                    {
                        // Decryption failure here carries an explicit message, while
                        // onActivityResult leaves it empty.
                        obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                        obj.put(SKSHybridParamDef.PARAM_MESSAGE, "plainData decode fail...");
                    }
                } catch (Exception e) {
                    obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_3);
                    obj.put(SKSHybridParamDef.PARAM_MESSAGE, e.toString());
                }
            }

            Intent result = new Intent();
            result.putExtra(SKSHybridIdDef.EXTRA_RESULT, obj.toString());
            result.putExtra(SKSHybridIdDef.EXTRA_CALLBACK, transCb);
            setResult(Activity.RESULT_OK, result);
        } catch (Exception e) {
            setResult(Activity.RESULT_CANCELED);
        }

        finish();
        overridePendingTransition(R.anim.sks_transkey_disappear, R.anim.sks_transkey_disappear);
    }

    /**
     * Called on each keystroke in embedded mode.
     */
    @Override
    public void input(int lengthOfInput) {
        int maxLen = StringUtil.stringToint(transLen);
        // Uses the control's own count instead of lengthOfInput; both values are logged.
        int length = transKeyCtrl.getInputLength();

        SKSLog.e("####### input : " + lengthOfInput + " / " + length);

        infoView.changeWord(length);

        // Reaching the limit submits on its own: with transLen "6", the sixth character triggers
        // done(). Shorter input sends a progress message instead and keeps the keypad open.
        if (length >= maxLen) {
            transKeyCtrl.done();
        }else {
            JSONObject obj = new JSONObject();
            try {
                obj.put(SKSHybridParamDef.PARAM_RANDOM, transR);
                // Progress uses code 2, with the current length as a string in PARAM_DATA, e.g.
                // "3" after three characters.
                obj.put(SKSHybridParamDef.PARAM_CODE, SKSHybridParamDef.RESULT_ERROR_2);
                obj.put(SKSHybridParamDef.PARAM_DATA, "" + length);

                TranskeyFrameworkListener listener = SKSHybridTranskeyManager.getInstance().getTranskeyFrameworkListener();

                // With no listener registered, the progress message is dropped.
                if (listener != null) {
                    listener.OnRecvTranskey(transCb, obj);
                }
            } catch (Exception e) { }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Events">
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnClose) {
            // Close button: lock "Y" cancels and "C" submits what was typed; any other value makes
            // the button do nothing.
            if(Objects.equals("Y", lock)) {
                transKeyCtrl.cancel();
            }else if(Objects.equals("C", lock)) {
                transKeyCtrl.done();
            }
        }else if (v.getId() == R.id.btnLeft) {
            // The left button finishes with RESULT_CANCELED and no JSON, unlike the keypad's own
            // cancel path.
            setResult(Activity.RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.sks_transkey_disappear, R.anim.sks_transkey_disappear);
        }
    }
    //</editor-fold>
}
