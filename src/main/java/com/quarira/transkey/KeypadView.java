package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The keypad: rows of keys for one keypad type (4 numbers, 5 lower-case, 6 upper-case, 7 and 8
 * the same letters in alphabetical order, 9 symbols). When rearranging is on (Utils), each row
 * gets a blank key at a random place (the number pad is shuffled too); when it is off, the last
 * arrangement of the type is kept. A key's code is its character's index in the type's table.
 */
@SuppressLint("ViewConstructor")
public class KeypadView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    public static final int[] keyCodes4 = words("1234567890");
    public static final int[] keyCodes5 = words("1234567890qwertyuiopasdfghjklzxcvbnm ");
    public static final int[] keyCodes6 = words("1234567890QWERTYUIOPASDFGHJKLZXCVBNM");
    public static final int[] keyCodes7 = words("1234567890abcdefghijklmnopqrstuvwxyz");
    public static final int[] keyCodes8 = words("1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ");
    public static final int[] keyCodes9 = words("1234567890!@#$%^&*()_-+=[]{}\\|;:'\",.<>/?~`");

    /** Reference width (px) that the key images are drawn for. */
    private static final float BASE_WIDTH = 720f;
    private static final int BLANK = Integer.MIN_VALUE;
    private static final Map<Integer, List<int[]>> lastArrangement = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public int type;
    public LinearLayout keypadBase;
    public ViewGroup.LayoutParams metrics;
    public Drawable keyImage;

    private IKeypadActionListener listener;
    private KeypadKey spaceKey;
    private final int buttonEventListenerType;
    private final boolean useTalkBack;
    private final boolean shiftOn;
    private final boolean numpadCancel;
    protected final int width;

    /** Full-width keypad of the letter and symbol types. */
    public KeypadView(Context context, int type, int rows, int dataLength, boolean sequentialKey,
            int keypadMargin, int keypadTopMargin, int highestTopMargin, boolean disableSymbol,
            boolean playResButtonSound, int buttonEventListenerType, int leftRightMargin,
            boolean useTalkBack, boolean supportSpeakPassword, boolean shiftOn, int language,
            boolean keyPressed, boolean hideDialogOnError, boolean numpadCancel) {
        this(context, type, 0, keypadMargin + leftRightMargin, keypadTopMargin, buttonEventListenerType,
                useTalkBack, shiftOn, numpadCancel);
    }

    /** Full-width number pad. */
    public KeypadView(Context context, int type, int rows, int dataLength, boolean sequentialKey,
            boolean playResButtonSound, int buttonEventListenerType, int keypadTopMargin,
            int highestTopMargin, boolean useTalkBack, boolean supportSpeakPassword, int language,
            boolean shiftOn, boolean keyPressed, boolean hideDialogOnError, boolean numpadCancel) {
        this(context, type, 0, 0, keypadTopMargin, buttonEventListenerType, useTalkBack, shiftOn, numpadCancel);
    }

    /** width 0 is the screen's width. */
    protected KeypadView(Context context, int type, int width, int sideMargin, int topMargin,
            int buttonEventListenerType, boolean useTalkBack, boolean shiftOn, boolean numpadCancel) {
        super(context);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.type = type;
        this.width = width > 0 ? width : dm.widthPixels;
        this.buttonEventListenerType = buttonEventListenerType;
        this.useTalkBack = useTalkBack;
        this.shiftOn = shiftOn;
        this.numpadCancel = numpadCancel;
        this.keyImage = new ColorDrawable(Color.WHITE);

        List<int[]> layout = arrangement(type, Utils.getReArrangeKeypad(context));
        int rowHeight = (int) (48 * dm.density);
        keypadBase = new LinearLayout(context);
        keypadBase.setOrientation(LinearLayout.VERTICAL);
        keypadBase.setBackgroundColor(Color.rgb(0x3a, 0x3f, 0x47));
        keypadBase.setPadding(sideMargin, topMargin, sideMargin, 0);
        for (int[] row : layout) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int code : row) {
                line.addView(makeKey(context, code), new LinearLayout.LayoutParams(0, rowHeight, 1f));
            }
            keypadBase.addView(line);
        }
        metrics = new FrameLayout.LayoutParams(this.width, rowHeight * layout.size() + topMargin);
        addView(keypadBase, metrics);
    }

    static int[] words(String chars) {
        int[] out = new int[chars.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = chars.charAt(i);
        }
        return out;
    }

    /** The key-code table of a keypad type, or null. */
    public static int[] keyCodeTable(int type) {
        switch (type) {
            case 4: return keyCodes4;
            case 5: return keyCodes5;
            case 6: return keyCodes6;
            case 7: return keyCodes7;
            case 8: return keyCodes8;
            case 9: return keyCodes9;
            default: return null;
        }
    }

    private static int[] range(int from, int to) {
        int[] out = new int[to - from];
        for (int i = 0; i < out.length; i++) {
            out[i] = from + i;
        }
        return out;
    }

    private static int[] concat(int[]... parts) {
        int n = 0;
        for (int[] p : parts) n += p.length;
        int[] out = new int[n];
        int at = 0;
        for (int[] p : parts) {
            System.arraycopy(p, 0, out, at, p.length);
            at += p.length;
        }
        return out;
    }

    /** Rows of key codes; character rows get a blank at a random place when rearranging. */
    private List<int[]> arrangement(int type, boolean rearrange) {
        List<int[]> last = lastArrangement.get(type);
        if (!rearrange && last != null) {
            return last;
        }
        List<int[]> rows = new ArrayList<>();
        if (type == 4) {
            int[] keys = concat(range(0, 10), new int[] {BLANK, BLANK});
            for (int i = keys.length - 1; i > 0; i--) {
                int j = random.nextInt(i + 1);
                int t = keys[i]; keys[i] = keys[j]; keys[j] = t;
            }
            rows.add(new int[] {keys[0], keys[1], keys[2], keys[3]});
            rows.add(new int[] {keys[4], keys[5], keys[6], keys[7]});
            rows.add(new int[] {keys[8], keys[9], keys[10], keys[11]});
            rows.add(numpadCancel ? new int[] {-10, -8, -5} : new int[] {-8, -5});
        } else if (type == 9) {
            rows.add(withBlank(range(0, 10)));
            rows.add(withBlank(range(10, 21)));
            rows.add(withBlank(range(21, 32)));
            rows.add(concat(withBlank(range(32, 42)), new int[] {-8}));
            rows.add(new int[] {-3, -4, -5});
        } else {
            rows.add(withBlank(range(0, 10)));
            rows.add(withBlank(range(10, 20)));
            rows.add(withBlank(range(20, 29)));
            rows.add(concat(new int[] {-6}, withBlank(range(29, 36)), new int[] {-8}));
            rows.add(new int[] {-2, -1, -4, -5});
        }
        lastArrangement.put(type, rows);
        return rows;
    }

    private static int[] withBlank(int[] keys) {
        int at = random.nextInt(keys.length + 1);
        int[] out = new int[keys.length + 1];
        System.arraycopy(keys, 0, out, 0, at);
        out[at] = BLANK;
        System.arraycopy(keys, at, out, at + 1, keys.length - at);
        return out;
    }

    private View makeKey(Context context, int code) {
        if (code == BLANK) {
            View blank = new View(context);
            blank.setBackgroundColor(Color.rgb(0x4a, 0x50, 0x5a));
            return blank;
        }
        KeypadKey key = new KeypadKey(context, code, label(code));
        key.setOnClickListener(this);
        key.setOnTouchListener(this);
        key.setContentDescription(useTalkBack ? label(code) : "");
        if (code == -6) {
            key.setSelected(shiftOn);
        }
        if (code == -4) {
            spaceKey = key;
        }
        return key;
    }

    private String label(int code) {
        switch (code) {
            case -1: return "\u21bb";
            case -2: return "!#1";
            case -3: return "abc";
            case -4: return "space";
            case -5: return "\uc644\ub8cc";
            case -6: return "\u21e7";
            case -8: return "\u232b";
            case -10: return "\ucde8\uc18c";
            default: return String.valueOf((char) TransKeyCipher.DEC_WORD(keyCodeTable(type)[code]));
        }
    }

    public void setKeypadActionListener(IKeypadActionListener listener) {
        this.listener = listener;
    }

    public float getScaleRate() {
        return width / BASE_WIDTH;
    }

    public KeypadKey getSpaceKey() {
        return spaceKey;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && buttonEventListenerType == 0) {
            listener.onKey((KeypadKey) v);
        }
    }

    /** A key going down shows its popup (and, with event type 1, is pressed at once). */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (listener == null) {
            return false;
        }
        KeypadKey key = (KeypadKey) v;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            key.updatePosition();
            listener.onDrawPopup(key);
            if (buttonEventListenerType == 1) {
                listener.onKey(key);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onDrawPopup(null);
        }
        return false;
    }
}
