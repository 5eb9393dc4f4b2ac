package com.quarira.transkey;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quarira.transkey.cmvp.BackWork_Type;
import com.quarira.transkey.cmvp.CMVPWork;
import com.quarira.transkey.cmvp.CMVP_Wrapper;

/**
 * The full-screen keypad. It reads the same mTK_* extras as TransKeyCtrl, which it hosts: the
 * input line at the top and the keypad at the bottom. Done answers RESULT_OK with the keypad's
 * result (mTK_cipherData, mTK_secureKey, mTK_dataLength ...); cancel, back, or a crypto module
 * whose self test fails answer RESULT_CANCELED.
 */
public class TransKeyActivity extends Activity implements ITransKeyActionListener {

    private TransKeyCtrl transKeyCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FrameLayout keypadContainer = new FrameLayout(this);
        final EditText editText = new EditText(this);
        final HorizontalScrollView keyScroll = new HorizontalScrollView(this);
        final LinearLayout keyLayout = new LinearLayout(this);
        final ImageButton clearAll = new ImageButton(this);
        final RelativeLayout balloon = new RelativeLayout(this);

        editText.setFocusable(false);
        editText.setBackgroundColor(Color.TRANSPARENT);
        keyLayout.setGravity(Gravity.CENTER_VERTICAL);
        keyScroll.addView(keyLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        clearAll.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearAll.setBackgroundColor(Color.TRANSPARENT);

        FrameLayout inputBox = new FrameLayout(this);
        inputBox.setBackgroundColor(Color.WHITE);
        inputBox.addView(editText, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inputBox.addView(keyScroll, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inputBox.addView(clearAll, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));

        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
        RelativeLayout.LayoutParams top = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        top.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(inputBox, top);
        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(keypadContainer, bottom);
        root.addView(balloon, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        final Intent intent = getIntent();
        try {
            transKeyCtrl = new TransKeyCtrl(this);
            transKeyCtrl.init(intent, keypadContainer, editText, keyScroll, keyLayout, clearAll, balloon);
            transKeyCtrl.setTransKeyListener(this);
        } catch (Exception e) {
            finishWithError(e.toString());
            return;
        }

        // The crypto module's self test runs off the main thread; the keypad shows after it.
        new CMVPWork(this, new BackWork_Type() {
            private boolean ready;

            @Override
            public void doWork() {
                CMVP_Wrapper module = CMVP_Wrapper.getInstance();
                ready = module.isInitialized() || module.initilze_Module(TransKeyActivity.this);
            }

            @Override
            public void updateGUI() {
                if (isFinishing()) {
                    return;
                }
                if (!ready) {
                    finishWithError("crypto module self test failed");
                    return;
                }
                try {
                    transKeyCtrl.showKeypad(intent.getIntExtra("mTK_keypadType", 5));
                } catch (RuntimeException e) {
                    finishWithError(e.toString());
                }
            }
        }).StartWork(true);
    }

    private void finishWithError(String message) {
        Intent data = new Intent();
        data.putExtra("mTK_error", 0);
        data.putExtra("mTK_errorMessage", message);
        setResult(RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        transKeyCtrl.cancel();
    }

    @Override
    public void done(Intent data) {
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void cancel(Intent data) {
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
