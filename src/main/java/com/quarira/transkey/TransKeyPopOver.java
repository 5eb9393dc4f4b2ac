/*
 * Collects secure keypad input as encrypted 16-byte blocks, draws a scrolling row of masked or
 * glyph images, and hands the result back in listener intents. One of the init methods must run
 * first. It calls applyIntent, which reads the launch extras into a TransKeyOptions, creates the
 * TransKeyCipher and its key, and resets the input state. showKeypad then builds a
 * KeypadViewPopover inside a QuickAction popup, and every key press arrives in onKey. onKey
 * changes options.cipherData, options.dataLength and options.dummyData together and updates the
 * visible row. The done, cancel and finishTransKey paths pack the data into an Intent for
 * ITransKeyActionListener, and ITransKeyActionListenerEx hears input, delete and clear events.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.crypto.Pbkdf2;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Serves both as the click listener for the clear button (onClick) and as the keypad's action
 * listener (onKey, onDrawPopup).
 */
public class TransKeyPopOver implements View.OnClickListener, IKeypadActionListener {
    /**
     * Drawable resource name of the mask image. It is used for hidden characters and for the
     * invisible spacer that addCursor places beside the cursor.
     */
    static String inputPasswordResName;
    private static final String LOG_TAG;

    /**
     * Name prefixes for glyph drawables. addCharImages reads index 0 for lowercase, 1 for
     * uppercase, 2 for digits and symbol indices 10 to 20, and 3 for other symbols.
     */
    static String[] charDrawableNames;
    private Context context;
    private EditText inputField;
    private HorizontalScrollView scrollView;
    private KeypadViewPopover keypadView;
    String label;
    private LinearLayout charContainer;
    private int keypadType;
    /**
     * The handler and hideRunnable form the delayed mask timer. addPlainChar and addKeyImage post
     * it for hideDelay seconds, and delete, clear, done and cancel remove it first.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new HideCharRunnable(this);
    /**
     * Created in applyIntent, so any method that reads the key or encrypts needs init to have run.
     */
    private TransKeyCipher cipher;
    /**
     * Holds all input state (cipherData, dataLength, dummyData) together with the settings read
     * from the intent; it stays null until applyIntent.
     */
    private TransKeyOptions options = null;
    int mask;
    int keypadMargin;
    /**
     * Sticky shift flag that matters only with useShiftOption. toggleShift sets it on the second
     * shift press, and while it is set handleKey leaves the shifted keypad up after each key.
     */
    boolean shiftActive;
    /**
     * Reused for max-length warnings, so repeated presses update one toast instead of stacking new
     * ones.
     */
    Toast toast;
    ImageButton clearButton;
    /**
     * Copied from options.useClearButton. When it is false, applyIntent hides the button and
     * updateHintVisibility leaves the button's visibility alone.
     */
    boolean clearEnabled;
    /**
     * When set, init adds FLAG_SECURE to the activity window on API 14 and later, so the window is
     * kept out of screenshots and non-secure displays.
     */
    boolean preventCapture;
    /**
     * Seconds before the newest visible character is masked; it is multiplied by 1000 for
     * postDelayed.
     */
    int hideDelay;
    /**
     * Passed to Utils.setReArrangeKeypad before every keypad build.
     */
    boolean rearrangeKeypad;
    /**
     * Set by done, cancel and finishTransKey, and cleared again by each showKeypad or
     * changeOrientation. cancelWithMessage clears the input only while it is set.
     */
    boolean finished;
    /**
     * Pixel width of the current keypad. A caller width of zero means derive it from the screen,
     * and showKeypadType reuses the stored value when the keypad type changes.
     */
    private int keypadWidth;
    /**
     * When true, handleKey fills bytes 2 to 15 of each block with random data, so pressing the
     * same key twice yields different plaintext blocks. When false those bytes stay zero.
     */
    private boolean sameKeyEncrypt;
    private QuickAction quickAction;
    /**
     * This is scaledDensity, so pixel margins derived from the intent follow both the screen
     * density and the user's font scale.
     */
    private float density;
    /**
     * When set, showKeypad hides the popup's label view after setting its text.
     */
    private boolean hideInputLabel;
    /**
     * Stored by showKeypad so that changeOrientation can reapply the same popup animation.
     */
    private int animStyle;
    /**
     * Password bytes. When this is set and cryptType is 1, applyIntent derives the cipher key from
     * it through generateKey instead of taking mTK_secureKey.
     */
    byte[] cachedKey;
    /**
     * Title for the min-length and symbol alerts. When it is null or empty, the alert message
     * itself becomes the dialog title.
     */
    String alertTitle;
    private SoundPool soundPool;
    /**
     * Stays zero when the sound resource was not found or loadKeySound never ran; playSound checks
     * for that.
     */
    private int soundId;
    /**
     * Receives the done and cancel intents. While it is null, onClick also ignores the clear
     * button.
     */
    ITransKeyActionListener listener;
    /**
     * Receives input(0) after a stored key, input(1) after a delete and input(2) after a clear.
     */
    ITransKeyActionListenerEx exListener;
    private final String emptyString;
    /**
     * Upper bound in dp for automatically sized keypads. Type 4 uses smallKeypadWidth (200)
     * instead.
     */
    private final int maxKeypadWidth;
    private final int smallKeypadWidth;
    Resources resources;
    String caption;
    String secondaryLabel;

    /**
     * Variant of init that finds the views by id in the hosting Activity. The context given to the
     * constructor must therefore be an Activity whose layout holds them, and keypadButtonId names
     * the EditText.
     */
    public void init(final Intent intent, final int keypadButtonId, final int keyscrollId, final int inputcharlayoutId, final int buttonId, final int aEdittextId) {
        this.inputField = (EditText)((Activity)this.context).findViewById(keypadButtonId);
        this.charContainer = (LinearLayout)((Activity)this.context).findViewById(inputcharlayoutId);
        this.scrollView = (HorizontalScrollView)((Activity)this.context).findViewById(keyscrollId);
        this.clearButton = (ImageButton)((Activity)this.context).findViewById(buttonId);
        // All four views must be assigned before this call, because applyIntent clears
        // charContainer and may hide the clear button and change the scroll view's margins.
        this.applyIntent(intent);
        // 8192 is WindowManager.LayoutParams.FLAG_SECURE. It is applied after applyIntent because
        // that is where preventCapture gets read.
        if (this.preventCapture && Build.VERSION.SDK_INT >= 14) {
            ((Activity)this.context).getWindow().setFlags(8192, 8192);
        }
    }
    
    /**
     * Reads every launch extra, falls back to defaults for out-of-range values, chooses the key
     * source and resets the input. It then wires the clear button, the row spacing and the
     * optional key sound. Only the two init methods call it.
     */
    private void applyIntent(final Intent intent) {
        final int cryptType = intent.getIntExtra("mTK_cryptType", 0);
        // Any cryptType other than 0 or 1 is treated as 0; for example, 5 becomes 0, which means a
        // freshly generated key.
        final int keyMode = (cryptType == 0 || cryptType == 1) ? cryptType : 0;
        this.options = new TransKeyOptions();
        final String algorithmExtra = intent.getStringExtra("mTK_cryptAlgorithm");
        final String algorithm = (algorithmExtra != null) ? algorithmExtra : "SEED";
        this.cipher = new TransKeyCipher(algorithm);
        // Key selection: mode 0 generates a new key. Mode 1 uses the PBKDF2 key derived from
        // cachedKey when one is present, and otherwise the raw mTK_secureKey bytes.
        if (keyMode == 0) {
            this.cipher.generateSecureKey();
        }
        else if (this.cachedKey == null) {
            this.cipher.setSecureKey(intent.getByteArrayExtra("mTK_secureKey"));
        }
        else {
            byte[] derivedKey = null;
            try {
                derivedKey = this.generateKey(this.cachedKey);
            }
            catch (Exception ex) {
                if (Global.debug) {
                    Log.d(ConstantStrings.get(""), ex.getStackTrace().toString());
                }
            }
            if (derivedKey != null) {
                this.cipher.setSecureKey(derivedKey);
            }
            else {
                this.cipher.setSecureKey(intent.getByteArrayExtra("mTK_secureKey"));
            }
        }
        final int keypadTypeExtra = intent.getIntExtra("mTK_keypadType", 5);
        final int inputTypeExtra = intent.getIntExtra("mTK_inputType", 0);
        final int maxLengthExtra = intent.getIntExtra("mTK_maxLength", 16);
        final int minLengthExtra = intent.getIntExtra("mTK_minLength", 0);
        final String labelExtra = intent.getStringExtra("mTK_label");
        final boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
        final String disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
        final boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
        final boolean sequencialKey = intent.getBooleanExtra("mTK_sequencialkey", false);
        final boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
        // For example, a maxLength of 0 or -3 becomes 16, and a minLength of -2 becomes 0.
        final int maxLength = (maxLengthExtra > 0) ? maxLengthExtra : 16;
        final int minLength = (minLengthExtra < 0) ? 0 : minLengthExtra;
        // inputType chooses the rendering. Type 1 draws blank text views. Type 0 keeps glyph
        // images. Types 2 and 4 mask a glyph once the next key arrives, and type 2 also masks it
        // when the hide timer fires. Type 3 only ever shows masks. Any other value becomes 0.
        int inputType = (inputTypeExtra == 0 || inputTypeExtra == 1 || inputTypeExtra == 2 || inputTypeExtra == 3 || inputTypeExtra == 4) ? inputTypeExtra : 0;
        final String inputLabel = (labelExtra != null) ? labelExtra : RecycleUtils.get("");
        // only mode 1 is supported, anything else turns the extra data off
        int extraDataMode = intent.getIntExtra("", 0);
        if (extraDataMode != 1) {
            extraDataMode = 0;
        }
        final String hintExtra = intent.getStringExtra("mTK_setHint");
        final int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
        final String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
        final String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");
        String hint = (hintExtra != null) ? hintExtra : ConstantStrings.get("");
        // Example: a margin extra of 10 with a scaledDensity of 2.0 gives 20 px.
        final int keypadMarginPx = (int)(this.density * intent.getIntExtra("mTK_SetKeypadMargin", 0));
        final int topMarginPx = (int)(this.density * intent.getIntExtra("mTK_SetKeypadTopMargin", 0));
        final int highestTopMarginPx = (int)(this.density * intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0));
        // Values outside 30 to 100 fall back to 30, not to the default 40: 20 becomes 30, 150
        // becomes 30, and 55 stays. The rate is the percentage by which character images and text
        // shrink, so 40 keeps 60 percent of the size.
        int reduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
        if (reduceRate < 30 || reduceRate > 100) {
            reduceRate = 30;
        }
        final boolean playResSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
        final int buttonEventListenerType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
        final boolean useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
        final boolean supportSpeakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
        final boolean useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
        final int language = intent.getIntExtra("mTK_Language", 0);
        final boolean useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
        this.hideInputLabel = intent.getBooleanExtra("mTK_popover_inputLabel_hide", false);
        this.preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
        this.hideDelay = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
        this.sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
        this.alertTitle = intent.getStringExtra("mTK_alertdialog_title");
        this.options.keypadType = keypadTypeExtra;
        this.options.inputType = inputType;
        this.options.label = inputLabel;
        this.options.currentKeypadType = keypadTypeExtra;
        this.options.maxLength = maxLength;
        this.options.minLength = minLength;
        this.options.naviCallbackType = extraDataMode;
        this.options.disableSymbol = disableSymbol;
        this.options.disableSpace = disableSpace;
        this.options.sequentialKey = sequencialKey;
        this.options.hint = hint;
        this.options.hintTextSize = hintTextSize;
        this.options.maxLengthMessage = maxLengthMessage;
        this.options.minLengthMessage = minLengthMessage;
        this.options.keypadMargin = keypadMarginPx;
        this.options.keypadTopMargin = topMarginPx;
        this.options.keypadHighestTopMargin = highestTopMarginPx;
        this.options.editCharReduceRate = reduceRate;
        this.options.showCursor = showCursor;
        this.options.disableSymbolMessage = disableSymbolMessage;
        this.options.playResButtonSound = playResSound;
        this.options.buttonEventListenerType = buttonEventListenerType;
        this.options.useTalkBack = useTalkBack;
        this.options.supportSpeakPassword = supportSpeakPassword;
        this.options.useShiftOption = useShiftOption;
        this.options.alertDialogTitle = this.alertTitle;
        this.options.language = language;
        this.options.useClearButton = useClearButton;
        // clearEnabled and keypadMargin mirror the options so that later code reads fields instead
        // of options.
        this.clearEnabled = this.options.useClearButton;
        this.keypadMargin = this.options.keypadMargin;
        // ClearAllData needs both options and charContainer, so it can only run at this point. It
        // also resets the hint and the clear button through updateHintVisibility.
        this.ClearAllData();
        if (this.options.hintTextSize > 0) {
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the input text size follows the user's font
            // scale.
            this.inputField.setTextSize(2, this.options.hintTextSize);
        }
        // Redraws the row from stored data. Image input types decrypt each block and show its
        // glyph or mask, and type 1 draws one blank text view per dummy character.
        if (this.options.dummyData.length() > 0) {
            if (this.options.inputType == 0 || this.options.inputType == 2 || this.options.inputType == 3 || this.options.inputType == 4) {
                this.addCharImages();
            }
            else {
                this.addDummyChars();
            }
        }
        if (this.clearButton != null && this.clearEnabled) {
            this.clearButton.setOnClickListener(this);
        }
        // Without a clear button, the button is set to GONE and the scroll view gets 8 dp side
        // margins (unit 1 is dip) so the row does not touch the edges.
        if (!this.clearEnabled) {
            if (this.clearButton != null) {
                this.clearButton.setVisibility(8);
            }
            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)this.scrollView.getLayoutParams();
            final int sideMargin = (int)TypedValue.applyDimension(1, 8.0f, this.context.getResources().getDisplayMetrics());
            layoutParams.setMargins(sideMargin, 0, sideMargin, 0);
        }
        if (this.keypadView != null) {
            // The keypad stays INVISIBLE until showKeypad or changeOrientation makes it visible
            // again.
            this.keypadView.setVisibility(4);
        }
        if (this.options.playResButtonSound) {
            this.loadKeySound(this.context);
        }
    }
    
    /**
     * Only stores the context, the resources and scaledDensity, and sets field defaults; nothing
     * else works until one of the init methods has run. The QuickAction popup is created here once
     * and reused for every keypad shown later.
     */
    public TransKeyPopOver(final Context context) throws Exception {
        this.emptyString = "";
        this.maxKeypadWidth = 700;
        this.smallKeypadWidth = 200;
        this.mask = 0;
        this.keypadMargin = 0;
        this.shiftActive = false;
        this.toast = null;
        this.clearButton = null;
        this.clearEnabled = true;
        this.preventCapture = false;
        this.hideDelay = 2;
        this.rearrangeKeypad = true;
        this.finished = false;
        this.keypadWidth = 0;
        this.sameKeyEncrypt = true;
        this.hideInputLabel = false;
        this.cachedKey = null;
        this.alertTitle = this.emptyString;
        this.context = context;
        this.resources = context.getResources();
        this.density = context.getResources().getDisplayMetrics().scaledDensity;
        (this.quickAction = new QuickAction(context)).setOnDismissListener(new QuickActionDismissListener(this));
    }
    
    /**
     * Variant of init for callers that already hold the views. The Activity cast happens only when
     * preventCapture is set.
     */
    public void init(final Intent intent, final EditText inputField, final HorizontalScrollView scrollView, final LinearLayout charContainer, final ImageButton clearButton) {
        this.inputField = inputField;
        this.charContainer = charContainer;
        this.scrollView = scrollView;
        this.clearButton = clearButton;
        this.applyIntent(intent);
        if (this.preventCapture && Build.VERSION.SDK_INT >= 14) {
            ((Activity)this.context).getWindow().setFlags(8192, 8192);
        }
    }
    
    /**
     * Replaces the cipher key. It is only valid after init, because the cipher is created in
     * applyIntent, and any cipherData already stored is not re-encrypted.
     */
    public void setSecureKey(final byte[] secureKey) {
        this.cipher.setSecureKey(secureKey);
    }
    
    /**
     * Shows the popup keypad of the given type next to anchor. It makes sure a key exists,
     * optionally clears the input, sizes and rebuilds the keypad, and restores the cursor and
     * hint. It then shows the popup unless the keypad reports that it is unsupported; in that case
     * the input is cleared and nothing is shown.
     */
    public void showKeypad(final int type, final int width, final View anchor, final int position, final int mAnimStyle, final boolean clear) {
        final byte[] secureKey = this.cipher.getSecureKey();
        if (secureKey == null || secureKey.length == 0) {
            this.cipher.generateSecureKey();
        }
        if (this.keypadView != null) {
            this.keypadView.setVisibility(0);
        }
        if (clear) {
            this.ClearAllData();
        }
        // Type and animation style are kept so that changeOrientation can rebuild the same keypad.
        this.keypadType = type;
        this.animStyle = mAnimStyle;
        final Display defaultDisplay = ((WindowManager)this.context.getSystemService(ConstantStrings.get(""))).getDefaultDisplay();
        int maxWidth = this.maxKeypadWidth;
        this.keypadWidth = width;
        if (type == 4) {
            maxWidth = this.smallKeypadWidth;
        }
        // Example: a converted screen width of 800 gives 720, which is capped to 700, or to 200
        // for type 4. A width of 400 gives 360, which is used as it is.
        if (this.keypadWidth == 0) {
            // 90% of the screen width, capped at the maximum keypad width (in dp)
            final float fitWidthDp = (int)(Utils.convertPixelsToDp(defaultDisplay.getWidth(), this.context) * 0.9f);
            final float maxWidthDp = maxWidth;
            this.keypadWidth = (int)Utils.convertDpToPixel(fitWidthDp > maxWidthDp ? maxWidthDp : fitWidthDp, this.context);
        }
        this.rebuildKeypad(type, this.keypadWidth);
        this.resumeCursor();
        this.updateHintVisibility();
        // Animation styles outside 1 to 5 leave QuickAction's current style unchanged.
        if (mAnimStyle >= 1 && mAnimStyle <= 5) {
            this.quickAction.setAnimStyle(mAnimStyle);
        }
        if (!this.keypadView.isSupported()) {
            this.ClearAllData();
            return;
        }
        // The label view is looked up by resource identifier inside the popup root and may be
        // absent, hence the null checks.
        final TextView textView = (TextView)this.quickAction.getRootView().findViewById(this.resources.getIdentifier(RecycleUtils.get(""), ConstantStrings.get(""), this.context.getPackageName()));
        if (this.hideInputLabel) {
            if (textView != null) {
                textView.setText(this.options.label);
                textView.setVisibility(8);
            }
        }
        else if (textView != null) {
            textView.setText(this.options.label);
        }
        this.quickAction.show(anchor, position, this.keypadWidth);
        this.finished = false;
    }
    
    /**
     * Returns the cipher's current key, which applyIntent, showKeypad or setSecureKey may have
     * set.
     */
    public byte[] getSecureKey() {
        return this.cipher.getSecureKey();
    }
    
    public void setTransKeyListener(final ITransKeyActionListener listener) {
        this.listener = listener;
    }
    
    public void setTransKeyListenerEx(final ITransKeyActionListenerEx exListener) {
        this.exListener = exListener;
    }
    
    /**
     * Fills the result intent. With input present, it adds the hex cipher data, a digest-prefixed
     * copy, a padded digest-prefixed copy, the dummy text, the key, the length and the combined
     * secure data. With no input, the data extras are empty strings and the length is 0, but the
     * key is still included.
     */
    private void putResultData(final Intent intent) {
        if (this.options.dummyData.length() > 0) {
            String cipherHex = TransKeyCipher.asHexString(this.options.cipherData);
            intent.putExtra("mTK_cipherData", cipherHex);
            final byte[] secureKey = this.cipher.getSecureKey();
            // The digest comes from ConstantStrings.computeMac over the lowercased hex with the
            // current key, and its hex form is placed in front of the cipher hex.
            final String digestHex = TransKeyCipher.asHexString(ConstantStrings.computeMac(cipherHex.toLowerCase(), secureKey, 16));
            intent.putExtra("mTK_cipherDataEx", new StringBuilder().insert(0, digestHex).append(cipherHex).toString());
            // pad the cipher data up to the maximum length with encrypted random blocks
            if (this.options.dataLength > 0 && this.options.dataLength < this.options.maxLength) {
                for (int padCount = this.options.maxLength - this.options.dataLength, i = 0; i < padCount; ++i) {
                    final byte[] block = new byte[16];
                    // The first two bytes stay zero. When decoded through addCharImages, such a
                    // block gives mode -1 and falls into the default branch of the switch.
                    block[0] = 0;
                    block[1] = 0;
                    try {
                        final byte[] randomBytes = new byte[14];
                        SecureRandom.getInstance(RecycleUtils.get("")).nextBytes(randomBytes);
                        System.arraycopy(randomBytes, 0, block, 2, 14);
                    }
                    catch (NoSuchAlgorithmException ex) {
                        final byte[] randomBytes = new byte[14];
                        new SecureRandom().nextBytes(randomBytes);
                        System.arraycopy(randomBytes, 0, block, 2, 14);
                        ex.printStackTrace();
                    }
                    final String blockHex = Utils.byteArrayToHex(this.cipher.encryptData(block, 16));
                    cipherHex = new StringBuilder().insert(0, cipherHex).append(blockHex).toString();
                }
            }
            // The padded form gets its own digest computed over the padded hex; it does not reuse
            // digestHex.
            final String paddedDigestHex = TransKeyCipher.asHexString(ConstantStrings.computeMac(cipherHex.toLowerCase(), secureKey, 16));
            intent.putExtra("mTK_cipherDataExPadding", new StringBuilder().insert(0, paddedDigestHex).append(cipherHex).toString());
            intent.putExtra("mTK_dummyData", this.options.dummyData);
            intent.putExtra("mTK_secureKey", this.cipher.getSecureKey());
            intent.putExtra("mTK_dataLength", this.options.dataLength);
            // The secure data is a fixed prefix, then the key as hex, then the unpadded cipher
            // hex.
            intent.putExtra("mTK_secureData", new StringBuilder().insert(0, ConstantStrings.get("")).append(TransKeyCipher.asHexString(this.cipher.getSecureKey())).append(TransKeyCipher.asHexString(this.options.cipherData)).toString());
            // The common key data and its digest-prefixed form are added only when
            // naviCallbackType is 1, in both branches.
            if (this.options.naviCallbackType == 1) {
                final String commonKeyData = this.getCommonKeyData();
                final String commonDigestHex = TransKeyCipher.asHexString(ConstantStrings.computeMac(commonKeyData.toLowerCase(), secureKey, 16));
                final String commonData = new StringBuilder().insert(0, commonDigestHex).append(commonKeyData).toString();
                intent.putExtra("", commonKeyData);
                intent.putExtra("", commonData);
            }
        }
        else {
            intent.putExtra("mTK_cipherData", emptyString);
            intent.putExtra("mTK_secureKey", this.cipher.getSecureKey());
            intent.putExtra("mTK_dummyData", emptyString);
            intent.putExtra("mTK_dataLength", 0);
            intent.putExtra("mTK_secureData", emptyString);
            intent.putExtra("mTK_cipherDataEx", emptyString);
            if (this.options.naviCallbackType == 1) {
                final byte[] secureKey = this.cipher.getSecureKey();
                final String commonKeyData = this.getCommonKeyData();
                final String commonDigestHex = TransKeyCipher.asHexString(ConstantStrings.computeMac(commonKeyData.toLowerCase(), secureKey, 16));
                final String commonData = new StringBuilder().insert(0, commonDigestHex).append(commonKeyData).toString();
                intent.putExtra("", commonKeyData);
                intent.putExtra("", commonData);
            }
        }
    }
    
    /**
     * Removes the newest character from the row and from the encrypted state. The cursor pair is
     * taken off first, so that the last child removed is the character itself. The cursor is then
     * re-added and the row scrolled to the end. On an empty row only the cursor is restored.
     */
    private void deleteLastChar() {
        String value;
        // Type 1 text rows and image rows go through the same view steps here.
        if (this.options.inputType != 0 && this.options.inputType != 2 && this.options.inputType != 3 && this.options.inputType != 4) {
            this.handler.removeCallbacks(this.hideRunnable);
            if (this.options.showCursor) {
                this.removeCursor(this.charContainer);
            }
            int childCount = this.charContainer.getChildCount();
            if (childCount > 0) {
                this.charContainer.removeViewAt(childCount - 1);
                if (this.options.showCursor) {
                    this.addCursor(this.charContainer, this.context);
                }
                this.scrollToEnd();
            }
            else if (childCount == 0 && this.options.showCursor) {
                this.addCursor(this.charContainer, this.context);
            }
        }
        else {
            this.handler.removeCallbacks(this.hideRunnable);
            if (this.options.showCursor) {
                this.removeCursor(this.charContainer);
            }
            final int childCount = this.charContainer.getChildCount();
            if (childCount > 0) {
                this.charContainer.removeViewAt(childCount - 1);
                if (this.options.showCursor) {
                    this.addCursor(this.charContainer, this.context);
                }
                this.scrollToEnd();
            }
            else if (childCount == 0 && this.options.showCursor) {
                this.addCursor(this.charContainer, this.context);
            }
        }
        if (this.options.dummyData.length() > 0) {
            try {
                if (this.options.dataLength > 1) {
                    // Example: with dataLength 3, the first 32 of 48 bytes are kept and dataLength
                    // becomes 2. With dataLength 1, cipherData becomes null and the length 0.
                    final byte[] shortened = new byte[16 * (this.options.dataLength - 1)];
                    System.arraycopy(this.options.cipherData, 0, shortened, 0, 16 * (this.options.dataLength - 1));
                    this.options.cipherData = shortened;
                    this.options.dataLength--;
                }
                else {
                    this.options.cipherData = null;
                    this.options.dataLength = 0;
                }
            }
            catch (Exception ex) {
                this.completeWithError(ex.getMessage());
                if (Global.debug) {
                    Log.d(RecycleUtils.get(""), ex.getStackTrace().toString());
                }
                return;
            }
            // dummyData loses its last character so that its length keeps matching dataLength.
            value = this.options.dummyData.substring(0, this.options.dummyData.length() - 1);
            this.options.dummyData = value;
        }
    }
    
    /**
     * Rebuilds and reshows the popup after a rotation, using the stored keypadType and animStyle
     * and keeping the current input. A width of 0 is derived again from the new screen width.
     * Unlike showKeypad, it always shows the label, whatever hideInputLabel says.
     */
    public void changeOrientation(final View anchor, final int position, final int width) {
        final WindowManager windowManager = (WindowManager)this.context.getSystemService(ConstantStrings.get(""));
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Debug builds log the new screen width and height.
        if (Global.debug) {
            Log.d(RecycleUtils.get(""), new StringBuilder().insert(0, ConstantStrings.get("")).append(screenWidth).append(RecycleUtils.get("")).append(screenHeight).toString());
        }
        final byte[] secureKey = this.cipher.getSecureKey();
        if (secureKey == null || secureKey.length == 0) {
            this.cipher.generateSecureKey();
        }
        if (this.keypadView != null) {
            this.keypadView.setVisibility(0);
        }
        final Display defaultDisplay = ((WindowManager)this.context.getSystemService(ConstantStrings.get(""))).getDefaultDisplay();
        int maxWidth = this.maxKeypadWidth;
        this.keypadWidth = width;
        if (this.keypadType == 4) {
            maxWidth = this.smallKeypadWidth;
        }
        if (this.keypadWidth == 0) {
            final float fitWidthDp = (int)(Utils.convertPixelsToDp(defaultDisplay.getWidth(), this.context) * 0.9f);
            final float maxWidthDp = maxWidth;
            this.keypadWidth = (int)Utils.convertDpToPixel(fitWidthDp > maxWidthDp ? maxWidthDp : fitWidthDp, this.context);
        }
        this.rebuildKeypad(this.keypadType, this.keypadWidth);
        this.resumeCursor();
        this.updateHintVisibility();
        if (this.animStyle >= 1 && this.animStyle <= 5) {
            this.quickAction.setAnimStyle(this.animStyle);
        }
        if (!this.keypadView.isSupported()) {
            this.ClearAllData();
            return;
        }
        ((TextView)this.quickAction.getRootView().findViewById(this.resources.getIdentifier(RecycleUtils.get(""), ConstantStrings.get(""), this.context.getPackageName()))).setText(this.options.label);
        this.quickAction.show(anchor, position, this.keypadWidth);
        this.finished = false;
    }
    
    /**
     * Recreates the row from cipherData by decrypting each 16-byte block. Types 2 and 3 draw the
     * mask for every character except the last, and the remaining characters are decoded. In
     * decoding, byte 0 minus 1 chooses a KeypadView.keyCodes table, byte 1 minus 1 is the index,
     * and DEC_WORD turns the table entry into a char.
     */
    private void addCharImages() {
        final byte[] block = new byte[16];
        if (this.options.dataLength > 0) {
            for (int i = 0; i < this.options.dataLength; ++i) {
                Drawable drawable;
                if ((this.options.inputType == 2 || this.options.inputType == 3) && i != this.options.dataLength - 1) {
                    drawable = this.context.getResources().getDrawable(this.context.getResources().getIdentifier(TransKeyPopOver.inputPasswordResName, RecycleUtils.get(""), this.context.getPackageName()));
                }
                else {
                    System.arraycopy(this.options.cipherData, 16 * i, block, 0, 16);
                    final byte[] decrypted = this.cipher.decryptData(block, 16);
                    // Example: a block stored from keypad type 5 with keyCode 12 holds 6 and 13,
                    // so mode is 5 and keyIndex 12 reads keyCodes5[12]. Any mode outside 4 to 9
                    // gives 0.
                    final int mode = decrypted[0] - 1;
                    int keyIndex = decrypted[1] - 1;
                    int encodedChar;
                    switch (mode) {
                        case 4: {
                            encodedChar = KeypadView.keyCodes4[keyIndex];
                            break;
                        }
                        case 5: {
                            encodedChar = KeypadView.keyCodes5[keyIndex];
                            break;
                        }
                        case 6: {
                            encodedChar = KeypadView.keyCodes6[keyIndex];
                            break;
                        }
                        case 7: {
                            encodedChar = KeypadView.keyCodes7[keyIndex];
                            break;
                        }
                        case 8: {
                            encodedChar = KeypadView.keyCodes8[keyIndex];
                            break;
                        }
                        case 9: {
                            encodedChar = KeypadView.keyCodes9[keyIndex];
                            break;
                        }
                        default: {
                            encodedChar = 0;
                            break;
                        }
                    }
                    final char ch = (char)TransKeyCipher.DEC_WORD(encodedChar);
                    String value;
                    // The drawable name is a prefix followed by an offset: 'c' gives
                    // charDrawableNames[0] followed by 2, and 'C' gives charDrawableNames[1]
                    // followed by 2. Digits append the key index, not the digit's value.
                    if (Character.isLowerCase(ch)) {
                        value = new StringBuilder().insert(0, TransKeyPopOver.charDrawableNames[0]).append(ch - 'a').toString();
                    }
                    else if (Character.isUpperCase(ch)) {
                        value = new StringBuilder().insert(0, TransKeyPopOver.charDrawableNames[1]).append(ch - 'A').toString();
                    }
                    else if (Character.isDigit(ch)) {
                        value = new StringBuilder().insert(0, TransKeyPopOver.charDrawableNames[2]).append(keyIndex).toString();
                    }
                    else if (Character.isSpace(ch)) {
                        value = ConstantStrings.get("");
                    }
                    else if (keyIndex >= 10 && keyIndex < 21) {
                        value = new StringBuilder().insert(0, TransKeyPopOver.charDrawableNames[2]).append(keyIndex).toString();
                    }
                    else {
                        if (keyIndex >= 21) {
                            keyIndex -= 11;
                        }
                        value = new StringBuilder().insert(0, TransKeyPopOver.charDrawableNames[3]).append(keyIndex).toString();
                    }
                    drawable = this.context.getResources().getDrawable(this.context.getResources().getIdentifier(value, RecycleUtils.get(""), this.context.getPackageName()));
                }
                final ImageView imageView = new SecureCharImageView(this, this.context);
                // On API 3 and older, the view gets wrap-content params with a 7 px top margin.
                // The sized params below replace them when a reduce rate is set.
                if (Build.VERSION.SDK_INT <= 3) {
                    final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams.topMargin = 7;
                    imageView.setLayoutParams(layoutParams);
                }
                // Example: an intrinsic size of 50 by 60, rate 40 and scale rate 1.0 give 30 by
                // 36.
                if (this.options.editCharReduceRate > 0) {
                    final int imageWidth = (int)(drawable.getIntrinsicWidth() * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getEditCharScaleRate());
                    final int imageHeight = (int)(drawable.getIntrinsicHeight() * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getEditCharScaleRate());
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
                }
                imageView.setImageDrawable(drawable);
                this.charContainer.addView(imageView);
            }
        }
    }
    
    /**
     * Appends one blank black text view (-16777216 is opaque black) for input type 1 and keeps the
     * cursor pair last. Example size: an EditText text size of 40 at rate 40 and scale rate 1.0
     * gives 40 times 60/100 = 24.
     */
    private void addPlainChar(final KeypadKey keypadKey) {
        if (this.options.showCursor) {
            this.removeCursor(this.charContainer);
        }
        final TextView textView = new PlainCharView(this, this.context);
        textView.setText("");
        textView.setTextColor(-16777216);
        final float textSize = this.inputField.getTextSize();
        if (this.options.editCharReduceRate > 0) {
            textView.setTextSize(textSize * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getScaleRate());
        }
        else {
            textView.setTextSize(textSize);
        }
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        // A right gap of 3 units times scaledDensity separates the characters.
        layoutParams.rightMargin = (int)(this.density * 3.0f);
        textView.setLayoutParams(layoutParams);
        this.charContainer.addView(textView);
        if (this.options.showCursor) {
            this.addCursor(this.charContainer, this.context);
        }
        // Removing before posting restarts the timer, so only the most recent key press's delay
        // counts.
        if (!this.options.maskImmediately) {
            this.handler.removeCallbacks(this.hideRunnable);
            if (this.options.inputType != 4) {
                this.handler.postDelayed(this.hideRunnable, this.hideDelay * 1000);
            }
        }
    }
    
    /**
     * Dispatches keypad events by keyCode. -8 deletes, -6 shifts, -5 finishes, -10 cancels, -1
     * switches or rebuilds the keypad, -2 opens symbols and -3 goes back. Every other code goes to
     * handleKey, except -4 when disableSpace is set. Done and cancel return early; the other paths
     * end with the sound and a hint refresh.
     */
    @Override
    public void onKey(final KeypadKey keypadKey) {
        if (keypadKey.keyCode == -8) {
            this.deleteLastChar();
            if (this.exListener != null) {
                this.exListener.input(1);
            }
        }
        else if (keypadKey.keyCode == -6) {
            this.toggleShift();
        }
        else {
            if (keypadKey.keyCode == -5) {
                // Done is refused while the input is too short. For example, with minLength 6 and
                // 4 characters entered, the alert appears and the keypad stays open.
                if (this.options.minLength > 0 && this.options.dataLength < this.options.minLength) {
                    this.showMinLengthAlert();
                    return;
                }
                if (this.options.showCursor) {
                    this.removeCursor(this.charContainer);
                }
                // For done, finished is set and the input is kept after the callback. For cancel,
                // cancelWithMessage sees finished and clears the input.
                this.finished = true;
                this.quickAction.dismiss();
                this.completeWithError(null);
                this.playSound(keypadKey);
                return;
            }
            if (keypadKey.keyCode == -10) {
                if (this.options.showCursor) {
                    this.removeCursor(this.charContainer);
                }
                this.finished = true;
                this.quickAction.dismiss();
                this.cancelWithMessage(null);
                return;
            }
            if (keypadKey.keyCode == -1) {
                // Without sequentialKey, the current type is rebuilt as a new keypad view. With
                // it, the key swaps letter families: 5 or 6 goes to 7, and 7 or 8 goes to 5. Other
                // types do not change.
                if (!this.options.sequentialKey) {
                    this.showKeypadType(this.keypadView.type);
                }
                else if (this.keypadView.type == 5 || this.keypadView.type == 6) {
                    this.showKeypadType(7);
                }
                else if (this.keypadView.type == 7 || this.keypadView.type == 8) {
                    this.showKeypadType(5);
                }
            }
            else if (keypadKey.keyCode == -2) {
                if (!this.options.disableSymbol) {
                    // The type to return to is remembered for key -3; pressing the key while
                    // already on the symbol keypad (9) does nothing.
                    if (this.keypadView.type != 9) {
                        this.options.previousKeypadType = this.keypadView.type;
                        this.showKeypadType(9);
                    }
                }
                else {
                    // When symbols are disabled, an alert appears instead. With a title, the
                    // message becomes the body; otherwise the message becomes the title.
                    String value = ConstantStrings.get("");
                    if (this.options.disableSymbolMessage != null && this.options.disableSymbolMessage.length() > 0) {
                        value = this.options.disableSymbolMessage;
                    }
                    if (this.alertTitle != null && this.alertTitle.length() > 0) {
                        new AlertDialog.Builder(this.context).setTitle(this.alertTitle).setMessage(value).setPositiveButton(RecycleUtils.get(""), new AlertOkListener(this)).show();
                    }
                    else {
                        new AlertDialog.Builder(this.context).setTitle(value).setPositiveButton(ConstantStrings.get(""), new AlertCancelListener(this)).show();
                    }
                }
            }
            else if (keypadKey.keyCode == -3) {
                // A previousKeypadType of 0 means no symbol switch has happened yet, so key -3
                // falls back to keypad 5.
                if (this.options.previousKeypadType == 0) {
                    this.options.previousKeypadType = 5;
                }
                this.showKeypadType(this.options.previousKeypadType);
            }
            else {
                // A disabled space key is swallowed with no sound and no hint update.
                if (this.options.disableSpace && keypadKey.keyCode == -4) {
                    return;
                }
                // The extended listener is notified only when handleKey reports true.
                if (this.handleKey(keypadKey) && this.exListener != null) {
                    this.exListener.input(0);
                }
            }
        }
        this.playSound(keypadKey);
        this.updateHintVisibility();
    }
    
    /**
     * Encrypts one key press and appends it to the row. Only non-negative codes and -4 are stored;
     * other codes skip to the shift step and still return true. It returns false when the input is
     * full or encryption fails.
     */
    private boolean handleKey(final KeypadKey keypadKey) {
        if (keypadKey.keyCode >= 0 || keypadKey.keyCode == -4) {
            // At maxLength, it returns false quietly when no message is set. Otherwise it shows a
            // long toast (duration 1), centred horizontally (gravity 1) and raised by a tenth of
            // the keypad height.
            if (this.options.maxLength <= this.options.dataLength) {
                if (this.options.maxLengthMessage == null) {
                    return false;
                }
                if (this.options.maxLengthMessage.length() == 0) {
                    return false;
                }
                if (this.toast != null) {
                    this.toast.setText(this.options.maxLengthMessage);
                }
                else {
                    this.toast = Toast.makeText(this.context, this.options.maxLengthMessage, 1);
                }
                this.toast.setGravity(1, 0, 0 - this.keypadView.metrics.height / 10);
                this.toast.show();
                return false;
            }
            // plain block: keypad mode, key index and 14 random bytes
            final byte[] block = new byte[16];
            // Example: keypad type 7 and keyCode 0 store 8 and 1 in the first two bytes.
            block[0] = (byte)(this.keypadView.type + 1);
            block[1] = (byte)(keypadKey.keyCode + 1);
            if (this.sameKeyEncrypt) {
                try {
                    final byte[] randomBytes = new byte[14];
                    SecureRandom.getInstance(ConstantStrings.get("")).nextBytes(randomBytes);
                    System.arraycopy(randomBytes, 0, block, 2, 14);
                }
                catch (NoSuchAlgorithmException ex) {
                    final byte[] randomBytes = new byte[14];
                    new SecureRandom().nextBytes(randomBytes);
                    System.arraycopy(randomBytes, 0, block, 2, 14);
                    ex.printStackTrace();
                }
            }
            // Space overwrites the first two bytes with the fixed values 6 and 37, whatever keypad
            // is showing. addCharImages decodes this as mode 5 and index 36.
            if (keypadKey.keyCode == -4) {
                block[0] = 6;
                block[1] = 37;
            }
            try {
                final byte[] encrypted = this.cipher.encryptData(block, 16);
                // Example: with 2 characters stored, 32 bytes plus the new block make 48 and
                // dataLength becomes 3. cipherData stays at 16 times dataLength bytes as long as
                // encryptData returns 16 bytes.
                if (this.options.dataLength > 0) {
                    final byte[] combined = new byte[16 * (this.options.dataLength + 1)];
                    System.arraycopy(this.options.cipherData, 0, combined, 0, this.options.cipherData.length);
                    System.arraycopy(encrypted, 0, combined, this.options.cipherData.length, encrypted.length);
                    this.options.cipherData = combined;
                }
                else {
                    this.options.cipherData = encrypted;
                }
                this.options.dataLength++;
            }
            catch (Exception ex) {
                // If encryption fails, the key is not stored and the listener gets a done intent
                // with the error message.
                this.completeWithError(ex.getMessage());
                if (Global.debug) {
                    Log.d(RecycleUtils.get(""), ex.getStackTrace().toString());
                }
                return false;
            }
            this.playKeySound(keypadKey);
            // Each stored key adds one random printable character, so dummyData.length() matches
            // dataLength and serves as the has-input test elsewhere.
            final char dummyChar = this.randomPrintableChar(keypadKey.keyCode);
            this.options.dummyData = this.options.dummyData + dummyChar;
            if (this.options.inputType != 0 && this.options.inputType != 2 && this.options.inputType != 3 && this.options.inputType != 4) {
                this.addPlainChar(keypadKey);
            }
            else {
                this.addKeyImage(keypadKey);
            }
        }
        // One-shot shift: unless shift is locked, a shifted keypad (6 or 8) drops back to its
        // unshifted form (5 or 7) after each key.
        if (this.options.useShiftOption && !this.shiftActive) {
            if (this.keypadView.type == 6) {
                this.showKeypadType(5);
            }
            else if (this.keypadView.type == 8) {
                this.showKeypadType(7);
            }
        }
        return true;
    }
    
    /**
     * Appends the cursor as two children: a CursorView 2 px wide at full height, then an INVISIBLE
     * mask image. The mask image keeps its layout space, so an empty row keeps the height of a
     * masked character. removeCursor depends on this pair order.
     */
    private void addCursor(final LinearLayout linearLayout, final Context context) {
        final CursorView cursorView = new CursorView(context);
        cursorView.setLayoutParams(new LinearLayout.LayoutParams(2, -1));
        linearLayout.addView(cursorView);
        final Drawable drawable = this.context.getResources().getDrawable(this.context.getResources().getIdentifier(TransKeyPopOver.inputPasswordResName, RecycleUtils.get(""), this.context.getPackageName()));
        final ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        if (this.options.editCharReduceRate > 0) {
            int imageWidth = (int)(drawable.getIntrinsicWidth() * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getEditCharScaleRate());
            int imageHeight = (int)(drawable.getIntrinsicHeight() * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getEditCharScaleRate());
            final float fieldHeight = this.inputField.getHeight();
            final float scaledHeight = imageHeight;
            // Example: an image height of 60 in a field 40 tall gives shrink = 0.75 times 40/60 =
            // 0.5, so the image becomes 30 tall and half as wide. Oversized images end at three
            // quarters of the field height.
            if (scaledHeight > fieldHeight) {
                final double heightValue = imageHeight;
                Double.isNaN(heightValue);
                final float shrink = (float)(0.75 * fieldHeight / heightValue);
                imageWidth = (int)(imageWidth * shrink);
                imageHeight = (int)(shrink * scaledHeight);
            }
            imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
        }
        imageView.setVisibility(4);
        linearLayout.addView(imageView);
    }
    
    /**
     * Masks the previous character (types 2, 3 and 4), then appends an image for the pressed key.
     * The image name comes from ITranskeyCommon.getKeyName, and type 3 draws the mask instead, so
     * its glyphs never appear. The image is then masked at once when maskImmediately is set;
     * otherwise the hide timer restarts, except for type 4. The cursor pair goes back on last.
     */
    private void addKeyImage(final KeypadKey keypadKey) {
        this.replaceLastChar();
        final String value = ITranskeyCommon.getKeyName(this.keypadView.type, keypadKey.keyCode);
        final Drawable drawable = this.context.getResources().getDrawable(this.context.getResources().getIdentifier(value, ConstantStrings.get(""), this.context.getPackageName()));
        Drawable drawable2 = drawable;
        if (this.options.inputType == 3) {
            drawable2 = this.context.getResources().getDrawable(this.context.getResources().getIdentifier(TransKeyPopOver.inputPasswordResName, RecycleUtils.get(""), this.context.getPackageName()));
        }
        if (this.options.showCursor) {
            this.removeCursor(this.charContainer);
        }
        final ImageView imageView = new KeyImageView(this, this.context);
        if (Build.VERSION.SDK_INT <= 3) {
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.topMargin = 7;
            imageView.setLayoutParams(layoutParams);
        }
        if (this.options.editCharReduceRate > 0) {
            final int imageWidth = (int)(drawable2.getIntrinsicWidth() * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getEditCharScaleRate());
            final int imageHeight = (int)(drawable2.getIntrinsicHeight() * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getEditCharScaleRate());
            final float fieldHeight = this.inputField.getHeight();
            int finalHeight = imageHeight;
            int finalWidth = imageWidth;
            // Same 75 percent field-height cap as in addCursor: height 60 in a 40 field becomes
            // 30, and the width is scaled by the same 0.5.
            if (imageHeight > fieldHeight) {
                final double heightValue = imageHeight;
                Double.isNaN(heightValue);
                final float shrink = (float)(0.75 * fieldHeight / heightValue);
                finalWidth = (int)(imageWidth * shrink);
                finalHeight = (int)(imageHeight * shrink);
            }
            imageView.setLayoutParams(new LinearLayout.LayoutParams(finalWidth, finalHeight));
        }
        imageView.setImageDrawable(drawable2);
        this.charContainer.addView(imageView);
        if (this.options.maskImmediately) {
            this.replaceLastChar();
        }
        else {
            this.handler.removeCallbacks(this.hideRunnable);
            if (this.options.inputType != 4) {
                this.handler.postDelayed(this.hideRunnable, this.hideDelay * 1000);
            }
        }
        if (this.options.showCursor) {
            this.addCursor(this.charContainer, this.context);
        }
    }
    
    /**
     * Shift moves from 5 to 6 and from 7 to 8. On 6 or 8 with useShiftOption, the first press
     * locks shift and the second unlocks it and drops back. Without the option, a press simply
     * drops back. Types 4 and 9 ignore shift.
     */
    private void toggleShift() {
        switch (this.keypadView.type) {
            case 5: {
                this.showKeypadType(6);
                break;
            }
            case 6: {
                if (this.options.useShiftOption) {
                    if (!this.shiftActive) {
                        this.shiftActive = true;
                        this.showKeypadType(6);
                        break;
                    }
                    this.shiftActive = false;
                    this.showKeypadType(5);
                    break;
                }
                else {
                    this.showKeypadType(5);
                    break;
                }
            }
            case 7: {
                this.showKeypadType(8);
                break;
            }
            case 8: {
                if (this.options.useShiftOption) {
                    if (!this.shiftActive) {
                        this.shiftActive = true;
                        this.showKeypadType(8);
                        break;
                    }
                    this.shiftActive = false;
                    this.showKeypadType(7);
                    break;
                }
                else {
                    this.showKeypadType(7);
                    break;
                }
            }
        }
    }
    
    /**
     * Redraws one blank text view per dummyData character, at the same reduced size as
     * addPlainChar, and then adds the cursor pair.
     */
    private void addDummyChars() {
        if (this.options.dummyData.length() > 0) {
            for (int i = 0; i < this.options.dummyData.length(); ++i) {
                final TextView textView = new DummyCharView(this, this.context);
                textView.setText("");
                textView.setTextColor(-16777216);
                final float textSize = this.inputField.getTextSize();
                if (this.options.editCharReduceRate > 0) {
                    textView.setTextSize(textSize * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getScaleRate());
                }
                else {
                    textView.setTextSize(textSize);
                }
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.rightMargin = (int)(this.density * 3.0f);
                textView.setLayoutParams(layoutParams);
                this.charContainer.addView(textView);
            }
            if (this.options.showCursor) {
                this.addCursor(this.charContainer, this.context);
            }
        }
    }
    
    /**
     * Stores the flag and applies it immediately; rebuildKeypad applies the stored value again
     * before every build.
     */
    public void setReArrangeKeapad(final boolean rearrangeKeypad) {
        this.rearrangeKeypad = rearrangeKeypad;
        Utils.setReArrangeKeypad(this.context, rearrangeKeypad);
    }
    
    /**
     * Replaces the keypad view with a new KeypadViewPopover for the type. Type 4 uses a shorter
     * constructor without margins, disableSymbol or shift state, and it skips the visibility and
     * currentKeypadType updates. For types outside 4 to 9, no new view is built and the previous
     * view is shown again. The popup's single action item is then swapped for the current view.
     */
    private void rebuildKeypad(final int type, final int width) {
        Utils.setReArrangeKeypad(this.context, this.rearrangeKeypad);
        if (this.keypadView != null) {
            this.keypadView.setVisibility(4);
        }
        if (type == 4) {
            (this.keypadView = new KeypadViewPopover(this.context, 4, 2, this.options.dataLength, this.options.sequentialKey, width, this.options.playResButtonSound, this.options.buttonEventListenerType, this.options.keypadTopMargin, this.options.keypadHighestTopMargin, this.options.useTalkBack, this.options.supportSpeakPassword, this.options.language)).setKeypadActionListener(this);
            // keyImages[0] is updated only for types 4 and 5.
            this.options.keyImages[0] = this.keypadView.keyImage;
        }
        else {
            if (type == 5) {
                (this.keypadView = new KeypadViewPopover(this.context, 5, 5, this.options.dataLength, this.options.sequentialKey, this.keypadMargin, this.options.keypadTopMargin, this.options.keypadHighestTopMargin, this.options.disableSymbol, width, this.options.playResButtonSound, this.options.buttonEventListenerType, this.options.useTalkBack, this.options.supportSpeakPassword, this.shiftActive, this.options.language)).setKeypadActionListener(this);
                this.options.keyImages[0] = this.keypadView.keyImage;
            }
            else if (type == 6) {
                (this.keypadView = new KeypadViewPopover(this.context, 6, 5, this.options.dataLength, this.options.sequentialKey, this.keypadMargin, this.options.keypadTopMargin, this.options.keypadHighestTopMargin, this.options.disableSymbol, width, this.options.playResButtonSound, this.options.buttonEventListenerType, this.options.useTalkBack, this.options.supportSpeakPassword, this.shiftActive, this.options.language)).setKeypadActionListener(this);
            }
            else if (type == 7) {
                (this.keypadView = new KeypadViewPopover(this.context, 7, 5, this.options.dataLength, this.options.sequentialKey, this.keypadMargin, this.options.keypadTopMargin, this.options.keypadHighestTopMargin, this.options.disableSymbol, width, this.options.playResButtonSound, this.options.buttonEventListenerType, this.options.useTalkBack, this.options.supportSpeakPassword, this.shiftActive, this.options.language)).setKeypadActionListener(this);
            }
            else if (type == 8) {
                (this.keypadView = new KeypadViewPopover(this.context, 8, 5, this.options.dataLength, this.options.sequentialKey, this.keypadMargin, this.options.keypadTopMargin, this.options.keypadHighestTopMargin, this.options.disableSymbol, width, this.options.playResButtonSound, this.options.buttonEventListenerType, this.options.useTalkBack, this.options.supportSpeakPassword, this.shiftActive, this.options.language)).setKeypadActionListener(this);
            }
            else if (type == 9) {
                (this.keypadView = new KeypadViewPopover(this.context, 9, 5, this.options.dataLength, this.options.sequentialKey, this.keypadMargin, this.options.keypadTopMargin, this.options.keypadHighestTopMargin, this.options.disableSymbol, width, this.options.playResButtonSound, this.options.buttonEventListenerType, this.options.useTalkBack, this.options.supportSpeakPassword, this.shiftActive, this.options.language)).setKeypadActionListener(this);
            }
            this.keypadView.setVisibility(0);
            this.options.currentKeypadType = this.keypadView.type;
        }
        this.quickAction.removeAllActionItem();
        this.quickAction.addActionItem(this.keypadView);
    }
    
    /**
     * With no input, the hint is shown and an enabled clear button is INVISIBLE. With input, the
     * hint is emptied and the button is VISIBLE. The space key refresh is skipped once dataLength
     * has reached maxLength.
     */
    private void updateHintVisibility() {
        if (this.options.dataLength == 0) {
            if (this.inputField != null) {
                this.inputField.setHint(this.options.hint);
            }
            if (this.clearButton != null && this.clearEnabled) {
                this.clearButton.setVisibility(4);
            }
        }
        else {
            if (this.inputField != null) {
                this.inputField.setHint("");
            }
            if (this.clearButton != null && this.clearEnabled) {
                this.clearButton.setVisibility(0);
            }
        }
        if (this.options.maxLength <= this.options.dataLength) {
            return;
        }
        this.updateSpaceKey();
    }
    
    /**
     * Finds the first CursorView and removes it together with the child after it, which is the
     * spacer from addCursor, and reports whether one was found. Only one pair goes per call.
     */
    private boolean removeCursor(final LinearLayout linearLayout) {
        final int childCount = linearLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final View child = linearLayout.getChildAt(i);
            final int next = i + 1;
            // getChildAt returns null past the last index, so a cursor at the end without a spacer
            // is still removed.
            final View nextChild = linearLayout.getChildAt(next);
            if (child instanceof CursorView) {
                linearLayout.removeView(child);
                if (nextChild != null) {
                    linearLayout.removeView(nextChild);
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Parses hex two digits per byte, so "0aff" becomes {10, -1}. An odd length throws
     * StringIndexOutOfBoundsException at the last charAt(i + 1).
     */
    public byte[] toByteArray(final String hex) {
        final int length = hex.length();
        final byte[] bytes = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte)((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return bytes;
    }
    
    /**
     * Also the normal completion path. A null or empty message sends listener.done with only the
     * result, and a non-empty message adds mTK_error 0 and mTK_errorMessage. The newest character
     * is masked and the timer stopped even when no listener is set. The input is not cleared.
     */
    private void completeWithError(final String message) {
        if (this.options.showCursor) {
            this.removeCursor(this.charContainer);
        }
        this.replaceLastChar();
        this.handler.removeCallbacks(this.hideRunnable);
        if (this.listener != null) {
            final Intent intent = new Intent();
            if (message != null && message.length() > 0) {
                intent.putExtra("mTK_error", 0);
                intent.putExtra("mTK_errorMessage", message);
            }
            this.putResultData(intent);
            this.listener.done(intent);
        }
    }
    
    /**
     * Masks the newest character for input types 2, 3 and 4. The cursor pair comes off, the last
     * child becomes a ReplacedCharView with the mask drawable, and the cursor is re-added only if
     * one was removed. On an empty row nothing changes.
     */
    final void replaceLastChar() {
        if (this.options.inputType != 2 && this.options.inputType != 3 && this.options.inputType != 4) {
            return;
        }
        boolean cursorRemoved = false;
        if (this.options.showCursor) {
            cursorRemoved = this.removeCursor(this.charContainer);
        }
        final int childCount = this.charContainer.getChildCount();
        if (childCount > 0) {
            if (this.options.inputType == 4) {
                if (childCount >= 1) {
                    this.charContainer.removeViewAt(childCount - 1);
                }
            }
            else {
                this.charContainer.removeViewAt(childCount - 1);
            }
            final Drawable drawable = this.context.getResources().getDrawable(this.context.getResources().getIdentifier(TransKeyPopOver.inputPasswordResName, ConstantStrings.get(""), this.context.getPackageName()));
            final ImageView imageView = new ReplacedCharView(this, this.context);
            if (this.options.editCharReduceRate > 0) {
                int imageWidth = (int)(drawable.getIntrinsicWidth() * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getEditCharScaleRate());
                int imageHeight = (int)(drawable.getIntrinsicHeight() * (100 - this.options.editCharReduceRate) / 100.0f * this.keypadView.getEditCharScaleRate());
                final float fieldHeight = this.inputField.getHeight();
                final float scaledHeight = imageHeight;
                if (scaledHeight > fieldHeight) {
                    final double heightValue = imageHeight;
                    Double.isNaN(heightValue);
                    final float shrink = (float)(0.75 * fieldHeight / heightValue);
                    imageWidth = (int)(imageWidth * shrink);
                    imageHeight = (int)(shrink * scaledHeight);
                }
                imageView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
            }
            // On API 3 and older, these wrap-content params replace the sized params above.
            if (Build.VERSION.SDK_INT <= 3) {
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.topMargin = 7;
                imageView.setLayoutParams(layoutParams);
            }
            imageView.setImageDrawable(drawable);
            if (this.options.inputType == 4) {
                if (childCount >= 1) {
                    // After the removal the row holds childCount - 1 children, so this index is
                    // the end of the row, the same place the other branch appends to.
                    this.charContainer.addView(imageView, childCount - 1);
                }
            }
            else {
                this.charContainer.addView(imageView);
            }
            if (this.options.showCursor && cursorRemoved) {
                this.addCursor(this.charContainer, this.context);
            }
        }
    }
    
    /**
     * Returns one of 93 characters from 33 to 125, that is '!' to '}': offset 0 gives '!' and
     * offset 92 gives '}'. It returns '\0' when the named SecureRandom algorithm is unavailable.
     */
    private char randomPrintableChar(final int code) {
        int offset;
        try {
            offset = SecureRandom.getInstance(ConstantStrings.get("")).nextInt(93);
        }
        catch (NoSuchAlgorithmException ex) {
            if (Global.debug) {
                Log.d(RecycleUtils.get(""), ex.getStackTrace().toString());
            }
            return '\0';
        }
        return (char)(offset + 33);
    }
    
    /**
     * The default message is minLength followed by a fixed suffix, and a non-empty
     * minLengthMessage overrides it. The title and message placement follows the same rule as the
     * symbol alert.
     */
    private void showMinLengthAlert() {
        String value = new StringBuilder().insert(0, this.options.minLength).append(RecycleUtils.get("")).toString();
        if (this.options.minLengthMessage != null && this.options.minLengthMessage.length() > 0) {
            value = this.options.minLengthMessage;
        }
        if (this.alertTitle != null && this.alertTitle.length() > 0) {
            new AlertDialog.Builder(this.context).setTitle(this.alertTitle).setMessage(value).setPositiveButton(ConstantStrings.get(""), new MinLengthAlertListener(this)).show();
        }
        else {
            new AlertDialog.Builder(this.context).setTitle(value).setPositiveButton(RecycleUtils.get(""), new MinLengthDismissListener(this)).show();
        }
    }
    
    /**
     * The SoundPool plays up to 5 streams on stream type 3 (STREAM_MUSIC). The sound resource is
     * found by name, and soundId stays 0 when it is missing.
     */
    private void loadKeySound(final Context context) {
        this.soundPool = new SoundPool(5, 3, 0);
        final int identifier = this.context.getResources().getIdentifier(ConstantStrings.get(""), RecycleUtils.get(""), context.getPackageName());
        if (identifier != 0) {
            this.soundId = this.soundPool.load(context, identifier, 1);
        }
    }
    
    /**
     * Reacts only while a listener is set and the clicked id matches the clear button. It cancels
     * the toast and timer, clears the input, re-adds the cursor, refreshes the hint and sends
     * input(2).
     */
    @Override
    public void onClick(final View view) {
        if (this.listener != null && this.clearButton != null && view.getId() == this.clearButton.getId()) {
            if (this.toast != null) {
                this.toast.cancel();
            }
            this.handler.removeCallbacks(this.hideRunnable);
            this.ClearAllData();
            this.resumeCursor();
            this.updateHintVisibility();
            if (this.exListener != null) {
                this.exListener.input(2);
            }
        }
    }
    
    /**
     * Disables the space key once dataLength equals maxLength, except on keypad 4, and enables it
     * otherwise. It does nothing while the keypad or options are missing.
     */
    private void updateSpaceKey() {
        if (this.keypadView != null && this.options != null) {
            if (this.keypadView.type != 4 && this.options.maxLength == this.options.dataLength) {
                final KeypadKey spaceKey = this.keypadView.getSpaceKey();
                if (spaceKey != null) {
                    spaceKey.setClickable(false);
                }
            }
            else {
                final KeypadKey spaceKey = this.keypadView.getSpaceKey();
                if (spaceKey != null) {
                    spaceKey.setClickable(true);
                }
            }
        }
    }
    
    /**
     * Plays the system click (effect 0 is SoundEffectConstants.CLICK) only when the resource sound
     * is off. playSound covers the resource case, so a key press produces one of the two sounds.
     */
    private void playKeySound(final KeypadKey keypadKey) {
        if (!this.options.playResButtonSound) {
            keypadKey.playSoundEffect(0);
        }
    }
    
    /**
     * Removes every child, including the cursor pair, and resets cipherData, dataLength and
     * dummyData. Callers that show a cursor follow it with resumeCursor. It requires init, because
     * options and charContainer must exist.
     */
    public void ClearAllData() {
        if (this.charContainer.getChildCount() > 0) {
            this.charContainer.removeAllViews();
        }
        this.options.cipherData = null;
        this.options.dataLength = 0;
        this.options.dummyData = emptyString;
        this.updateHintVisibility();
    }
    
    /**
     * Like completeWithError but calls listener.cancel and does not mask the newest character.
     * Afterwards the input is cleared if finished is set.
     */
    private void cancelWithMessage(final String message) {
        if (this.options.showCursor) {
            this.removeCursor(this.charContainer);
        }
        this.handler.removeCallbacks(this.hideRunnable);
        if (this.listener != null) {
            final Intent intent = new Intent();
            if (message != null && message.length() > 0) {
                intent.putExtra("mTK_error", 0);
                intent.putExtra("mTK_errorMessage", message);
            }
            this.putResultData(intent);
            this.listener.cancel(intent);
        }
        if (this.finished) {
            this.ClearAllData();
        }
    }
    
    private void playSound(final KeypadKey keypadKey) {
        if (this.options.playResButtonSound && this.soundId != 0) {
            // Plays at full left and right volume with priority 0, no loop and normal rate.
            this.soundPool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
    }
    
    /**
     * Adds a cursor pair without checking for an existing one. Calls should therefore alternate
     * with pauseCursor, since one removeCursor call takes off only one pair.
     */
    public void resumeCursor() {
        if (this.options.showCursor) {
            this.addCursor(this.charContainer, this.context);
        }
    }
    
    /**
     * Lets the host end input itself. It refreshes the hint, marks the session finished and
     * dismisses the popup. It then sends done with the result when done is true; otherwise it
     * sends cancel, which also clears the input.
     */
    public void finishTransKey(final boolean done) {
        this.updateHintVisibility();
        this.finished = true;
        this.quickAction.dismiss();
        if (done) {
            this.completeWithError(null);
        }
        else {
            this.cancelWithMessage(null);
        }
    }
    
    /**
     * True when the keypad view itself is on screen; isShowKeypad checks the popup instead.
     */
    public boolean isShown() {
        return this.keypadView != null && this.keypadView.isShown();
    }
    
    public boolean isShowKeypad() {
        return this.quickAction.isShowing();
    }
    
    private String getCommonKeyData() {
        return ITranskeyCommon.getQuickMessage(this.context);
    }
    
    /**
     * Derives a 16-byte key with PBKDF2 at 1024 iterations, using an algorithm name from
     * ConstantStrings. It throws on failure, which applyIntent catches before falling back to the
     * intent's key.
     */
    public byte[] generateKey(final byte[] password) throws Exception {
        return Pbkdf2.pbkdf2(ConstantStrings.get(""), password, new byte[] {}, 1024, 16);
    }
    
    public void pauseCursor() {
        if (this.options.showCursor) {
            this.removeCursor(this.charContainer);
        }
    }
    
    @Override
    public void onDrawPopup(final KeypadKey keypadKey) {
        // Popup drawing events only produce a debug log.
        if (Global.debug) {
            Log.d(LOG_TAG, RecycleUtils.get(""));
        }
    }
    
    final void scrollToEnd() {
        // 66 is View.FOCUS_RIGHT, which scrolls to the right end of the row where the newest
        // character sits.
        this.scrollView.fullScroll(66);
    }
    
    private void showKeypadType(final int type) {
        // Keypad switches keep the width computed by the last showKeypad or changeOrientation.
        this.rebuildKeypad(type, this.keypadWidth);
    }
    
    public int getInputLength() {
        // Number of encrypted characters currently stored.
        return this.options.dataLength;
    }
    
    static {
        LOG_TAG = "TransKeyCtrl";
        TransKeyPopOver.inputPasswordResName = "transkey_input_password";
        TransKeyPopOver.charDrawableNames = new String[] { RecycleUtils.get(""), ConstantStrings.get(""), RecycleUtils.get(""), ConstantStrings.get(""), RecycleUtils.get("") };
    }
}
