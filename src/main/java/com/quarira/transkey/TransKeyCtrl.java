/*
 * Drives an on-screen secure keypad that stores each keystroke only as an encrypted 16-byte block.
 * Callers construct it with an Activity, call one of the init overloads (which reads the Intent
 * options and picks or derives the cipher key), then call showKeypad. The keypad view reports keys
 * back through onKey and onDrawPopup. A typed character goes through appendKeyValue, which
 * encrypts it into options.cipherData, and then through appendKeyImage or addPasswordChar, which
 * draw a placeholder in the input container. Both finish paths, finishTransKey2 and
 * finishWithError, pass putResultExtras output to the listener. That output holds the hex
 * ciphertext, MAC-prefixed and padded variants, and the key. The options object, the cipher, the
 * input container's children and the delayed hideRunnable are state shared by all of these
 * methods.
 */
package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.crypto.Pbkdf2;
import com.quarira.transkey.crypto.StringLookup;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

/**
 * Acts as the click listener for the clear (nav) button and as the action listener for every
 * KeypadView that showKeypadType builds, so all key events come back to this one object.
 */
public class TransKeyCtrl implements View.OnClickListener, IKeypadActionListener {
    private static final String logTag = "TransKeyCtrl";
    /**
     * The Handler is bound to the thread that constructs this object. appendKeyImage and
     * addPasswordChar post hideRunnable on it after each character, and deleteLastInput and
     * onClick cancel it.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new HideKeypadTask(this);
    /**
     * Counter reported by getCurrentIdx. Accepted characters and nav-button clears add one,
     * BackSpace subtracts one, and showKeypad(type, idx) sets it directly. The delete key inside
     * onKey leaves it unchanged.
     */
    private int currentIdx = 0;
    private TransKeyOptions options = null;
    private TransKeyCipher cipher;
    /**
     * Pixel offset subtracted from overlay top margins in drawKeyButtons. updateKeypadOffset sets
     * it from the top of the window's visible frame.
     */
    int topOffset = 0;
    /**
     * Set once by updateKeypadOffset so the offset is measured only on the first popup. Nothing in
     * this class clears it again.
     */
    boolean popupShown = false;
    private FrameLayout keypadContainer;
    private EditText inputField;
    private LinearLayout inputContainer;
    private HorizontalScrollView scrollView;
    /**
     * Prefix added to key image names when looking up the preview shown in navImageView. It is
     * empty unless setCustumNaviImagePrefix sets it.
     */
    String imagePrefix = "";
    ITransKeyActionListener listener;
    ITransKeyActionListenerEx extListener;
    private Context context;
    int keypadMargin = 0;
    int keypadTopMargin = 0;
    int highestTopMargin = 0;
    private float density;
    boolean keyPressed = false;
    private RelativeLayout buttonLayout;
    private ImageButton navButton;
    private ImageView navImageView;
    private KeypadView keypadView;
    private Drawable normalDrawable;
    private Drawable specialDrawable;
    private Drawable enterDrawable;
    private Drawable spaceDrawable;
    private SoundPool soundPool;
    private int soundId;
    /**
     * Name of the drawable used as the masked-character image. addSeparator also uses it to size
     * the invisible spacer placed after the cursor.
     */
    static String passwordImageName = "transkey_input_password";
    /**
     * addInputImages uses indices 0 to 3 of this table as image-name prefixes. They are, in order:
     * lowercase letters, uppercase letters, digits together with key indexes 10 to 20, and all
     * other symbols.
     */
    static String[] keyPrefixes = { StringLookup.lookup(""),
            ConstantStrings.get(""),
            StringLookup.lookup(""),
            ConstantStrings.get(""),
            StringLookup.lookup("")};
    private final String emptyString = "";
    /**
     * Delay in seconds before hideRunnable runs; it is multiplied by 1000 for postDelayed. The
     * value comes from mTK_Hide_Timer_Delay and defaults to 2.
     */
    int hideDelay = 2;
    /**
     * Last key image name that was resolved. addInputImages reuses it to pick the navImageView
     * preview after decoding a block.
     */
    String currentKeyName = "";
    String unusedString;
    String unusedString2;
    Resources resources;
    int keypadTypeCopy = 0;
    String hintText;
    boolean useTalkBack = false;
    boolean supportSpeakPassword = false;
    int keypadType;
    boolean navVisible = true;
    boolean shiftOn = false;
    /**
     * Copied from the current KeypadView each time showKeypadType builds one. It stays 0 until the
     * first keypad exists, and placeholder sizes multiply by it.
     */
    float scaleRate = 0;
    boolean preventCapture = false;
    boolean keypadAnimation = false;
    /**
     * Passed to Utils.setReArrangeKeypad before every keypad build. finishTransKey resets the
     * global setting to true but leaves this field as it is, so the next build applies this
     * field's value again.
     */
    boolean reArrangeKeypad = true;
    /**
     * When true, both finish paths leave the keypad container visible and both slide animations
     * are skipped. The flag is also forwarded to each KeypadView.
     */
    boolean hideDialogOnError = false;
    Window window = null;
    /**
     * Key material from the Intent. With cryptType 1 it is run through PBKDF2 to produce the
     * cipher key instead of using mTK_secureKey directly.
     */
    byte[] secureKeyBytes = null;
    boolean numpadCancel = false;
    Toast toast = null;
    String dialogTitle = "";
    /**
     * When true, bytes 2 to 15 of every key block are filled with random bytes, so pressing the
     * same key twice gives different ciphertext. When false those bytes stay zero.
     */
    boolean sameKeyEncrypt = true;
    /**
     * Added to the overlay top position in drawKeyButtons. Any non-zero value also suppresses
     * overlays entirely on keypad type 4.
     */
    private int keypressHeight = 0;

    /**
     * Views must be assigned before readIntentSettings runs, because it reads navButton,
     * scrollView, inputField and inputContainer. A null inputContainer or scrollView throws a
     * NullPointerException at the setContentDescription calls.
     */
    public void init(Intent data, FrameLayout keyContainer, EditText input,
            HorizontalScrollView scroller, LinearLayout container, ImageButton nav,
            RelativeLayout btnLayout) {
        keypadContainer = keyContainer;
        inputField = input;
        inputContainer = container;
        inputContainer.setContentDescription(ConstantStrings.get(""));
        scrollView = scroller;
        scrollView.setContentDescription(StringLookup.lookup(""));
        buttonLayout = btnLayout;
        navButton = nav;

        this.readIntentSettings(data);

        // 8192 is WindowManager.LayoutParams.FLAG_SECURE, which blocks screenshots and screen
        // recording of the window. The check runs after readIntentSettings because preventCapture
        // is only filled in there.
        if (preventCapture && Build.VERSION.SDK_INT >= 14) {
            ((Activity) this.context).getWindow()
                    .setFlags(8192, 8192);
        }
    }

    /**
     * Looks up each view by resource id in the Activity's current layout. Any id missing from that
     * layout yields null, and inputContainer or scrollView being null then fails on the very next
     * call.
     */
    public void init(Intent data, int keyContainer, int input, int scroller,
            int container, int nav, int btnLayout, int navImage) {
        keypadContainer = (FrameLayout) ((Activity) context).findViewById(keyContainer);
        inputField = (EditText) ((Activity) context).findViewById(input);
        inputContainer = (LinearLayout) ((Activity) context).findViewById(container);
        inputContainer.setContentDescription(StringLookup.lookup(""));
        scrollView = (HorizontalScrollView) ((Activity) context).findViewById(scroller);
        scrollView.setContentDescription(ConstantStrings.get(""));
        buttonLayout = (RelativeLayout) ((Activity) context).findViewById(btnLayout);
        navButton = (ImageButton) ((Activity) context).findViewById(nav);
        navImageView = (ImageView) ((Activity) context).findViewById(navImage);

        this.readIntentSettings(data);

        if (preventCapture && Build.VERSION.SDK_INT >= 14) {
            ((Activity) this.context).getWindow()
                    .setFlags(8192, 8192);
        }
    }

    /**
     * The context is cast to Activity both here and in every init overload, so passing any other
     * Context throws ClassCastException.
     */
    public TransKeyCtrl(Context ctx) throws Exception {
        this.context = ctx;
        this.resources = ctx.getResources();
        this.window = ((Activity) this.context).getWindow();
        // scaledDensity includes the user's font scale. readIntentSettings uses this field to turn
        // the dp margins into pixels, and addPasswordDots and addPasswordChar use it for dot
        // spacing.
        this.density = ctx.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Same lookup as the overload that takes the extra ImageView id, except navImageView stays
     * null. With it null, every key-preview branch in this class is skipped.
     */
    public void init(Intent data, int keyContainer, int input, int scroller,
            int container, int nav, int btnLayout) {
        keypadContainer = (FrameLayout) ((Activity) context).findViewById(keyContainer);
        inputField = (EditText) ((Activity) context).findViewById(input);
        inputContainer = (LinearLayout) ((Activity) context).findViewById(container);
        inputContainer.setContentDescription(ConstantStrings.get(""));
        scrollView = (HorizontalScrollView) ((Activity) context).findViewById(scroller);
        scrollView.setContentDescription(StringLookup.lookup(""));
        buttonLayout = (RelativeLayout) ((Activity) context).findViewById(btnLayout);
        navButton = (ImageButton) ((Activity) context).findViewById(nav);
        this.readIntentSettings(data);

        if (preventCapture && Build.VERSION.SDK_INT >= 14) {
            ((Activity) this.context).getWindow()
                    .setFlags(8192, 8192);
        }
    }

    /**
     * Takes the view objects directly, including the optional key-preview ImageView. Otherwise it
     * follows the same order: assign views, read settings, then set the secure-window flag.
     */
    public void init(Intent data, FrameLayout keyContainer, EditText input,
            HorizontalScrollView scroller, LinearLayout container, ImageButton nav,
            RelativeLayout btnLayout, ImageView navImage) {
        keypadContainer = keyContainer;
        inputField = input;
        inputContainer = container;
        inputContainer.setContentDescription(ConstantStrings.get(""));
        scrollView = scroller;
        scrollView.setContentDescription(StringLookup.lookup(""));
        buttonLayout = btnLayout;
        navButton = nav;
        navImageView = navImage;

        this.readIntentSettings(data);

        if (preventCapture && Build.VERSION.SDK_INT >= 14) {
            ((Activity) this.context).getWindow()
                    .setFlags(8192, 8192);
        }
    }

    /**
     * Rebuilds options and cipher from the Intent each time it is called, so any earlier
     * configuration and entered data are discarded. Out-of-range integer extras fall back to
     * defaults rather than failing.
     */
    private void readIntentSettings(Intent intent) {
        this.options = new TransKeyOptions();

        // Only 0 and 1 are accepted. 0 means generate a fresh key; 1 means use a key supplied by
        // the caller, directly or through derivation.
        int cryptType = intent.getIntExtra("mTK_cryptType", 0);
        if (cryptType != 0 && cryptType != 1) {
            cryptType = 0;
        }

        String cryptAlgorithm = intent
                .getStringExtra("mTK_cryptAlgorithm");
        if (cryptAlgorithm == null) {
            cryptAlgorithm = "SEED";
        }

        // When mTK_cryptAlgorithm is absent, the algorithm name passed to the cipher is "SEED".
        this.cipher = new TransKeyCipher(cryptAlgorithm);

        secureKeyBytes = intent.getByteArrayExtra("");

        byte[] saltBytes = intent.getByteArrayExtra("");
        int iterations = intent.getIntExtra("mTK_Pbkdf_initalVector", 0);

        // If no key material is supplied, mTK_secureKey is used as the key. If material is
        // supplied, the key is derived with the salt and iteration count, or with the no-salt
        // generateKey when the salt is missing or empty.
        if (cryptType == 0) {
            this.cipher.generateSecureKey();
        } else {
            if (secureKeyBytes == null) {
                byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
                this.cipher.setSecureKey(secureKey);
            } else {
                byte[] keyBytes = null;

                try {
                    // Every exception from derivation is only logged in debug builds. That leaves
                    // keyBytes null, so the code below falls back to mTK_secureKey.
                    if (saltBytes == null || saltBytes.length == 0) {
                        keyBytes = generateKey(secureKeyBytes);
                    } else {
                        keyBytes = generateKey(secureKeyBytes, saltBytes, iterations);
                    }
                } catch (NoSuchAlgorithmException e) {
                    if (Global.debug) {
                        Log.d(ConstantStrings.get(""), e.getStackTrace().toString());
                    }
                } catch (InvalidKeySpecException e) {
                    if (Global.debug) {
                        Log.d(ConstantStrings.get(""), e.getStackTrace().toString());
                    }
                } catch (UnsupportedEncodingException e) {
                    if (Global.debug) {
                        Log.d(ConstantStrings.get(""), e.getStackTrace().toString());
                    }
                } catch (Exception e) {
                    if (Global.debug) {
                        Log.d(StringLookup.lookup(""), e.getStackTrace().toString());
                    }
                }

                if (keyBytes != null) {
                    this.cipher.setSecureKey(keyBytes);
                } else {
                    byte[] secureKey = intent.getByteArrayExtra("mTK_secureKey");
                    this.cipher.setSecureKey(secureKey);
                }

            }
        }

        // Defaults are keypad type 5 and a maximum length of 16 characters.
        int keypadType = intent.getIntExtra("mTK_keypadType", 5);
        int inputType = intent.getIntExtra("mTK_inputType", 0);
        int maxLength = intent.getIntExtra("mTK_maxLength", 16);
        int minLength = intent.getIntExtra("mTK_minLength", 0);
        String label = intent.getStringExtra("mTK_label");
        boolean disableSymbol = intent.getBooleanExtra("mTK_disableSymbol", false);
        String disableSymbolMessage = intent.getStringExtra("mTK_disableSymbolMessage");
        boolean disableSpace = intent.getBooleanExtra("mTK_disableSpace", false);
        boolean sequencialkey = intent.getBooleanExtra("mTK_sequencialkey", false);
        boolean showCursor = intent.getBooleanExtra("mTK_showCursor", false);
        hideDelay = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);

        // A non-positive maximum becomes 16 and a negative minimum becomes 0. This keeps the
        // padding loops and the minimum-length check working with sensible numbers.
        if (maxLength <= 0) {
            maxLength = 16;
        }

        if (minLength < 0) {
            minLength = 0;
        }

        // Input types outside 0 to 4 fall back to 0. Types 0, 2, 3 and 4 draw key images; type 1
        // draws text placeholders.
        if (inputType != 0
                && inputType != 1
                && inputType != 2
                && inputType != 3
                && inputType != 4) {
            inputType = 0;
        }

        if (label == null) {
            label = ConstantStrings.get("");
        }

        int naviCallBackType = intent.getIntExtra("", 0);
        if (naviCallBackType != 0
                && naviCallBackType != 1) {
            naviCallBackType = 0;
        }

        String hintMessage = intent.getStringExtra("mTK_setHint");
        int hintTextSize = intent.getIntExtra("mTK_setHintTextSize", 0);
        String maxLengthMessage = intent.getStringExtra("mTK_maxLengthMessage");
        String minLengthMessage = intent.getStringExtra("mTK_minLengthMessage");

        if (hintMessage == null) {
            hintMessage = StringLookup.lookup("");
        }

        int lrMarginDP = intent.getIntExtra("mTK_SetKeypadMargin", 0);
        int topMarginDP = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
        int highestTopMarginDP = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);

        // Margins arrive in dp and are converted with the scaled density, truncating toward zero.
        // For example, 10 dp at a scaledDensity of 2.0 gives 20 px.
        int lrMarginPixcel = (int) (lrMarginDP * density);
        int topMarginPixcel = (int) (topMarginDP * density);
        int highestTopMarginPixcel = (int) (highestTopMarginDP * density);

        // The reduce rate is the percentage removed from placeholder image size. With the default
        // 40, images are drawn at 60% of their intrinsic size. Values outside 30 to 100 are
        // replaced with 30.
        int editCharReduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
        if (editCharReduceRate < 30 || editCharReduceRate > 100) {
            editCharReduceRate = 30;
        }

        // This local shadows the density field but is read after the margin conversions above,
        // which already used the field's scaledDensity.
        float density = this.context.getResources().getDisplayMetrics().density;

        boolean playResBtnSound = intent.getBooleanExtra("mTK_PlayResButtonSound",
                false);
        int btnEventListenerType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
        // Unlike the three margins above, this value is stored without any dp-to-pixel conversion.
        int lrMargin = intent.getIntExtra("mTK_LeftRightMargin", 0);

        boolean useTalkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
        boolean supportSpeakPassword = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
        boolean useShiftOption = intent.getBooleanExtra("mTK_UseShiftOption", false);
        hideDialogOnError = intent.getBooleanExtra("", false);
        int language = intent.getIntExtra("mTK_Language", 0);
        boolean useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
        preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
        keypadAnimation = intent.getBooleanExtra("mTK_Use_Keypad_Animation", false);
        sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
        numpadCancel = intent.getBooleanExtra("mTK_NumpadUseCancelBtn", false);
        // The title may be null. Both dialog builders check it and, when it is absent, use the
        // message as the dialog title.
        dialogTitle = intent.getStringExtra("mTK_alertdialog_title");

        this.options.keypadType = keypadType;
        this.options.inputType = inputType;
        this.options.label = label;
        this.options.currentKeypadType = keypadType;
        this.options.maxLength = maxLength;
        this.options.minLength = minLength;
        this.options.naviCallbackType = naviCallBackType;
        this.options.disableSymbol = disableSymbol;
        this.options.disableSpace = disableSpace;
        this.options.sequentialKey = sequencialkey;
        this.options.hint = hintMessage;
        this.options.hintTextSize = hintTextSize;
        this.options.maxLengthMessage = maxLengthMessage;
        this.options.minLengthMessage = minLengthMessage;
        this.options.keypadMargin = lrMarginPixcel;
        this.options.keypadTopMargin = topMarginPixcel;
        this.options.keypadHighestTopMargin = highestTopMarginPixcel;
        this.options.editCharReduceRate = editCharReduceRate;
        this.options.showCursor = showCursor;
        this.options.disableSymbolMessage = disableSymbolMessage;
        this.options.playResButtonSound = playResBtnSound;
        this.options.buttonEventListenerType = btnEventListenerType;
        this.options.leftRightMargin = lrMargin;
        this.options.useTalkBack = useTalkBack;
        this.options.supportSpeakPassword = supportSpeakPassword;
        this.options.useShiftOption = useShiftOption;
        this.options.language = language;
        this.options.useClearButton = useClearButton;
        this.options.alertDialogTitle = dialogTitle;

        this.keypadMargin = this.options.keypadMargin;
        this.keypadTopMargin = this.options.keypadTopMargin;
        this.highestTopMargin = this.options.keypadHighestTopMargin;
        this.useTalkBack = this.options.useTalkBack;
        this.navVisible = this.options.useClearButton;
        this.supportSpeakPassword = this.options.supportSpeakPassword;

        // The click listener is attached only when a nav button exists. onClick also requires the
        // main listener to be set before it does anything.
        if (this.navButton != null) {
            this.navButton.setOnClickListener(this);
        }

        // When the clear button is disabled it is removed from layout, and the scroll view gets 8
        // dp left and right margins, converted to pixels for the current display.
        if (!this.navVisible) {
            if (this.navButton != null) {
                this.navButton.setVisibility(View.GONE);
            }

            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();

            int margin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8,
                    context.getResources().getDisplayMetrics());

            marginParams.setMargins(margin, 0, margin, 0);
        }

        // Must run after options has its hint and other fields, because ClearAllData writes
        // options fields and then calls updateHint.
        this.ClearAllData();

        if (this.options.hintTextSize > 0) {
            this.inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.options.hintTextSize);
        }

        // Entered characters are never stored as EditText text. Any existing text is deleted so
        // that only the placeholder views in inputContainer show input.
        Editable inputText = inputField.getText();
        int inputLength = inputText.length();

        if (inputLength > 0) {
            inputText.delete(0, inputLength);
        }

        // Rebuilds placeholders from the stored data. Input types 0, 2, 3 and 4 decrypt blocks
        // back into images; type 1 draws one text placeholder per stored character.
        if (this.options.dummyData.length() > 0) {
            if (this.options.inputType == 0
                    || this.options.inputType == 2
                    || this.options.inputType == 4
                    || this.options.inputType == 3) {
                this.addInputImages();
            } else {
                this.addPasswordDots();
            }
        }

        // Both the keypad and its container stay invisible until showKeypad or
        // showKeypad_changeOrientation makes them visible.
        if (this.keypadView != null) {
            this.keypadView.setVisibility(View.INVISIBLE);
        }

        if (this.keypadContainer != null) {
            this.keypadContainer.setVisibility(View.INVISIBLE);
        }

        // The sound resource is loaded only when resource sounds are enabled. Otherwise
        // playKeyClickSound uses the system click instead.
        if (this.options.playResButtonSound) {
            this.loadSound(context);
        }
    }

    /**
     * For masked input types 2, 3 and 4, replaces the last placeholder with the password image so
     * that only the newest character is ever shown. The cursor pair is taken out first so that the
     * last child really is a character, and it is put back afterwards.
     */
    final void refreshInputImages() {
        if (options.inputType == 2 || this.options.inputType == 3 ||
                this.options.inputType == 4) {

            boolean hasCursor = false;

            // removeSeparator reports whether a cursor was present. The cursor is re-added at the
            // end only in that case, so a hidden cursor stays hidden.
            if (this.options.showCursor) {
                hasCursor = this.removeSeparator(inputContainer);
            }

            int num = inputContainer.getChildCount();

            // With no children there is nothing to mask, so the container is left unchanged. The
            // overlay buttons are still hidden below in either case.
            if (num > 0) {
                if (this.options.inputType == 4) {
                    if (num >= 1) {
                        inputContainer.removeViewAt(num - 1);
                    }
                } else {
                    inputContainer.removeViewAt(num - 1);
                }

                int id = context.getResources().getIdentifier(passwordImageName, ConstantStrings.get(""), context.getPackageName());
                Drawable image = context.getResources().getDrawable(id);

                ImageView dummyImage = new PasswordImageView(this, context);

                // Size worked through for intrinsic 40x60, rate 40 and scaleRate 1.5: 40*0.6*1.5 =
                // 36 by 60*0.6*1.5 = 54. If the field is 48 px tall, 54 > 48, so resizeRate =
                // 48*0.75/54 ≈ 0.667 and the image becomes 24x36.
                if (this.options.editCharReduceRate > 0) {
                    int width = (int) ((image.getIntrinsicWidth() * (100 - this.options.editCharReduceRate) / 100.0f) * this.scaleRate);
                    int height = (int) ((image.getIntrinsicHeight() * (100 - this.options.editCharReduceRate) / 100.0f) * this.scaleRate);

                    float maxHeight = inputField.getHeight();

                    // Shrink images that are taller than the input field
                    if (height > maxHeight) {
                        float resizeRate = (float) (((double) maxHeight * 0.75) / ((double) height));

                        width = (int) (width * resizeRate);
                        height = (int) (height * resizeRate);
                    }

                    dummyImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                }

                // On API level 3 or lower, wrap-content params with a 7 px top margin replace the
                // sized params set just above.
                if (Build.VERSION.SDK_INT <= 3) {
                    LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    imageLayout.topMargin = 7;
                    dummyImage.setLayoutParams(imageLayout);
                }

                dummyImage.setImageDrawable(image);

                // For type 4 the image is inserted at index num - 1. Since the last child was just
                // removed, that index is the end of the list.
                if (this.options.inputType == 4) {
                    if (num >= 1) {
                        inputContainer.addView(dummyImage, num - 1);
                    }
                } else {
                    inputContainer.addView(dummyImage);
                }

                if (this.options.showCursor) {
                    if (hasCursor) {
                        this.addSeparator(inputContainer, context);
                    }
                }
            }
        }

        // Hides the enlarged-key overlays after every refresh, including when the input type needs
        // no masking.
        this.hideButtons();
    }

    /**
     * Dispatches on key code. -8 deletes, -6 handles shift, -5 completes, -10 cancels, -1 switches
     * keypad layout, -2 opens symbols, -3 returns from symbols, and anything else is treated as a
     * character or space. Completion and cancel return early and skip the hint update; cancel also
     * plays no sound.
     */
    @Override
    public void onKey(KeypadKey key) {
        // Delete reports input(1) to the extended listener without changing currentIdx. BackSpace,
        // by contrast, decrements it.
        if (key.keyCode == -8) {
            this.deleteLastInput();

            if (this.extListener != null) {
                this.extListener.input(1);
            }
        } else if (key.keyCode == -6) {
            handleShiftKey();
        } else if (key.keyCode == -5) {
            // Completion is blocked while below the minimum. With a minimum of 4 and 2 characters
            // entered, the length dialog appears and the keypad stays open.
            if (this.options.minLength > 0
                    && this.options.dataLength < this.options.minLength) {
                this.showLengthDialog();
            } else {
                animateGroup(keypadContainer);

                if (this.options.showCursor) {
                    this.removeSeparator(inputContainer);
                }

                // A null message means the result Intent carries no error extras, and the listener
                // receives done with the ciphertext extras.
                finishTransKey2(null);
            }

            playKeySound(key);
            return;
        }
        else if (key.keyCode == -10) {

            if (this.options.showCursor) {
                this.removeSeparator(inputContainer);
            }

            finishWithError(null);

            return;
        }
        else if (key.keyCode == -1) {
            keyPressed = true;

            // Without sequential keys, the current type is rebuilt with keyPressed set, which
            // KeypadView receives. With sequential keys, types 5 and 6 go to 7, and types 7 and 8
            // go to 5; other types are left as they are.
            if (this.options.sequentialKey == false) {
                this.showKeypadType(keypadView.type);
            } else {
                if (keypadView.type == 5
                        || keypadView.type == 6) {
                    showKeypadType(7);
                } else if (keypadView.type == 7
                        || keypadView.type == 8) {
                    showKeypadType(5);
                }
            }
        } else if (key.keyCode == -2) {
            // The type shown before symbols is remembered so that -3 can return to it. Pressing -2
            // while already on type 9 does nothing.
            if (this.options.disableSymbol == false) {
                if (keypadView.type != 9) {
                    this.options.previousKeypadType = keypadView.type;
                    this.showKeypadType(9);
                }
            } else {
                String message = StringLookup.lookup("");
                if (this.options.disableSymbolMessage != null
                        && this.options.disableSymbolMessage.length() > 0) {
                    message = this.options.disableSymbolMessage;
                }

                if (dialogTitle != null && dialogTitle.length() > 0) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                            .setTitle(dialogTitle)
                            .setMessage(message)
                            .setPositiveButton(ConstantStrings.get(""), new OkDialogListener(this));
                    dialog.show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                            .setTitle(message)
                            .setPositiveButton(StringLookup.lookup(""), new OkDialogListener2(this));
                    dialog.show();
                }
            }
        }
        else if (key.keyCode == -3) {
            // Return to the keypad used before the numpad, or the default one
            if (this.options.previousKeypadType == 0) {
                // A remembered type of 0 means none was recorded, so the layout returns to the
                // default type 5.
                this.options.previousKeypadType = 5;
            }

            this.showKeypadType(options.previousKeypadType);
        } else {
            // A disabled space key is swallowed completely: no data change, no sound and no hint
            // update.
            if (this.options.disableSpace && key.keyCode == -4) {
                return;
            }

            // appendKeyValue returns false only when the maximum length is reached or encryption
            // throws. The extended listener is notified only when it returns true.
            if (appendKeyValue(key)) {
                if (this.extListener != null) {
                    this.currentIdx++;
                    this.extListener.input(0);
                }
            }
        }

        // Runs for delete, shift, layout switches and characters. playKeySound plays only when
        // resource sounds are enabled and the sound loaded.
        playKeySound(key);

        this.updateHint();
    }

    /**
     * Slides the container down by its own full height over 300 ms. Nothing happens when animation
     * is disabled or hideDialogOnError is set. Callers set visibility separately right after
     * starting it.
     */
    private void animateGroup(ViewGroup container) {
        if (keypadAnimation) {
            if (hideDialogOnError == false) {
                AnimationSet set = new AnimationSet(true);

                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f
                        , Animation.RELATIVE_TO_SELF, 0f
                        , Animation.RELATIVE_TO_SELF, 0f
                        , Animation.RELATIVE_TO_SELF, 1f
                );

                animation.setDuration(300);
                set.addAnimation(animation);

                container.startAnimation(set);
            }
        }
    }

    /**
     * Masks the previous character first, then appends the image for this key and refreshes the
     * key preview. After that it either masks at once or schedules hideRunnable, and finally puts
     * the cursor back at the end.
     */
    private void appendKeyImage(KeypadKey key) {
        this.refreshInputImages();

        int keyCode = key.keyCode;

        String keyName = ITranskeyCommon.getKeyName(keypadView.type, keyCode);
        currentKeyName = keyName;

        int id = context
                .getResources()
                .getIdentifier(keyName, StringLookup.lookup(""), context.getPackageName());
        Drawable image = context.getResources().getDrawable(id);

        // Type 3 never shows the real key image: the password image replaces it before the view is
        // built.
        if (options.inputType == 3) {
            int dotID = context.getResources().getIdentifier(passwordImageName,
                    ConstantStrings.get(""), context.getPackageName());
            image = context.getResources().getDrawable(dotID);
        }

        // The cursor pair is removed before the new image is added so that the cursor ends up
        // after the character rather than before it.
        if (this.options.showCursor) {
            this.removeSeparator(inputContainer);
        }

        ImageView dummyImage = new CharImageView(this, context);

        if (Build.VERSION.SDK_INT <= 3) {
            LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            imageLayout.topMargin = 7;
            dummyImage.setLayoutParams(imageLayout);
        }

        if (this.options.editCharReduceRate > 0) {
            int width = (int) ((image.getIntrinsicWidth() * (100 - this.options.editCharReduceRate) / 100.0f) * this.scaleRate);
            int height = (int) ((image.getIntrinsicHeight() * (100 - this.options.editCharReduceRate) / 100.0f) * this.scaleRate);

            float maxHeight = inputField.getHeight();

            if (height > maxHeight) {
                float resizeRate = (float) (((double) maxHeight * 0.75) / ((double) height));

                width = (int) (width * resizeRate);
                height = (int) (height * resizeRate);
            }

            dummyImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        dummyImage.setImageDrawable(image);

        this.inputContainer.addView(dummyImage);

        // The preview image name is imagePrefix plus the key name. If no such drawable exists,
        // getIdentifier returns 0 and getDrawable throws Resources.NotFoundException.
        if (this.navImageView != null) {
            int resId = context
                    .getResources().getIdentifier(imagePrefix + keyName,
                            StringLookup.lookup(""), context.getPackageName());

            Drawable img = context.getResources().getDrawable(resId);

            this.navImageView.setImageDrawable(img);
            this.navImageView.setFocusable(false);
        }

        // With maskImmediately the new character is masked at once. Otherwise any pending hide
        // task is cancelled and a new one is posted, so only the last keystroke's timer counts.
        // Input type 4 gets no timer.
        if (this.options.maskImmediately) {
            this.refreshInputImages();
        } else {
            this.handler.removeCallbacks(this.hideRunnable);

            if (options.inputType != 4) {
                this.handler.postDelayed(this.hideRunnable, this.hideDelay * 1000);
            }
        }

        if (this.options.showCursor) {
            this.addSeparator(this.inputContainer, context);
        }

    }

    /**
     * Positions two Button overlays in buttonLayout, found by tag. Tag 0 is a key-shaped
     * background; tag 1 shows the pressed key's image enlarged 1.5 times. Existing buttons are
     * reused and made visible; missing ones are created. Keypad type 4 gets only the tag-0
     * overlay.
     */
    private void drawKeyButtons(int navImgID, KeypadKey key) {

        // A non-zero keypress height turns off overlays entirely on keypad type 4.
        if (getKeypressHeight() != 0 && keypadView.type == 4) {
            return;
        }

        int keyLeft = key.centerX;
        int keyTop = key.posY;
        int keyType = key.keyType;

        // The background depends on key type: 0 uses the normal drawable, 10 the enter drawable,
        // and everything else the special drawable. Keypad type 4 always uses the space drawable.
        Drawable image = null;
        if (keypadView.type == 4) {
            image = spaceDrawable;
        } else {
            if (keyType == 0) {
                image = normalDrawable;
            } else if (keyType == 10) {
                image = enterDrawable;
            } else {
                image = specialDrawable;
            }
        }

        // Finds the tag-0 button among buttonLayout's children and makes it visible again, since
        // hideButtons hid it.
        Button overlayImage = null;
        int childCount = this.buttonLayout.getChildCount();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = (View) this.buttonLayout.getChildAt(i);
                Object value = child.getTag();

                if (value != null) {
                    int id = ((Integer) value).intValue();

                    if (id == 0) {
                        overlayImage = (Button) child;
                        overlayImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (overlayImage == null) {
            overlayImage = new Button(context);
            overlayImage.setTag(0);
        }

        // If no background drawable was loaded, nothing is positioned. A reused tag-0 button has
        // already been made visible at this point.
        if (image == null) {
            return;
        }

        overlayImage.setBackgroundDrawable(image);

        int imgWidth, imgHeight;
        RelativeLayout.LayoutParams params = null;

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Overlay size is the drawable's intrinsic size times the keypad's scaleRate, truncated to
        // whole pixels.
        imgWidth = (int) (image.getIntrinsicWidth() * this.scaleRate);
        imgHeight = (int) (image.getIntrinsicHeight() * this.scaleRate);

        if (Global.debug) {
            Log.d(StringLookup.lookup(""), ConstantStrings.get("")
                    + getKeypressHeight()
                    + StringLookup.lookup("")
                    + this);
        }

        // The overlay is raised above the key by 80% of its own height. For keyTop 500, imgHeight
        // 100, topOffset 24 and no keypress height, the top is 500 - 80 - 24 = 396.
        int lTop = keyTop - (int) (imgHeight * 0.8) - this.topOffset + getKeypressHeight();

        int lLeft = 0;

        // Normal keys align the overlay's left edge with the key's posX, and enter keys align its
        // right edge with rightX. Other keys are centred on centerX, for example centerX 300 with
        // width 80 gives left 260.
        if (keyType == 0) {
            lLeft = key.posX;
        } else if (keyType == 10) {
            lLeft = key.rightX - imgWidth;
        } else {
            lLeft = keyLeft - (int) (imgWidth / 2);
        }

        // The space keypad places only the background exactly over the key, not raised, and
        // returns before the enlarged image is drawn.
        if (keypadView.type == 4) {
            int space_lLeft = key.posX;
            int space_lTop = keyTop - this.topOffset;

            params.width = imgWidth;
            params.height = imgHeight;
            params.setMargins(space_lLeft, space_lTop, 0, 0);

            // A child count of zero before this call means buttonLayout is empty, so the button is
            // added. Otherwise only its layout is updated.
            if (childCount == 0) {
                this.buttonLayout.addView(overlayImage, params);
            } else {
                overlayImage.setLayoutParams(params);
            }

            return;
        }

        params.width = imgWidth;
        params.height = imgHeight;
        params.setMargins(lLeft, lTop, 0, 0);

        if (childCount == 0) {
            this.buttonLayout.addView(overlayImage, params);
        } else {
            overlayImage.setLayoutParams(params);
        }

        // The count is read again so the tag-1 search below includes a tag-0 button that may have
        // just been added.
        childCount = this.buttonLayout.getChildCount();

        // Second overlay shows the enlarged key image above the pressed key
        overlayImage = null;
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View child = (View) this.buttonLayout.getChildAt(i);
                Object value = child.getTag();

                if (value != null) {
                    int id = ((Integer) value).intValue();

                    if (id == 1) {
                        overlayImage = (Button) child;
                        overlayImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (overlayImage == null) {
            overlayImage = new Button(context);
            overlayImage.setTag(1);
        }

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // navImgID is the resource id that onDrawPopup resolved from the key name.
        Drawable navImage = resources.getDrawable(navImgID);

        overlayImage.setBackgroundDrawable(navImage);

        // The enlarged image is 1.5 times intrinsic size, truncated to an int, then scaled. For
        // example, 40 px gives 60, and at scaleRate 1.2 that becomes 72.
        int navWidth = (int) ((int) (navImage.getIntrinsicWidth() * 1.5) * this.scaleRate);
        int navHeight = (int) ((int) (navImage.getIntrinsicHeight() * 1.5) * this.scaleRate);

        params.width = navWidth;
        params.height = navHeight;

        double layoutWeightX, layoutWeightY, layoutWeightZ;
        int orientation = context.getResources().getConfiguration().orientation;

        // Each orientation has its own horizontal fraction, enter-key fraction and vertical
        // multiplier for placing the enlarged image inside the background.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutWeightX = 0.7;
            layoutWeightY = 0.3;
            layoutWeightZ = 1.1;
        } else {
            layoutWeightX = 0.65;
            layoutWeightY = 0.38;
            layoutWeightZ = 1.5;
        }

        // Worked in portrait with imgWidth 100 and navWidth 60. Special keys are centred with
        // offset (100-60)/2 = 20. Normal keys use (100*0.65-60)/2 = 2.
        int leftOffset;
        if (image != normalDrawable && image != enterDrawable) {
            leftOffset = (imgWidth - navWidth) / 2;
        } else {
            leftOffset = (int) (imgWidth * layoutWeightX - navWidth) / 2;
        }

        int centerOffset = (imgWidth - navWidth) / 2;

        // Enter keys take the normal-key offset into lLeft and then add 38% of the width. For the
        // numbers above that is 2 + 38 = 40 px in total.
        if (image == enterDrawable) {
            lLeft += leftOffset;
            leftOffset = (int) (imgWidth * layoutWeightY);
        }

        // The vertical shift is the centring gap times the multiplier: (100-60)/2 * 1.5 = 30 px
        // below lTop in portrait.
        params.setMargins(lLeft + leftOffset, lTop + (int) (centerOffset * layoutWeightZ), 0, 0);

        // A count of exactly one means only the tag-0 button is present, so the tag-1 button is
        // added. With more children it is only repositioned.
        if (childCount == 1) {
            this.buttonLayout.addView(overlayImage, params);
        } else {
            overlayImage.setLayoutParams(params);
        }
    }

    /**
     * Returns the MAC hex followed by the data hex, where the data has been padded up to maxLength
     * with extra encrypted blocks. It returns an empty string when nothing is entered. For
     * example, with maxLength 16 and 5 characters, 11 padding blocks are appended before the MAC
     * is computed.
     */
    public String getCipherDataExWithPadding() {
        StringBuffer ret = new StringBuffer();

        if (this.options.dummyData.length() > 0) {
            StringBuffer tmp = new StringBuffer();
            tmp.append(TransKeyCipher.asHexString(this.options.cipherData));

            byte[] secureKey = this.cipher.getSecureKey();

            if (this.options.dataLength > 0) {
                if (this.options.dataLength < this.options.maxLength) {
                    int padLen = this.options.maxLength - this.options.dataLength;

                    // A padding block has zero in its first two bytes. Real entries store keypad
                    // type + 1 there, which is non-zero, so padding can be told apart from keys.
                    for (int i = 0; i < padLen; i++) {
                        byte[] block = new byte[16];

                        // If the named SecureRandom algorithm is unavailable, the default
                        // SecureRandom fills the 14 random bytes instead.
                        block[0] = 0;
                        block[1] = 0;

                        try {
                            SecureRandom sr = SecureRandom.getInstance(ConstantStrings.get(""));

                            byte[] buf = new byte[block.length - 2];

                            sr.nextBytes(buf);

                            System.arraycopy(buf, 0, block, 2, buf.length);
                        } catch (NoSuchAlgorithmException e) {
                            SecureRandom rand = new SecureRandom();
                            byte[] buf = new byte[block.length - 2];

                            rand.nextBytes(buf);

                            System.arraycopy(buf, 0, block, 2, buf.length);

                            e.printStackTrace();
                        }

                        byte[] encrypted = this.cipher.encryptData(block, 16);

                        String encryptedStr = Utils.byteArrayToHex(encrypted);
                        tmp.append(encryptedStr);
                    }
                }
            }

            // The MAC is computed over the lowercased hex. This makes it independent of whether
            // asHexString or Utils.byteArrayToHex produced a given block.
            ret.append(TransKeyCipher.asHexString(ConstantStrings.computeMac(
                    tmp.toString().toLowerCase(),
                    secureKey,
                    16)));

            ret.append(tmp);
        }

        return (ret.toString());
    }

    /**
     * Handles key codes of 0 or more and the space code -4. It enforces the maximum, builds and
     * encrypts one 16-byte block, appends it to cipherData and increments dataLength, then draws
     * the placeholder. Any other negative code falls through and returns true without storing
     * anything.
     */
    private boolean appendKeyValue(KeypadKey key) throws NullPointerException {
        if (key.keyCode >= 0 || key.keyCode == -4) {

            // At the maximum, the entry is refused. When a non-empty message is configured a toast
            // shows it, reusing one Toast instance; a null or empty message refuses silently.
            if (this.options.maxLength <= this.options.dataLength) {
                if (this.options.maxLengthMessage == null) {
                    return false;
                }

                if (this.options.maxLengthMessage.length() == 0) {
                    return false;
                }

                if (this.toast != null) {
                    this.toast.setText(this.options.maxLengthMessage);
                } else {
                    this.toast = Toast.makeText(context, this.options.maxLengthMessage, Toast.LENGTH_LONG);
                }

                // The toast is raised by a tenth of the keypad height. For a keypad 600 px tall it
                // is shown 60 px above centre.
                int posY = 0 - this.keypadView.metrics.height / 10;

                this.toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, posY);
                this.toast.show();

                this.hideButtons();

                return false;
            }

            // Block layout: keypad type + 1, key code + 1, then random bytes
            byte[] block = new byte[16];

            // For example, keypad type 5 and key code 12 store the bytes 6 and 13. The +1 keeps
            // both bytes non-zero so they differ from padding.
            block[0] = (byte) (this.keypadView.type + 1);
            block[1] = (byte) (key.keyCode + 1);

            // Random bytes are generated before the space override below, so a space block is
            // randomised too when sameKeyEncrypt is on.
            if (this.sameKeyEncrypt) {
                try {
                    SecureRandom sr = SecureRandom.getInstance(ConstantStrings.get(""));

                    byte[] buf = new byte[block.length - 2];

                    sr.nextBytes(buf);

                    System.arraycopy(buf, 0, block, 2, buf.length);
                } catch (NoSuchAlgorithmException e) {
                    SecureRandom rand = new SecureRandom();
                    byte[] buf = new byte[block.length - 2];

                    rand.nextBytes(buf);

                    System.arraycopy(buf, 0, block, 2, buf.length);

                    e.printStackTrace();
                }
            }

            // Space is always stored as the fixed pair 6 and 37, whatever keypad produced it.
            if (key.keyCode == -4) {
                block[0] = 6;
                block[1] = 37;
            }

            byte[] encrypted = null;

            try {
                encrypted = this.cipher.encryptData(block, 16);

                // cipherData grows by copying into a new array one block larger. For example, with
                // 3 blocks stored, a 64-byte array receives the old 48 bytes followed by the new
                // encrypted block.
                if (options.dataLength > 0) {
                    byte[] newBlock = new byte[(options.dataLength + 1) * 16];

                    System.arraycopy(options.cipherData, 0, newBlock, 0, options.cipherData.length);
                    System.arraycopy(encrypted, 0, newBlock, options.cipherData.length,
                            encrypted.length);

                    options.cipherData = newBlock;
                } else {
                    options.cipherData = encrypted;
                }

                options.dataLength++;
            } catch (Exception e) {
                // An encryption failure ends the whole session through the done path, with the
                // exception message placed in the mTK_error extras.
                finishTransKey2(e.getMessage());

                if (Global.debug) {
                    Log.d(StringLookup.lookup(""), e.getStackTrace().toString());
                }

                return false;
            }

            // The system click is played only when resource sounds are disabled.
            playKeyClickSound(key);

            // dummyData receives one random printable character per entry, so its length tracks
            // the entry count without revealing which keys were pressed.
            char keyChar = this.randomKeyChar(key.keyCode);
            this.options.dummyData += keyChar;

            if (this.options.inputType == 0
                    || this.options.inputType == 2
                    || this.options.inputType == 4
                    || this.options.inputType == 3) {
                appendKeyImage(key);
            } else {
                addPasswordChar(key);
            }

            // One-shot shift: after a character on type 6 or 8, the keypad returns to 5 or 7. When
            // the shift option is enabled and shiftOn is set, it stays shifted until shift is
            // pressed again.
            if (this.options.useShiftOption) {
                if (false == shiftOn) {
                    if (keypadView.type == 6) {
                        showKeypadType(5);
                    } else if (keypadView.type == 8) {
                        showKeypadType(7);
                    }
                }
            } else {
                if (keypadView.type == 6) {
                    showKeypadType(5);
                } else if (keypadView.type == 8) {
                    showKeypadType(7);
                }
            }
        }

        return true;
    }

    /**
     * Removes the last placeholder and the last encrypted block together, then clears the key
     * preview. The pending mask task is cancelled so it cannot act on the view that replaces the
     * deleted one.
     */
    private void deleteLastInput() {
        int i = 0;

        if (this.options.inputType != 0
                && this.options.inputType != 2
                && this.options.inputType != 3) {
            // The cursor pair is taken out first so that the view removed next is the last
            // character, and it is re-added afterwards at the new end.
            this.handler.removeCallbacks(this.hideRunnable);

            if (this.options.showCursor) {
                this.removeSeparator(inputContainer);
            }

            // With no placeholders left, only the cursor is restored and no view is removed.
            i = inputContainer.getChildCount();

            if (i > 0) {
                inputContainer.removeViewAt(i - 1);

                if (this.options.showCursor) {
                    this.addSeparator(inputContainer, context);
                }

                scrollInputToEnd();
            } else if (i == 0) {
                if (this.options.showCursor) {
                    this.addSeparator(inputContainer, context);
                }
            }
        } else {
            this.handler.removeCallbacks(this.hideRunnable);

            if (this.options.showCursor) {
                this.removeSeparator(inputContainer);
            }

            i = inputContainer.getChildCount();

            if (i > 0) {
                inputContainer.removeViewAt(i - 1);

                if (this.options.showCursor) {
                    this.addSeparator(inputContainer, context);
                }

                scrollInputToEnd();
            } else if (i == 0) {
                if (this.options.showCursor) {
                    this.addSeparator(inputContainer, context);
                }
            }
        }

        // Data is trimmed only when something is stored, so deleting on empty input changes
        // nothing.
        if (this.options.dummyData.length() > 0) {
            try {
                // For example, with 3 stored blocks a 32-byte copy keeps the first two. With one
                // block left, cipherData becomes null and dataLength 0.
                if (this.options.dataLength > 1) {
                    byte[] newBlock = new byte[(this.options.dataLength - 1) * 16];
                    System.arraycopy(options.cipherData, 0, newBlock, 0, (options.dataLength - 1) * 16);

                    this.options.cipherData = newBlock;
                    this.options.dataLength -= 1;
                } else {
                    this.options.cipherData = null;
                    this.options.dataLength = 0;
                }
            } catch (Exception e) {
                finishTransKey2(e.getMessage());

                if (Global.debug) {
                    Log.d(StringLookup.lookup(""), e.getStackTrace().toString());
                }

                return;
            }

            // Drops the last dummy character so that its length stays equal to dataLength.
            this.options.dummyData = this.options.dummyData.substring(0, this.options.dummyData.length() - 1);
        }

        if (this.navImageView != null) {
            this.navImageView.setImageDrawable(null);
        }
    }

    /**
     * The default message is minLength followed by a fixed suffix, and a non-empty
     * minLengthMessage replaces it. With a title set, the dialog shows title and message;
     * otherwise the message itself becomes the title.
     */
    private void showLengthDialog() {
        String msg = this.options.minLength + ConstantStrings.get("");

        if (this.options.minLengthMessage != null
                && this.options.minLengthMessage.length() > 0) {
            msg = this.options.minLengthMessage;
        }

        if (this.dialogTitle != null && this.dialogTitle.length() > 0) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(this.dialogTitle)
                    .setMessage(msg)
                    .setPositiveButton(StringLookup.lookup(""), new TitleDialogListener(this));
            dialog.show();
        } else {
            AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                    .setTitle(msg)
                    .setPositiveButton(ConstantStrings.get(""), new ErrorDialogListener(this));
            dialog.show();
        }
    }

    /**
     * Slides the container up from one full height below into place over 300 ms. It is skipped
     * under the same conditions as animateGroup.
     */
    private void animateGroupReverse(ViewGroup hideLayout) {
        if (keypadAnimation) {
            if (hideDialogOnError == false) {
                AnimationSet set = new AnimationSet(true);

                Animation animation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f
                        , Animation.RELATIVE_TO_SELF, 0f
                        , Animation.RELATIVE_TO_SELF, 1f
                        , Animation.RELATIVE_TO_SELF, 0f
                );

                animation.setDuration(300);
                set.addAnimation(animation);

                hideLayout.startAnimation(set);
            }
        }
    }

    /**
     * Cancel path: hides the keypad and preview, then hands a result Intent to listener.cancel.
     * Even on cancel the Intent carries the full result extras.
     */
    private void finishWithError(String message) {
        animateGroup(keypadContainer);

        // With hideDialogOnError set, the container stays visible and only the listener is
        // notified.
        if (!hideDialogOnError) {
            keypadContainer.setVisibility(View.GONE);
        }

        if (this.navImageView != null) {
            this.navImageView.setImageDrawable(null);
        }

        if (navVisible) {
            if (this.navButton != null) {
                this.navButton.setVisibility(View.INVISIBLE);
            }
        }

        // Without a listener the UI is still hidden but no result is delivered anywhere.
        if (this.listener != null) {
            Intent data = new Intent();

            // The error extras are added only for a non-empty message. mTK_error is set to 0 in
            // that case.
            if (message != null
                    && message.length() > 0) {
                data.putExtra("mTK_error", 0);
                data.putExtra("mTK_errorMessage", message);
            }

            this.putResultExtras(data);

            this.listener.cancel(data);
        }
    }

    /**
     * Returns the MAC hex followed by the unpadded data hex, or null when nothing is entered. The
     * padded variant returns an empty string in that case instead.
     */
    public String getCipherDataEx() {

        StringBuffer retValue = null;

        if (this.options.dummyData.length() > 0) {
            String cipherData = TransKeyCipher.asHexString(this.options.cipherData);
            byte[] secureKey = this.cipher.getSecureKey();

            // The MAC input is the lowercased hex string, not the raw bytes, keyed with the
            // current secure key.
            String cmac = TransKeyCipher.asHexString(ConstantStrings.computeMac(
                    cipherData.toLowerCase(),
                    secureKey,
                    16));

            retValue = new StringBuffer();

            retValue.append(cmac);
            retValue.append(cipherData);
        }

        if (retValue != null) {
            return (retValue.toString());
        } else {
            return null;
        }

    }

    /**
     * Draws one empty text placeholder per dummy character, followed by the cursor if enabled.
     */
    private void addPasswordDots() {
        if (this.options.dummyData.length() > 0) {
            for (int i = 0; i < this.options.dummyData.length(); i++) {
                TextView dummy = new DummyTextView(this, context);

                dummy.setText("");
                dummy.setTextColor(Color.BLACK);

                // getTextSize returns pixels, but setTextSize(float) interprets its argument as
                // sp. For example, 48 px with rate 40 and scaleRate 1 passes 28.8.
                float currentTextSize = inputField.getTextSize();

                if (this.options.editCharReduceRate > 0) {
                    dummy.setTextSize(currentTextSize * (100 - this.options.editCharReduceRate) / 100.0f * this.scaleRate);
                } else {
                    dummy.setTextSize(currentTextSize);
                }

                LinearLayout.LayoutParams dotLayout = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // Dots are spaced 3 units of scaled density apart, for example 6 px at 2.0.
                dotLayout.rightMargin = (int) (3 * density);

                dummy.setLayoutParams(dotLayout);

                this.inputContainer.addView(dummy);

                int ID = context
                        .getResources().getIdentifier("transkey_input_password",
                                ConstantStrings.get(""), context.getPackageName());

                Drawable temp = context.getResources().getDrawable(ID);

                // The preview shows the password image, so type-1 input never previews a real key.
                if (this.navImageView != null) {
                    this.navImageView.setImageDrawable(temp);
                    this.navImageView.setFocusable(false);
                }
            }

            if (this.options.showCursor == true) {
                this.addSeparator(inputContainer, context);
            }
        }
    }

    /**
     * Completes immediately through the done path, without the minimum-length check that the -5
     * key applies.
     */
    public void done() {
        this.finishTransKey2(null);
    }

    /**
     * Replaces the visible keypad with a new KeypadView for the given type, built from the current
     * option state. The old view is taken out of the container before it is recycled. Types other
     * than 4 to 9 build nothing.
     */
    private void showKeypadType(int type) {

        this.keypadType = type;

        this.loadKeyDrawables();

        if (this.keypadView != null) {
            this.keypadView.setVisibility(View.INVISIBLE);
        }

        // The global re-arrange setting is applied before construction so the new KeypadView sees
        // it.
        Utils.setReArrangeKeypad(this.context, reArrangeKeypad);

        KeypadView tmp = null;

        if (type == 5) {
            tmp = keypadView;

            // Types 5 to 9 use the full constructor with margins and the symbol flag. The current
            // dataLength, shift state and keyPressed value are passed in with each build.
            keypadView = new KeypadView(context, 5, 5, options.dataLength, options.sequentialKey, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, options.disableSymbol, options.playResButtonSound, options.buttonEventListenerType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftOn, options.language, keyPressed, hideDialogOnError, numpadCancel);
            this.scaleRate = keypadView.getScaleRate();

            keypadView.setKeypadActionListener(this);
            // Only type 5 stores its key image array into options.keyImages[0].
            this.options.keyImages[0] = keypadView.keyImage;

            keypadContainer.removeAllViews();
            keypadContainer.addView(keypadView);

            // Recycling happens after the replacement is attached, so the old view is no longer
            // displayed when its resources are released.
            this.recycleView(tmp);

        } else if (type == 6) {
            tmp = keypadView;

            keypadView = new KeypadView(context, 6, 5, options.dataLength, options.sequentialKey, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, options.disableSymbol, options.playResButtonSound, options.buttonEventListenerType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftOn, options.language, keyPressed, hideDialogOnError, numpadCancel);
            this.scaleRate = keypadView.getScaleRate();

            keypadView.setKeypadActionListener(this);

            keypadContainer.removeAllViews();
            keypadContainer.addView(keypadView);

            this.recycleView(tmp);

        } else if (type == 7) {
            tmp = keypadView;

            keypadView = new KeypadView(context, 7, 5, options.dataLength, options.sequentialKey, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, options.disableSymbol, options.playResButtonSound, options.buttonEventListenerType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftOn, options.language, keyPressed, hideDialogOnError, numpadCancel);
            this.scaleRate = keypadView.getScaleRate();

            keypadView.setKeypadActionListener(this);

            keypadContainer.removeAllViews();
            keypadContainer.addView(keypadView);

            this.recycleView(tmp);

        } else if (type == 8) {
            tmp = keypadView;
            keypadView = new KeypadView(context, 8, 5, options.dataLength, options.sequentialKey, this.keypadMargin, this.keypadTopMargin, this.highestTopMargin, options.disableSymbol, options.playResButtonSound, options.buttonEventListenerType, options.leftRightMargin, options.useTalkBack, options.supportSpeakPassword, shiftOn, options.language, keyPressed, hideDialogOnError, numpadCancel);
            this.scaleRate = keypadView.getScaleRate();

            keypadView.setKeypadActionListener(this);

            keypadContainer.removeAllViews();
            keypadContainer.addView(keypadView);

            this.recycleView(tmp);

        } else if (type == 9) {
            tmp = keypadView;
            keypadView = new KeypadView(context,
                    9, 5,
                    options.dataLength, options.sequentialKey,
                    this.keypadMargin,
                    this.keypadTopMargin,
                    this.highestTopMargin,
                    options.disableSymbol,
                    options.playResButtonSound,
                    options.buttonEventListenerType,
                    options.leftRightMargin,
                    options.useTalkBack,
                    options.supportSpeakPassword,
                    shiftOn,
                    options.language,
                    keyPressed,
                    hideDialogOnError,
                    numpadCancel
            );
            scaleRate = keypadView.getScaleRate();

            keypadView.setKeypadActionListener(this);

            keypadContainer.removeAllViews();
            keypadContainer.addView(keypadView);

            this.recycleView(tmp);

        } else if (type == 4) {
            tmp = keypadView;
            // Type 4 uses a shorter constructor with 2 as its second argument and without the
            // left-right margin or symbol settings.
            keypadView = new KeypadView(context, 4, 2, options.dataLength, options.sequentialKey, options.playResButtonSound, options.buttonEventListenerType, this.keypadTopMargin, this.highestTopMargin, options.useTalkBack, options.supportSpeakPassword, options.language, shiftOn, keyPressed, hideDialogOnError, numpadCancel);
            this.scaleRate = keypadView.getScaleRate();

            keypadView.getScaleRate();

            keypadView.setKeypadActionListener(this);
            keypadContainer.removeAllViews();
            keypadContainer.addView(keypadView);

            this.recycleView(tmp);

            // This early return skips the keyPressed reset, the explicit visibility call and the
            // currentKeypadType update below.
            return;
        }

        // Rebuild flag consumed: the next build gets false unless -1 sets it again. For an
        // unsupported type, the existing view hidden above is made visible again here.
        this.keyPressed = false;

        keypadView.setVisibility(View.VISIBLE);
        options.currentKeypadType = keypadView.type;
    }

    /**
     * Fills the result Intent: hex ciphertext, MAC-prefixed, MAC-prefixed padded, dummy
     * characters, raw key bytes, length, and a combined prefix, key and ciphertext string.
     * Quick-message extras are added when naviCallbackType is 1.
     */
    private void putResultExtras(Intent data) {
        if (this.options.dummyData.length() > 0) {
            String cipherData = TransKeyCipher.asHexString(this.options.cipherData);
            data.putExtra("mTK_cipherData", cipherData);

            byte[] secureKey = this.cipher.getSecureKey();

            String macValue = TransKeyCipher.asHexString(ConstantStrings.computeMac(
                    cipherData.toLowerCase(),
                    secureKey,
                    16));

            // mTK_cipherDataEx is computed before padding, so it matches getCipherDataEx.
            data.putExtra("mTK_cipherDataEx", new StringBuffer().append(macValue).append(cipherData).toString());

            // Padding blocks are appended to the local cipherData string after it has been used
            // above. The MAC is then recomputed over the padded text for mTK_cipherDataExPadding.
            if (this.options.dataLength > 0) {
                if (this.options.dataLength < this.options.maxLength) {
                    int padLen = this.options.maxLength - this.options.dataLength;

                    for (int i = 0; i < padLen; i++) {
                        byte[] block = new byte[16];

                        block[0] = 0;
                        block[1] = 0;

                        try {
                            SecureRandom sr = SecureRandom.getInstance(StringLookup.lookup(""));

                            byte[] buf = new byte[block.length - 2];

                            sr.nextBytes(buf);

                            System.arraycopy(buf, 0, block, 2, buf.length);
                        } catch (NoSuchAlgorithmException e) {
                            SecureRandom rand = new SecureRandom();
                            byte[] buf = new byte[block.length - 2];

                            rand.nextBytes(buf);

                            System.arraycopy(buf, 0, block, 2, buf.length);

                            e.printStackTrace();
                        }

                        byte[] encrypted = this.cipher.encryptData(block, 16);

                        String encryptedStr = Utils.byteArrayToHex(encrypted);
                        cipherData += encryptedStr;
                    }
                }
            }

            macValue = TransKeyCipher.asHexString(ConstantStrings.computeMac(
                    cipherData.toLowerCase(),
                    secureKey,
                    16));

            // The padded value matches what getCipherDataExWithPadding builds. Both use
            // zero-prefixed random blocks up to maxLength.
            data.putExtra("mTK_cipherDataExPadding", new StringBuffer().append(macValue).append(cipherData).toString());
            data.putExtra("mTK_dummyData", this.options.dummyData);
            data.putExtra("mTK_secureKey", this.cipher.getSecureKey());
            data.putExtra("mTK_dataLength", this.options.dataLength);
            // The combined string is a fixed prefix, then the key hex, then the unpadded
            // ciphertext hex.
            data.putExtra("mTK_secureData", new StringBuffer().append(ConstantStrings.get("")).append(TransKeyCipher.asHexString(this.cipher.getSecureKey())).append(TransKeyCipher.asHexString(this.options.cipherData)).toString());

            // The quick message gets its own MAC under the same secure key and is also sent with
            // the MAC prefixed.
            if (this.options.naviCallbackType == 1) {
                String quickMessage = getQuickMessage();

                String quickEx = TransKeyCipher.asHexString(ConstantStrings.computeMac(
                        quickMessage.toLowerCase(),
                        secureKey,
                        16));

                quickEx = new StringBuffer().append(quickEx).append(quickMessage).toString();

                data.putExtra("", quickMessage);
                data.putExtra("", quickEx);
            }
        } else {
            // With no input, the string extras are empty and the key is still returned.
            // mTK_cipherDataExPadding is not added at all in this case.
            data.putExtra("mTK_cipherData", "");
            data.putExtra("mTK_secureKey", this.cipher.getSecureKey());
            data.putExtra("mTK_dummyData", "");
            data.putExtra("mTK_dataLength", 0);
            data.putExtra("mTK_secureData", "");
            data.putExtra("mTK_cipherDataEx", "");

            if (this.options.naviCallbackType == 1) {
                byte[] secureKey = this.cipher.getSecureKey();
                String quickMessage = getQuickMessage();

                String quickEx = TransKeyCipher.asHexString(ConstantStrings.computeMac(
                        quickMessage.toLowerCase(),
                        secureKey,
                        16));

                quickEx = new StringBuffer().append(quickEx).append(quickMessage).toString();

                data.putExtra("", quickMessage);
                data.putExtra("", quickEx);
            }
        }
    }

    /**
     * Removes the first cursor and the view immediately after it, which addSeparator adds as a
     * pair, and reports whether a cursor was found. Only the first cursor is removed.
     */
    private boolean removeSeparator(LinearLayout ll) {
        boolean removed = false;

        int children = ll.getChildCount();
        View child = null;
        View next = null;

        for (int i = 0; i < children; i++) {
            child = ll.getChildAt(i);
            // ViewGroup.getChildAt returns null past the end, so a cursor in the last position is
            // removed alone.
            next = ll.getChildAt(i + 1);

            if (child instanceof CursorView) {
                ll.removeView(child);

                if (next != null) {
                    ll.removeView(next);
                }

                removed = true;

                break;
            }
        }

        return (removed);
    }

    /**
     * Rebuilds image placeholders by decrypting each stored 16-byte block back into keypad type
     * and key index, then mapping these to an image name. Types 2 and 3 show the real image only
     * for the final entry and use the password image for the rest.
     */
    private void addInputImages() {
        byte[] block = new byte[16];

        if (this.options.dataLength > 0) {
            for (int i = 0; i < this.options.dataLength; i++) {
                Drawable image = null;

                // Masked input types show the real key image only for the last character
                if ((this.options.inputType != 2 && this.options.inputType != 3)
                        || i == this.options.dataLength - 1) {
                    // Block i occupies bytes i*16 to i*16+15 of cipherData.
                    System.arraycopy(this.options.cipherData, i * 16, block, 0,
                            16);

                    byte[] plain = this.cipher.decryptData(block, 16);

                    // Undoes the +1 applied in appendKeyValue. A space block gives keypad 5 and
                    // key index 36.
                    int keypad = plain[0] - 1;
                    int keyCode = plain[1] - 1;
                    int key;

                    switch (keypad) {
                        case 4:
                            key = KeypadView.keyCodes4[keyCode];
                            break;
                        case 5:
                            key = KeypadView.keyCodes5[keyCode];
                            break;
                        case 6:
                            key = KeypadView.keyCodes6[keyCode];
                            break;
                        case 7:
                            key = KeypadView.keyCodes7[keyCode];
                            break;
                        case 8:
                            key = KeypadView.keyCodes8[keyCode];
                            break;
                        case 9:
                            key = KeypadView.keyCodes9[keyCode];
                            break;
                        default:
                            key = 0;
                            break;
                    }

                    // The keypad's code table value is decoded into a character, which only
                    // selects the image category.
                    int c = (char) TransKeyCipher.DEC_WORD(key);
                    String keyName;

                    // Letters use their alphabet position. For example, 'c' becomes
                    // keyPrefixes[0]+"2" and 'B' becomes keyPrefixes[1]+"1".
                    if (Character.isLowerCase((char) c)) {
                        int k = c - (int) 'a';
                        keyName = keyPrefixes[0] + k;
                    } else if (Character.isUpperCase((char) c)) {
                        int k = c - (int) 'A';
                        keyName = keyPrefixes[1] + k;
                    } else if (Character.isDigit((char) c)) {
                        // Digits use the key index, not the digit's value.
                        keyName = keyPrefixes[2] + keyCode;
                    } else if (Character.isWhitespace((char) c)) {
                        keyName = ConstantStrings.get("");
                    } else {
                        // Other characters with key indexes 10 to 20 use the digit-row prefix.
                        // Indexes of 21 and above are shifted down by 11, so index 25 becomes
                        // keyPrefixes[3]+"14". Indexes below 10 use the symbol prefix unchanged.
                        if (keyCode >= 10 && keyCode < 10 + 11) {
                            keyName = keyPrefixes[2] + keyCode;
                        } else {
                            if (keyCode >= 10 + 11) {
                                keyCode -= 11;
                            }
                            keyName = keyPrefixes[3] + keyCode;
                        }
                    }

                    // Stored here so the preview lookup below uses the name resolved for this
                    // block.
                    currentKeyName = keyName;

                    int id = context
                            .getResources()
                            .getIdentifier(keyName, StringLookup.lookup(""), context.getPackageName());
                    image = context.getResources().getDrawable(id);
                } else {
                    int id = context
                            .getResources()
                            .getIdentifier(passwordImageName, StringLookup.lookup(""), context.getPackageName());
                    image = context.getResources().getDrawable(id);
                }

                ImageView dummyImage = new DummyImageView(this, context);

                if (Build.VERSION.SDK_INT <= 3) {
                    LinearLayout.LayoutParams imageLayout = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    imageLayout.topMargin = 7;
                    dummyImage.setLayoutParams(imageLayout);
                }

                // Unlike the other placeholder builders, these sizes are not capped at the input
                // field's height.
                if (this.options.editCharReduceRate > 0) {
                    int width = (int) ((image.getIntrinsicWidth() * (100 - this.options.editCharReduceRate) / 100.0f) * this.scaleRate);
                    int height = (int) ((image.getIntrinsicHeight() * (100 - this.options.editCharReduceRate) / 100.0f) * this.scaleRate);
                    dummyImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                }

                dummyImage.setImageDrawable(image);
                this.inputContainer.addView(dummyImage);

                // The built string is used only for the debug log.
                if (this.navImageView != null) {
                    String str = ConstantStrings.get("") + imagePrefix + ""
                            + StringLookup.lookup("")
                            + ConstantStrings.get("") + StringLookup.lookup("")
                            + context.getPackageName();

                    if (Global.debug) {
                        Log.d(ConstantStrings.get(""), str);
                    }

                    int resId = context
                            .getResources().getIdentifier(imagePrefix + currentKeyName,
                                    StringLookup.lookup(""), context.getPackageName());

                    Drawable img = context.getResources().getDrawable(resId);
                    this.navImageView.setImageDrawable(img);
                    this.navImageView.setFocusable(false);
                }
            }
        }
    }

    /**
     * Adds a 2 px wide, full-height CursorView followed by an invisible image sized like a masked
     * character. An invisible view still takes layout space, so the spacer keeps the row's size.
     * removeSeparator removes the two together.
     */
    private void addSeparator(LinearLayout ll, Context context) {
        CursorView cview = new CursorView(context);
        cview.setLayoutParams(new LinearLayout.LayoutParams(2, FrameLayout.LayoutParams.MATCH_PARENT));

        ll.addView(cview);


        // The spacer uses the same size rules as a masked character, including the 75% cap against
        // the input field's height.
        int id = this.context
                .getResources().getIdentifier(passwordImageName, StringLookup.lookup(""),
                        this.context.getPackageName());
        Drawable image = this.context.getResources().getDrawable(id);

        ImageView dummyImage = new ImageView(context);
        dummyImage.setImageDrawable(image);

        if (this.options.editCharReduceRate > 0) {
            int width = (int) ((image.getIntrinsicWidth() * (100 - this.options.editCharReduceRate) / 100.0f) * this.scaleRate);
            int height = (int) ((image.getIntrinsicHeight() * (100 - this.options.editCharReduceRate) / 100.0f) * this.scaleRate);

            float maxHeight = inputField.getHeight();

            if (height > maxHeight) {
                float resizeRate = (float) (((double) maxHeight * 0.75) / ((double) height));

                width = (int) (width * resizeRate);
                height = (int) (height * resizeRate);
            }

            dummyImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }

        dummyImage.setVisibility(View.INVISIBLE);

        ll.addView(dummyImage);
    }

    /**
     * Disables the space key exactly when the entry is full, and enables it otherwise. The space
     * keypad type 4 is always enabled.
     */
    private void updateSpaceKey() {
        if (this.keypadView == null || options == null) {
            return;
        }

        if (this.keypadView.type != 4
                && this.options.maxLength == this.options.dataLength) {
            KeypadKey spaceKey = this.keypadView.getSpaceKey();
            if (spaceKey != null) {
                spaceKey.setClickable(false);
            }
        } else {
            KeypadKey spaceKey = this.keypadView.getSpaceKey();
            if (spaceKey != null) {
                spaceKey.setClickable(true);
            }
        }
    }

    /**
     * Empty input shows the hint and hides the clear button. Non-empty input blanks the hint but
     * keeps it as the content description for accessibility. The clear button changes only when it
     * is enabled.
     */
    private void updateHint() {
        if (this.options.dataLength == 0) {
            if (this.inputField != null) {
                this.inputField.setHint(this.options.hint);
                this.inputField.setContentDescription(this.options.hint);
            }

            if (this.navButton != null) {
                if (navVisible) {
                    this.navButton.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (this.inputField != null) {
                this.inputField.setHint("");
                this.inputField.setContentDescription(this.options.hint);
            }

            if (this.navButton != null) {
                if (navVisible) {
                    this.navButton.setVisibility(View.VISIBLE);
                }
            }
        }
        // 최대 길이를 초과하면 리턴 (space배열 업데이트 필요없음)
        if (this.options.maxLength <= this.options.dataLength) {
            return;
        }

        // Reached only when below the maximum; at or above it the method returns just before this
        // call.
        this.updateSpaceKey();
    }

    /**
     * Public cancel: removes the cursor, then takes the cancel path with no error message.
     */
    public void cancel() {
        if (this.options.showCursor == true) {
            this.removeSeparator(inputContainer);
        }

        this.finishWithError(null);
    }

    /**
     * Success path: same teardown as finishWithError, but the result Intent goes to listener.done.
     * An encryption failure also arrives here, carrying error extras.
     */
    private void finishTransKey2(String message) {
        animateGroup(keypadContainer);

        if (!hideDialogOnError) {
            keypadContainer.setVisibility(View.GONE);
        }

        if (this.navImageView != null) {
            this.navImageView.setImageDrawable(null);
        }

        if (navVisible) {
            if (this.navButton != null) {
                this.navButton.setVisibility(View.INVISIBLE);
            }
        }

        if (this.listener != null) {
            Intent data = new Intent();

            if ((message != null)
                    && (message.length() > 0)) {
                data.putExtra("mTK_error", 0);
                data.putExtra("mTK_errorMessage", message);
            }

            this.putResultExtras(data);

            this.listener.done(data);
        }
    }

    public void setTransKeyListenerEx(ITransKeyActionListenerEx l) {
        this.extListener = l;
    }

    /**
     * Removes every placeholder, including the cursor pair, and resets ciphertext, length and
     * dummy data together so they stay consistent. Requires inputContainer and options to exist,
     * which init and readIntentSettings ensure.
     */
    public void ClearAllData() {
        if (inputContainer.getChildCount() > 0) {
            inputContainer.removeAllViews();
        }

        this.options.cipherData = null;
        this.options.dataLength = 0;
        this.options.dummyData = "";

        this.updateHint();
    }

    /**
     * Called by the keypad for each popup. It measures the window offset once, hides the previous
     * overlays, and draws new ones unless the key is null or the entry is full.
     */
    @Override
    public void onDrawPopup(KeypadKey keyPopup) {

        this.updateKeypadOffset();
        this.hideButtons();

        if (keyPopup == null) {
            return;
        }

        if (this.options.maxLength <= this.options.dataLength) {
            return;
        }

        int keyCode = keyPopup.keyCode;

        String navName = ITranskeyCommon.getKeyName(keypadView.type, keyCode);
        currentKeyName = navName;

        int resId = resources
                .getIdentifier(navName, StringLookup.lookup(""), context.getPackageName());

        // If the key name has no drawable, the resolved id is 0 and drawKeyButtons fails when it
        // loads the image.
        this.drawKeyButtons(resId, keyPopup);
    }

    /**
     * Releases the view's resources through RecycleUtils, then calls System.gc(), which only
     * requests a collection.
     */
    private void recycleView(View v) {
        RecycleUtils.recursiveRecycle(v);

        System.gc();
    }

    /**
     * Reloads the four overlay backgrounds by resource name. This runs on every keypad switch.
     */
    private void loadKeyDrawables() {
        String packageName = context.getPackageName();

        int id = resources
                .getIdentifier(StringLookup.lookup(""), ConstantStrings.get(""), packageName);

        spaceDrawable = resources.getDrawable(id);

        id = resources
                .getIdentifier(StringLookup.lookup(""), ConstantStrings.get(""), packageName);

        normalDrawable = resources.getDrawable(id);

        id = resources
                .getIdentifier(StringLookup.lookup(""), ConstantStrings.get(""), packageName);

        specialDrawable = resources.getDrawable(id);

        id = resources
                .getIdentifier(StringLookup.lookup(""), ConstantStrings.get(""), packageName);

        enterDrawable = resources.getDrawable(id);
    }

    /**
     * Rebuilds the current keypad type without clearing entered data, so input survives an
     * orientation change. It does nothing when the keypad is not showing.
     */
    public void showKeypad_changeOrientation() {
        if (this.isShown() == false) {
            return;
        }
        byte[] secureKey = this.cipher.getSecureKey();

        if (secureKey == null || secureKey.length == 0) {
            this.cipher.generateSecureKey();
        }

        if (this.keypadContainer != null) {
            this.keypadContainer.setVisibility(View.VISIBLE);
        }

        this.showKeypadType(this.keypadType);

        this.updateHint();
    }

    /**
     * Text-placeholder counterpart of appendKeyImage for input type 1. It keeps the cursor at the
     * end, shows the password image as preview and reschedules the hide task.
     */
    private void addPasswordChar(KeypadKey key) {

        if (this.options.showCursor) {
            this.removeSeparator(inputContainer);
        }

        TextView dummy = new PasswordTextView(this, context);

        dummy.setText("");
        dummy.setTextColor(Color.BLACK);

        float currentTextSize = this.inputField.getTextSize();

        if (this.options.editCharReduceRate > 0) {
            dummy.setTextSize(currentTextSize * (100 - this.options.editCharReduceRate) / 100.0f * this.scaleRate);
        } else {
            dummy.setTextSize(currentTextSize);
        }

        LinearLayout.LayoutParams dotLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        dotLayout.rightMargin = (int) (3 * density);

        dummy.setLayoutParams(dotLayout);

        this.inputContainer.addView(dummy);

        int ID = context
                .getResources().getIdentifier("transkey_input_password",
                        ConstantStrings.get(""), context.getPackageName());

        Drawable temp = context.getResources().getDrawable(ID);

        if (this.navImageView != null) {
            this.navImageView.setImageDrawable(temp);
            this.navImageView.setFocusable(false);
        }

        if (this.options.showCursor) {
            this.addSeparator(this.inputContainer, context);
        }

        this.hideButtons();

        // A new hide task replaces any pending one, so only the latest keystroke's delay counts.
        if (!this.options.maskImmediately) {
            this.handler.removeCallbacks(this.hideRunnable);

            if (options.inputType != 4) {
                this.handler.postDelayed(this.hideRunnable, this.hideDelay * 1000);
            }
        }
    }

    /**
     * Resets shift, removes the cursor and refreshes the hint, then finishes as success or cancel.
     * Afterwards it resets the global re-arrange flag to true.
     */
    public void finishTransKey(boolean result) {
        shiftOn = false;

        if (this.options.showCursor) {
            this.removeSeparator(inputContainer);
        }

        updateHint();

        if (result) {
            finishTransKey2(null);
        } else {
            finishWithError(null);
        }

        Utils.setReArrangeKeypad(this.context, true);
    }

    /**
     * Entry point for showing the keypad. It ensures a key exists, slides the container in and
     * clears all previous data. ClearAllData runs before resumeCursor, so the cursor becomes the
     * only child.
     */
    public void showKeypad(int type) {
        this.keypadType = type;

        byte[] secureKey = this.cipher.getSecureKey();

        if (secureKey == null || secureKey.length == 0) {
            this.cipher.generateSecureKey();
        }

        this.animateGroupReverse(keypadContainer);

        if (this.keypadContainer != null) {
            this.keypadContainer.setVisibility(View.VISIBLE);
        }

        if (this.keypadView != null) {
            this.keypadView.setVisibility(View.VISIBLE);
        }

        this.ClearAllData();
        this.showKeypadType(type);
        this.resumeCursor();
        this.updateHint();
    }

    /**
     * Types 5 and 7 go to their shifted forms 6 and 8. On a shifted type without the shift option,
     * shift returns to the base type. With the option, the first press sets shiftOn and stays
     * shifted, and the second press clears it and returns. Other types ignore shift.
     */
    private void handleShiftKey() {
        switch (keypadView.type) {
            case 5:
                showKeypadType(6);
                break;
            case 6:
                if (options.useShiftOption) {
                    if (shiftOn == false) {
                        shiftOn = true;
                        showKeypadType(6);
                    } else {
                        shiftOn = false;
                        showKeypadType(5);
                    }
                } else {
                    showKeypadType(5);
                }
                break;
            case 7:
                showKeypadType(8);
                break;
            case 8:
                if (options.useShiftOption) {
                    if (shiftOn == false) {
                        shiftOn = true;
                        showKeypadType(8);
                    } else {
                        shiftOn = false;
                        showKeypadType(7);
                    }
                } else {
                    showKeypadType(7);
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty prefix clears it; any other prefix gets a fixed separator appended before
     * use in image names.
     */
    public void setCustumNaviImagePrefix(String prefix) {
        if (prefix == null || prefix.length() == 0) {
            this.imagePrefix = "";
        } else {
            this.imagePrefix = prefix + ConstantStrings.get("");
        }
    }

    public void resumeCursor() {
        if (this.options.showCursor) {
            this.addSeparator(inputContainer, context);
        }
    }

    /**
     * Responds only when a main listener is set and the click came from the nav button. It then
     * clears all input, cancels the toast and hide task, restores the cursor and reports input(2).
     */
    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            if (this.navButton != null
                    && v.getId() == this.navButton.getId()) {
                if (this.navImageView != null) {
                    this.navImageView.setImageDrawable(null);
                }

                if (this.toast != null) {
                    this.toast.cancel();
                }

                this.handler.removeCallbacks(this.hideRunnable);
                this.ClearAllData();
                this.resumeCursor();
                this.updateHint();

                if (this.extListener != null) {
                    this.currentIdx++;
                    this.extListener.input(2);
                }
            }
        }
    }

    /**
     * Stores the flag and applies it globally at once. showKeypadType also re-applies it before
     * each build.
     */
    public void setReArrangeKeapad(boolean reArrange) {
        this.reArrangeKeypad = reArrange;
        Utils.setReArrangeKeypad(this.context, reArrange);
    }

    /**
     * Public delete. Unlike the delete key, it decrements currentIdx before reporting input(1).
     */
    public void BackSpace() {
        this.deleteLastInput();

        if (this.extListener != null) {
            this.currentIdx--;
            this.extListener.input(1);
        }
    }

    /**
     * Same sequence as showKeypad(type), but first sets currentIdx to the given index.
     */
    public void showKeypad(int type, int idx) {
        this.keypadType = type;
        this.currentIdx = idx;

        byte[] secureKey = this.cipher.getSecureKey();

        if (secureKey == null || secureKey.length == 0) {
            this.cipher.generateSecureKey();
        }

        this.animateGroupReverse(keypadContainer);

        if (this.keypadContainer != null) {
            this.keypadContainer.setVisibility(View.VISIBLE);
        }

        if (this.keypadView != null) {
            this.keypadView.setVisibility(View.VISIBLE);
        }

        this.ClearAllData();
        this.showKeypadType(type);
        this.resumeCursor();
        this.updateHint();
    }

    /**
     * Plays the loaded sound at full left and right volume, priority 0, no loop and normal rate.
     * It does nothing while soundId is 0, that is, when no sound was loaded.
     */
    private void playKeySound(KeypadKey key) {
        if (this.options.playResButtonSound) {
            if (Global.debug) {
                Log.d(ConstantStrings.get(""), StringLookup.lookup(""));
            }

            if (this.soundId != 0) {
                this.soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
    }

    /**
     * Reports whether any CursorView is among the container's children.
     */
    private boolean hasSeparator(LinearLayout ll) {
        boolean exist = false;
        int children = ll.getChildCount();
        View child = null;
        for (int i = 0; i < children; i++) {
            child = ll.getChildAt(i);
            if (child instanceof CursorView) {
                exist = true;
                break;
            }
        }

        return exist;
    }

    /**
     * View.isShown is true only if the keypad and all its ancestors are visible and it is attached
     * to a window.
     */
    public boolean isShown() {
        if (this.keypadView != null) {
            return (this.keypadView.isShown());
        } else {
            return (false);
        }
    }

    /**
     * Runs once per instance and takes the top of the visible display frame as the overlay offset.
     * With a non-zero left edge, tops above 50 are ignored. For example: top 75 and left 0 gives
     * 75, left 10 and top 75 gives 0, left 10 and top 30 gives 30.
     */
    private void updateKeypadOffset() {
        if (popupShown) {
            return;
        }

        popupShown = true;

        Rect r = new Rect();
        View view = this.window.getDecorView();
        view.getWindowVisibleDisplayFrame(r);
        int compensation = r.top;

        if (r.left != 0) {
            if (compensation > 50) {
                this.topOffset = 0;
            } else {
                this.topOffset = compensation;
            }
        } else {
            this.topOffset = compensation;
        }
    }

    /**
     * Converts two hex characters into each byte, so "0aFF" gives {0x0A, (byte) 0xFF}. An
     * odd-length string makes charAt(len) throw StringIndexOutOfBoundsException.
     */
    public byte[] toByteArray(String hex) {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Derives a 16-byte key with PBKDF2 using an empty salt and 1024 iterations.
     */
    public byte[] generateKey(byte[] keyMaterial) throws Exception {
        byte[] saltBytes = new byte[] {};

        int iCount = 1024;
        int keyLength = 16;
        byte[] keyBytes = null;
        keyBytes = Pbkdf2.pbkdf2(ConstantStrings.get(""), keyMaterial, saltBytes,
                iCount, keyLength);

        return keyBytes;
    }

    /**
     * Throws NullPointerException if no keypad has been built yet.
     */
    public int getCurrentKeypadHeight() {
        return this.keypadView.keypadBase.getHeight();
    }

    /**
     * Hides the cursor by removing the cursor pair; resumeCursor adds it back at the end.
     */
    public void pauseCursor() {
        if (this.options.showCursor) {
            this.removeSeparator(inputContainer);
        }
    }

    /**
     * Recycles the current keypad view but keeps the field pointing at it.
     */
    public void clearKeypad() {
        this.recycleView(keypadView);
    }

    /**
     * Hides every overlay in buttonLayout. drawKeyButtons makes the reused ones visible again on
     * the next popup.
     */
    private void hideButtons() {
        int childCount = buttonLayout.getChildCount();
        View child = null;

        for (int i = 0; i < childCount; i++) {
            child = (View) buttonLayout.getChildAt(i);
            child.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The stored height is added to overlay top positions and turns off overlays on keypad type 4
     * when non-zero.
     */
    public void setHeightOnKeypress(int keypressHeight) {
        if (Global.debug) {
            Log.d(StringLookup.lookup(""), ConstantStrings.get("")
                    + keypressHeight + StringLookup.lookup("")
                    + this);
        }
        this.keypressHeight = keypressHeight;
    }

    /**
     * Replaces the hint and the maximum-length message, then refreshes the hint at once.
     */
    public void setOption(String hintMessage, String maxLengthMessage) {
        this.options.hint = hintMessage;
        this.options.maxLengthMessage = maxLengthMessage;
        this.updateHint();
    }

    public int getCurrentIdx() {
        return currentIdx;
    }

    /**
     * Later keystrokes are encrypted under the new key. Blocks already stored keep their old
     * encryption, but MACs are computed with whichever key is current.
     */
    public void setSecureKey(byte[] secureKey) {
        this.cipher.setSecureKey(secureKey);
    }

    /**
     * Produces a random filler character for dummyData. If the SecureRandom algorithm is
     * unavailable, it returns the character 0 instead.
     */
    private char randomKeyChar(int keyCode) {
        SecureRandom ranNum = null;

        try {
            ranNum = SecureRandom.getInstance(StringLookup.lookup(""));
        } catch (NoSuchAlgorithmException e) {
            if (Global.debug) {
                Log.d(ConstantStrings.get(""), e.getStackTrace().toString());
            }

            return 0x00;
        }

        // Random printable ASCII character from '!' onwards
        int ranNumber = ranNum.nextInt(93) + (int) '!';

        // nextInt(93) gives 0 to 92, and adding 33 gives characters from '!' (33) to '}' (125).
        return (char) ranNumber;
    }

    public void setTransKeyListener(ITransKeyActionListener l) {
        this.listener = l;
    }

    /**
     * Same derivation as the other generateKey, but with the caller's salt and iteration count,
     * still producing 16 bytes.
     */
    public byte[] generateKey(byte[] keyMaterial, byte[] saltBytes, int iCount) throws Exception {
        int keyLength = 16;

        byte[] keyBytes = Pbkdf2
                .pbkdf2(ConstantStrings.get(""), keyMaterial, saltBytes, iCount, keyLength);

        return keyBytes;
    }

    /**
     * Plays the standard system click through the key view, only when resource sounds are
     * disabled. Exactly one of the two sound paths can be active.
     */
    private void playKeyClickSound(KeypadKey key) {
        if (this.options.playResButtonSound == false) {
            if (Global.debug) {
                Log.d(StringLookup.lookup(""), ConstantStrings.get(""));
            }
            key.playSoundEffect(SoundEffectConstants.CLICK);
        }
    }

    private int getKeypressHeight() {
        return keypressHeight;
    }

    /**
     * Creates a pool with at most 5 streams on the music stream and looks up the sound resource by
     * name. If the resource is missing, soundId stays 0 and playKeySound stays silent.
     */
    private void loadSound(Context context) {
        this.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        int ID = this.context.getResources().getIdentifier(
                ConstantStrings.get(""),
                StringLookup.lookup(""),
                context.getPackageName());

        if (ID != 0) {
            this.soundId = this.soundPool.load(context, ID, 1);
        }
    }

    /**
     * Scrolls the placeholder row fully right so the newest character stays visible after a
     * deletion.
     */
    final void scrollInputToEnd() {
        this.scrollView.fullScroll(View.FOCUS_RIGHT);
    }

    /**
     * Number of stored encrypted blocks, which always equals the number of entered characters.
     */
    public int getInputLength() {
        return this.options.dataLength;
    }

    /**
     * Returns the unpadded ciphertext as hex, or null when nothing is entered.
     */
    public String getCipherData() {
        String tmp = null;

        if (this.options.dummyData.length() > 0) {
            tmp = TransKeyCipher.asHexString(this.options.cipherData);
        }

        return tmp;
    }

    public byte[] getSecureKey() {
        return this.cipher.getSecureKey();
    }

    /**
     * The message text comes from ITranskeyCommon. putResultExtras attaches it with a MAC when
     * naviCallbackType is 1.
     */
    private String getQuickMessage() {
        return ITranskeyCommon.getQuickMessage(context);
    }
}
