/*
 * Stand-in for the device's biometric prompt (the fingerprint/face sensor and its system dialog),
 * which the test host does not have. It shows a dialog whose "인식" button stands for a recognised
 * finger and whose other button cancels, and reports the one or the other to its callback.
 */
package kr.co.pelnolin.finlab.safetoken.prompt;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

public class BiometricPrompt extends DialogFragment {

    public interface AuthenticationCallback {
        void onAuthenticationSucceeded();

        void onAuthenticationCancelled();
    }

    private static final String ARG_TITLE = "title";
    private static final String ARG_BUTTON = "button";

    private AuthenticationCallback callback;

    public static BiometricPrompt create(String title, String negativeText) {
        BiometricPrompt prompt = new BiometricPrompt();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_BUTTON, negativeText);
        prompt.setArguments(args);
        return prompt;
    }

    public void authenticate(FragmentActivity activity, AuthenticationCallback callback) {
        this.callback = callback;
        show(activity.getSupportFragmentManager(), BiometricPrompt.class.getName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setTitle(requireArguments().getString(ARG_TITLE));

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(requireContext());
        text.setText("지문을 인식해 주세요.");
        root.addView(text);

        Button cancel = new Button(requireContext());
        cancel.setTag("cancel");
        cancel.setText(requireArguments().getString(ARG_BUTTON));
        cancel.setOnClickListener(v -> callback.onAuthenticationCancelled());
        root.addView(cancel);

        Button recognise = new Button(requireContext());
        recognise.setTag("recognise");
        recognise.setText("인식");
        recognise.setOnClickListener(v -> callback.onAuthenticationSucceeded());
        root.addView(recognise);

        dialog.setContentView(root);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callback.onAuthenticationCancelled();
    }
}
