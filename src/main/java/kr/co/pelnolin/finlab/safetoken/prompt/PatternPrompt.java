package kr.co.pelnolin.finlab.safetoken.prompt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import dravetra.safetoken.SafetokenProof;
import dravetra.safetoken.SafetokenRef;
import dravetra.safetoken.SafetokenSSClient;

/**
 * A dialog on which the user draws a pattern by touching the points of a 3x3 grid in turn and
 * then confirms it: either to keep the token's PIN under the pattern (store) or to sign a message
 * with the PIN the pattern opens (sign). Views carry tags: "cell1".."cell9", "confirm", "cancel",
 * "message".
 */
public class PatternPrompt extends DialogFragment {
    public static final int ERROR_STORE = 1;
    public static final int ERROR_SIGN = 2;
    public static final int ERROR_EXCEED_FAIL = 3;

    public static final int MIN_POINTS = 4;
    public static final int MAX_FAIL_COUNT = 5;

    private static final String ARG_MODE = "mode";
    private static final String ARG_TITLE = "title";
    private static final String ARG_BUTTON = "button";
    private static final int MODE_STORE = 1;
    private static final int MODE_SIGN = 2;

    private SafetokenSSClient client;
    private SafetokenRef token;
    private String credential;
    private String random;
    private String message;
    private PatternPromptCallback callback = new PatternPromptCallback() { };

    private final StringBuilder pattern = new StringBuilder();
    private int failCount = 0;
    private TextView messageView;
    private GridLayout grid;

    public static PatternPrompt createStoreCredentialDialog(String title, String btnText) {
        return create(MODE_STORE, title, btnText);
    }

    public static PatternPrompt createGenerateSignDialog(String title, String btnText) {
        return create(MODE_SIGN, title, btnText);
    }

    private static PatternPrompt create(int mode, String title, String btnText) {
        PatternPrompt prompt = new PatternPrompt();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BUTTON, btnText);
        prompt.setArguments(args);
        return prompt;
    }

    public PatternPrompt setSafetokenClient(SafetokenSSClient client) {
        this.client = client;
        return this;
    }

    public PatternPrompt setSafetokenRef(SafetokenRef token) {
        this.token = token;
        return this;
    }

    public PatternPrompt setCredentialForStore(String pin) {
        this.credential = pin;
        return this;
    }

    public PatternPrompt setRandomForSign(String random) {
        this.random = random;
        return this;
    }

    public PatternPrompt setMsgForSign(String message) {
        this.message = message;
        return this;
    }

    public PatternPrompt setPatternPromptCallback(PatternPromptCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        Dialog dialog = new Dialog(requireContext());
        dialog.setTitle(args.getString(ARG_TITLE));

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        messageView = new TextView(requireContext());
        messageView.setTag("message");
        messageView.setText(args.getInt(ARG_MODE) == MODE_STORE
                ? "등록할 패턴을 그려 주세요." : "패턴을 그려 주세요.");
        root.addView(messageView);

        grid = new GridLayout(requireContext());
        grid.setColumnCount(3);
        for (int i = 1; i <= 9; i++) {
            final Button cell = new Button(requireContext());
            final String point = String.valueOf(i);
            cell.setTag("cell" + point);
            cell.setText(point);
            cell.setBackgroundColor(Color.LTGRAY);
            cell.setTextColor(Color.BLACK);
            cell.setOnClickListener(v -> touch(cell, point));
            grid.addView(cell);
        }
        root.addView(grid);

        LinearLayout buttons = new LinearLayout(requireContext());
        Button cancel = new Button(requireContext());
        cancel.setTag("cancel");
        cancel.setText(args.getString(ARG_BUTTON));
        cancel.setOnClickListener(v -> callback.onCancel());
        buttons.addView(cancel);
        Button confirm = new Button(requireContext());
        confirm.setTag("confirm");
        confirm.setText("확인");
        confirm.setOnClickListener(v -> confirm());
        buttons.addView(confirm);
        root.addView(buttons);

        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callback.onCancel();
    }

    /** Adds a point to the pattern; each point is taken once. */
    private void touch(Button cell, String point) {
        if (pattern.indexOf(point) >= 0) {
            return;
        }
        pattern.append(point);
        cell.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0x32));
        cell.setTextColor(Color.WHITE);
    }

    private void clearPattern() {
        pattern.setLength(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            Button cell = (Button) grid.getChildAt(i);
            cell.setBackgroundColor(Color.LTGRAY);
            cell.setTextColor(Color.BLACK);
        }
    }

    private void confirm() {
        String drawn = pattern.toString();
        clearPattern();
        if (drawn.length() < MIN_POINTS) {
            messageView.setText(MIN_POINTS + "개 이상의 점을 연결해 주세요.");
            return;
        }

        if (requireArguments().getInt(ARG_MODE) == MODE_STORE) {
            try {
                client.storePatternCredential(token, drawn, credential);
            } catch (Exception e) {
                callback.onError(ERROR_STORE, failCount, MAX_FAIL_COUNT);
                return;
            }
            callback.onStoreCredential();
            return;
        }

        String pin;
        SafetokenProof proof;
        try {
            pin = client.readPatternCredential(token, drawn);
            if (pin != null) {
                proof = client.sign(random, pin, message.getBytes("euc-kr"));
            } else {
                proof = null;
            }
        } catch (Exception e) {
            callback.onError(ERROR_SIGN, failCount, MAX_FAIL_COUNT);
            return;
        }

        if (proof == null) {
            failCount++;
            if (failCount >= MAX_FAIL_COUNT) {
                callback.onExceedFail(ERROR_EXCEED_FAIL, failCount);
            } else {
                messageView.setText("패턴이 일치하지 않습니다. (" + failCount + "/" + MAX_FAIL_COUNT + ")");
            }
            return;
        }
        callback.onGenerateSign(proof, message);
    }
}
