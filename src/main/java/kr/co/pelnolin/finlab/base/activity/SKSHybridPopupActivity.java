/*
 * Shows the hybrid web view as an overlay. onCreate binds the inherited background, container and
 * web view fields, makes the web view transparent, loads content with loadHybWebview, hides the
 * background when the "HIDEBG" extra is true, and fades the container in.
 */
package kr.co.pelnolin.finlab.base.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import kr.co.pelnolin.finlab.base.R;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;

public class SKSHybridPopupActivity extends SKSHybridBaseActivity
{
    private final String TAG = SKSHybridPopupActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SKSLog.w(TAG, "######### onCreate");
        setContentView(R.layout.sks_hybrid_popup_activity);

        webViewBG = findViewById(R.id.webViewBG);
        webViewContainer = findViewById(R.id.webViewContainer);
        webView = findViewById(R.id.webView);
        webView.setParentActivity(this);
        webView.setWebViewListener(this);
        // ARGB 0x00000000 is fully transparent, so webViewBG behind the web view shows through.
        webView.setBackgroundColor(0x00000000);
        webView.setHorizontalScrollBarEnabled(false);

        loadHybWebview();

        // The default is false, so the background stays visible unless the caller sets HIDEBG.
        if (getIntent().getBooleanExtra("HIDEBG", false))
        {
            webViewBG.setVisibility(View.GONE);
        }

        // Fades alpha from 0 to 1 over 1000 ms. setAnimation schedules the animation for the
        // container's next draw rather than starting it at once.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1.0f);
        alphaAnimation.setDuration(1000);
        webViewContainer.setAnimation(alphaAnimation);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SKSLog.w(TAG, "######### onDestroy");
    }
}
