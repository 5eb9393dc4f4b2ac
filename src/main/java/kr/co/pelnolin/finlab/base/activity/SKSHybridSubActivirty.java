/*
 * Hosts a secondary hybrid web view screen with the same title bar as the main screen. onCreate
 * binds the web view and layout, then calls the inherited initTitleView, checkLoginPage and
 * loadHybWebview in that order. Close and back go to eventBack rather than finish. The right
 * group's showMoveMain either finishes, calls eventHybridRight, or asks for confirmation with a
 * message chosen from the MainLunchType stored by SKSHybridMainActivity.onResume; on confirm it
 * calls actionA019.
 */
package kr.co.pelnolin.finlab.base.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import kr.co.pelnolin.finlab.base.R;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

public class SKSHybridSubActivirty extends SKSHybridBaseActivity implements View.OnClickListener
{
    private final String TAG = SKSHybridMainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SKSLog.w(TAG, "######### onCreate");
        setContentView(R.layout.sks_hybrid_sub_activity);

        webView = findViewById(R.id.webView);
        webView.setParentActivity(this);
        webView.setWebViewListener(this);
        webView.setHorizontalScrollBarEnabled(false);

        // initLayout binds the title bar fields before the inherited calls that follow.
        initLayout();
        initTitleView();
        checkLoginPage();
        loadHybWebview();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        SKSLog.w(TAG, "######### onDestroy");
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

        // Applies the same isSyrupApp restyle as the main screen: one color for the background and
        // underline, a left-aligned white title, a different back icon, and sks_size_50-wide side
        // buttons.
        if (DeviceInfoUtil.isSyrupApp(this))
        {
            LinearLayout titleBgLayout = findViewById(R.id.titleBgLayout);
            View titleUnderLine = findViewById(R.id.titleUnderLine);
            titleBgLayout.setBackgroundColor(Color.parseColor("#9d7eef"));
            titleUnderLine.setBackgroundColor(Color.parseColor("#9d7eef"));
            textTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textTitleView.setTextColor(Color.parseColor("#FFFFFF"));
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

        // The close button calls eventBack directly; the isPageLock check is made only in
        // onBackPressed.
        if (id == R.id.btnClose)
        {
            eventBack();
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
        // While isPageLock is set, the back key is ignored; otherwise eventBack runs where the
        // main screen would call finish.
        if (isPageLock)
        {
            return;
        }

        eventBack();
    }

    private void showMoveMain()
    {
        if (isPageLock)
        {
            return;
        }

        // A non-empty xclose decides the result whatever the device: "Y" finishes and any other
        // value calls eventHybridRight. isSyrupApp matters only when xclose is null or empty.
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
            if (DeviceInfoUtil.isSyrupApp(this))
            {
                eventHybridRight();
            }
            else
            {
                String message;

                // The type comes from the main screen's onResume. For example, after it loaded
                // "/motp/motpMain.html", MOBILEOTP selects the mobile OTP message. ETC or any
                // other value, including null, falls to the login-main message.
                SKSCacheDataManager.MainLunchType mainLunchType = SKSCacheDataManager.getInstance().getMainLunchType();

                if (mainLunchType == SKSCacheDataManager.MainLunchType.SMARTBRANCH)
                {
                    message = "계좌개설 메인 화면으로\n이동하시겠습니까?";
                }
                else if (mainLunchType == SKSCacheDataManager.MainLunchType.CERTCENTER)
                {
                    message = "인증센터 메인 화면으로\n이동하시겠습니까?";
                }
                else if (mainLunchType == SKSCacheDataManager.MainLunchType.MOBILEOTP)
                {
                    message = "모바일OTP 메인 화면으로\n이동하시겠습니까?";
                }
                else
                {
                    message = "로그인 메인 화면으로\n이동하시겠습니까?";
                }

                JSONObject json = new JSONObject();

                try
                {
                    // Uses the same dialog setup as the main screen's logout prompt: callback
                    // "local" and random "r".
                    json.put(SKSHybridParamDef.PARAM_BODY, message);
                    json.put(SKSHybridParamDef.PARAM_CALLBACK, "local");
                    json.put(SKSHybridParamDef.PARAM_RANDOM, "r");
                }
                catch (Exception ignored)
                {
                }

                DialogManager.showConfirm(this, json, new DialogManager.SKSPopupListener()
                {
                    @Override
                    public void OnClickPopup(String action, JSONObject data)
                    {
                        String code = "";

                        try
                        {
                            // A null data or a missing code leaves code as "", so only an explicit
                            // "1" calls actionA019, with a null argument.
                            code = data.getString(SKSHybridParamDef.PARAM_CODE);
                        }
                        catch (Exception ignored)
                        {
                        }

                        if (code.equals("1"))
                        {
                            actionA019(null);
                        }
                    }
                });
            }
        }
    }
}
