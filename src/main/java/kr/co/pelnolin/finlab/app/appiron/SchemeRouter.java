/*
 * Process-wide singleton that holds one pending URL and, when handleScheme is called, turns it
 * into a hybrid screen launch or a RemoteCallActivity start. Callers first store the URL with
 * setPendingScheme, marking whether it came from inside the app, and can test it with
 * hasPendingScheme. handleScheme then reads the URL and clears it. Only URLs with the sksapp
 * scheme are acted on: the host picks a hybrid command code, and some hosts pass their view query
 * parameter along.
 */
package kr.co.pelnolin.finlab.app.appiron;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kr.co.pelnolin.android.smartbranch.activity.remotecall.RemoteCallActivity;
import kr.co.pelnolin.finlab.skshybrid.SKSHybridManager;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * The type Scheme router.
 */
public class SchemeRouter {
    private static SchemeRouter instance;

    private String pendingScheme = "";
    /**
     * Becomes the #luanchMode parameter: "sksapp" when true, "etc" when false.
     */
    private boolean launchFromApp = false;

    public static SchemeRouter getInstance(){
        if(instance == null){
            synchronized (SchemeRouter.class){
                if(instance == null) {
                    instance = new SchemeRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Sets pending scheme.
     *
     * @param scheme the scheme
     * @param launchFromApp the launch from app
     */
    public void setPendingScheme(String scheme, boolean launchFromApp) {
        this.pendingScheme = scheme;
        this.launchFromApp = launchFromApp;
    }

    /**
     * Has pending scheme boolean.
     *
     * @return the boolean
     */
    public boolean hasPendingScheme() {
        return !StringUtil.isNullOrEmpty(pendingScheme);
    }

    /**
     * Handle scheme.
     *
     * @param context the context
     */
    public void handleScheme(Context context) {
        // Stays empty when the host is not recognized, or when a smartbranch view is neither nfa
        // nor face; startHybrid is then called with an empty code.
        String code = "";
        JSONObject params = new JSONObject();
        Uri uri = Uri.parse(pendingScheme);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        String view;
        try {
            params.put("#sksurlscheme", pendingScheme);
            params.put("#luanchMode", launchFromApp ? "sksapp" : "etc");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before the scheme check, so each stored URL is handled once, even when it is
        // dropped for not being sksapp.
        pendingScheme = "";
        if (!"sksapp".equals(scheme)) return;

        // 호스트별 하이브리드 화면 코드 선택
        if ("login".equals(host)
                || "sign".equals(host)) {
            code = "1";

        } else if ("certificate".equals(host)) {
            code = "3";
            view = uri.getQueryParameter("view");
            try {
                params.put("#$sksParams", String.format("view=%s", view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("invest".equals(host)) {
            code = "7";

        } else if ("smartbranch".equals(host)) {
            view = uri.getQueryParameter("view");
            if ("nfa".equals(view)) {
                code = "2";
            } else if ("face".equals(view)) {
                // The id query parameter is passed to RemoteCallActivity as the idNum extra, and
                // the method returns without starting the hybrid screen.
                String key = uri.getQueryParameter("id");
                Intent intent = new Intent(context, RemoteCallActivity.class);
                intent.putExtra("idNum", key);
                context.startActivity(intent);
                return;
            }
        } else if ("motp".equals(host)) {
            code = "8";
            view = uri.getQueryParameter("view");
            try {
                params.put("#$sksParams", String.format("view=%s", view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("safetoken".equals(host)) {
            code = "10";
            view = uri.getQueryParameter("view");
            try {
                params.put("#$sksParams", String.format("view=%s", view));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SKSHybridManager.getInstance().startHybrid(context, code, params);
    }
}
