/*
 * Hosts the main hybrid web view screen. onCreate reads an optional JSON string from the
 * "KEY_JSON" intent extra to set urlScheme, luanchMode and extra query text in etcParams, builds
 * the title bar, and then calls the inherited initTitleView, checkLoginPage and loadHybWebview.
 * onResume checks loadUrl to choose the MainLunchType stored in SKSCacheDataManager and the label
 * on the right title button. That button goes through showMoveMain to a login screen, a logout
 * confirm dialog, or a close or eventHybridRight. Most fields used here (webView, groupRight,
 * urlScheme, etcParams, isPageLock, xclose) are inherited from SKSHybridBaseActivity.
 */
package kr.co.pelnolin.finlab.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.pelnolin.finlab.base.R;
import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.manager.SKSDownloadManager;
import kr.co.pelnolin.finlab.base.network.tcp.SKSFmsManager;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class SKSHybridMainActivity extends SKSHybridBaseActivity implements View.OnClickListener
{
    private final String TAG = SKSHybridMainActivity.class.getSimpleName();
    /**
     * Defaults to "etc" and is replaced only when the intent JSON has both "#sksurlscheme" and
     * "#luanchMode"; onDestroy reads it to decide whether to call stopVaccine.
     */
    private String luanchMode = "etc";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SKSLog.w(TAG, "######### onCreate");
        setContentView(R.layout.sks_hybrid_main_activity);

        // Set before the inherited initTitleView, checkLoginPage and loadHybWebview calls at the
        // end of onCreate.
        pageMainYN = "Y";
        webView = findViewById(R.id.webView);
        webView.setParentActivity(this);
        webView.setWebViewListener(this);
        webView.setHorizontalScrollBarEnabled(false);

        try
        {
            // A missing or empty extra takes the else branch and clears urlScheme. Any JSON parse
            // or type error below is caught with the same result, but etcParams may already have
            // been appended to before the error.
            String jsonStr = getIntent().getStringExtra("KEY_JSON");

            if (!StringUtil.isNullOrEmpty(jsonStr))
            {
                JSONObject json = new JSONObject(jsonStr);

                if (!json.isNull("#sksurlscheme"))
                {
                    String url = json.getString("#sksurlscheme");

                    // Read only inside the "#sksurlscheme" check, so a launch mode sent without a
                    // scheme is ignored.
                    if (!json.isNull("#luanchMode"))
                    {
                        luanchMode = json.getString("#luanchMode");
                    }

                    // An empty scheme string leaves urlScheme unchanged rather than clearing it.
                    if (!StringUtil.isNullOrEmpty(url))
                    {
                        urlScheme = Uri.parse(url);
                    }
                }

                if (!json.isNull("#$sksParams"))
                {
                    // Appended with a leading "&", so etcParams builds up as a query-string
                    // fragment. For example, a "#$sksParams" value of "a=1" adds "&a=1".
                    etcParams += "&" + json.getString("#$sksParams");
                }

                if (!json.isNull("$landing"))
                {
                    // getBytes() uses the platform default charset, which is UTF-8 on Android, so
                    // non-ASCII landing text is turned into bytes before the hex conversion.
                    String land = json.getString("$landing");

                    // landing value is passed hex-encoded
                    etcParams += "&$landing=" + StringUtil.bytArrayToHex(land.getBytes());
                }
            }
            else
            {
                urlScheme = null;
            }
        }
        catch (Exception e)
        {
            urlScheme = null;
        }

        // initLayout binds groupRight, textTitleView and the toggle buttons before the inherited
        // calls that follow. loadHybWebview runs last, after the intent parsing above has set
        // urlScheme and etcParams.
        initLayout();
        initTitleView();
        checkLoginPage();
        loadHybWebview();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, so the label is refreshed whenever the screen returns to the
        // front. It is skipped when loadUrl is empty or isSyrupApp is true, and the stored
        // MainLunchType then keeps its earlier value. Substrings are tested in order; for example,
        // a loadUrl ending in "/cert/main.html" hides groupRight and stores CERTCENTER.
        if (!StringUtil.isNullOrEmpty(loadUrl) && !DeviceInfoUtil.isSyrupApp(this))
        {
            if (loadUrl.contains("/smartbranch/main.html"))
            {
                groupRight.setVisibility(View.VISIBLE);
                // The group stays clickable but its image is hidden, so only textRight shows.
                imgRight.setVisibility(View.INVISIBLE);

                // The label follows the cached login state, and showMoveMain uses the same check
                // to choose between logout and login.
                if (SKSCacheDataManager.getInstance().isLoginState(this))
                {
                    textRight.setText("로그아웃");
                }
                else
                {
                    textRight.setText("로그인");
                }

                // SKSHybridSubActivirty.showMoveMain later reads this type to choose its confirm
                // message.
                SKSCacheDataManager.getInstance().setMainLunchType(SKSCacheDataManager.MainLunchType.SMARTBRANCH);
            }
            else if (loadUrl.contains("/cert/main.html"))
            {
                groupRight.setVisibility(View.INVISIBLE);
                SKSCacheDataManager.getInstance().setMainLunchType(SKSCacheDataManager.MainLunchType.CERTCENTER);
            }
            else if (loadUrl.contains("/motp/motpMain.html"))
            {
                groupRight.setVisibility(View.INVISIBLE);
                SKSCacheDataManager.getInstance().setMainLunchType(SKSCacheDataManager.MainLunchType.MOBILEOTP);
            }
            else
            {
                groupRight.setVisibility(View.INVISIBLE);
                SKSCacheDataManager.getInstance().setMainLunchType(SKSCacheDataManager.MainLunchType.ETC);
            }
        }
    }

    private void initLayout()
    {
        groupRight = findViewById(R.id.groupRight);
        imgRight = findViewById(R.id.imgRight);
        textRight = findViewById(R.id.textRight);
        groupRight.setOnClickListener(this);

        btnBack = findViewById(R.id.btnClose);
        btnBack.setOnClickListener(this);

        textTitleView = findViewById(R.id.textTitleView);

        layoutToggle = findViewById(R.id.layoutToggle);
        btnTogleLeft = findViewById(R.id.btnTogleLeft);
        btnTogleRight = findViewById(R.id.btnTogleRight);

        btnTogleLeft.setOnClickListener(this);
        btnTogleRight.setOnClickListener(this);

        // When isSyrupApp is true, the title bar is restyled: one color for the background and
        // underline, a left-aligned white title, a different back icon, and the back button and
        // right group each sized sks_size_50 wide and full height.
        if (DeviceInfoUtil.isSyrupApp(this))
        {
            LinearLayout titleBgLayout = findViewById(R.id.titleBgLayout);
            View titleUnderLine = findViewById(R.id.titleUnderLine);
            titleBgLayout.setBackgroundColor(Color.parseColor("#9d7eef"));
            titleUnderLine.setBackgroundColor(Color.parseColor("#9d7eef"));
            textTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textTitleView.setTextColor(Color.parseColor("#ffffff"));
            btnBack.setImageResource(R.drawable.syw_tittlebar_back);
            int width = (int) getResources().getDimension(R.dimen.sks_size_50);
            btnBack.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
            groupRight.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();

        // btnClose goes through onBackPressed, so it obeys the same isPageLock check.
        if (id == R.id.btnClose)
        {
            onBackPressed();
        }
        else if (id == R.id.groupRight)
        {
            showMoveMain();
        }
        else if (id == R.id.btnTogleLeft)
        {
            OnClickToggleLeft();
        }
        else if (id == R.id.btnTogleRight)
        {
            OnClickToggleRight();
        }
    }

    @Override
    public void onBackPressed()
    {
        // While isPageLock is set, the back key and the close button do nothing.
        if (isPageLock)
        {
            return;
        }

        finish();
        // Called right after finish() to replace the default exit animation.
        overridePendingTransition(R.anim.sks_anin_page_stop, R.anim.sks_anin_page_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // closeHybrid runs on every destroy. stopVaccine runs only when onCreate parsed a URL
        // scheme and luanchMode is non-empty and not "sksapp", so the default "etc" with a scheme
        // triggers it.
        SKSHybridBaseManager.getInstance().closeHybrid(this);

        if (null != urlScheme && !StringUtil.isNullOrEmpty(luanchMode) && !"sksapp".equals(luanchMode))
        {
            SKSHybridBaseManager.getInstance().stopVaccine(this);
        }
    }

    private void showLogin()
    {
        // Appends "&$login=2" to screen link "0". For example, "page.html?a=1" becomes
        // "page.html?a=1&$login=2", which is sent to actionA005 with an empty DTO.
        String url = String.format("%s&$login=%s", SKSDownloadManager.getInstance().getScreenLink("0"), "2");
        JSONObject json = new JSONObject();

        try
        {
            json.put(SKSHybridParamDef.PARAM_URL, url);
            json.put(SKSHybridParamDef.PARAM_DTO, "");
        }
        catch (Exception ignored)
        {
        }

        // Because put failures are swallowed, actionA005 may receive a partly filled object.
        actionA005(json);
    }

    private void showLogout()
    {
        JSONObject json = new JSONObject();

        try
        {
            json.put(SKSHybridParamDef.PARAM_BODY, "로그아웃 하시겠습니까?");
            json.put(SKSHybridParamDef.PARAM_CALLBACK, "local");
            json.put(SKSHybridParamDef.PARAM_RANDOM, "r");
        }
        catch (Exception ignored)
        {
        }

        // Callback "local" and random "r" are passed through to DialogManager unchanged.
        DialogManager.showConfirm(this, json, new DialogManager.SKSPopupListener()
        {
            @Override
            public void OnClickPopup(String action, JSONObject data)
            {
                String code = "";

                try
                {
                    // A null data or a missing code leaves code as "", so only an explicit "1"
                    // logs out.
                    code = data.getString(SKSHybridParamDef.PARAM_CODE);
                }
                catch (Exception ignored)
                {
                }

                if (code.equals("1"))
                {
                    // On confirm, cached data is cleared, SKSFmsManager is stopped, and the label
                    // is reset, so the next tap on the right group takes the showLogin path.
                    SKSCacheDataManager.getInstance().clearCachData(SKSHybridMainActivity.this);
                    SKSFmsManager.getInstance().stop();
                    textRight.setText("로그인");
                }
            }
        });
    }

    private void showMoveMain()
    {
        if (isPageLock)
        {
            return;
        }

        // When isSyrupApp is true, xclose "Y" finishes the screen and any other value, including
        // null or empty, calls eventHybridRight. Otherwise the cached login state chooses between
        // the logout dialog and the login screen.
        if (DeviceInfoUtil.isSyrupApp(this))
        {
            if (!StringUtil.isNullOrEmpty(xclose))
            {
                if ("Y".equals(xclose))
                {
                    finish();
                }
                else
                {
                    eventHybridRight();
                }
            }
            else
            {
                eventHybridRight();
            }
        }
        else
        {
            if (SKSCacheDataManager.getInstance().isLoginState(this))
            {
                showLogout();
            }
            else
            {
                showLogin();
            }
        }
    }
}
