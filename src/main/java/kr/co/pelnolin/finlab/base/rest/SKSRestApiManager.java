package kr.co.pelnolin.finlab.base.rest;

import android.content.Context;

import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;

/**
 * Starts the pages' REST calls. restDT (A073) first trades the token key that the page stored
 * (A072) for an access token at the token service and then calls with it; without a stored key,
 * or when the trade fails, the caller gets OnResultAuthFail. rest (A079) calls without a token.
 */
public class SKSRestApiManager {
    private static SKSRestApiManager instance;

    public static SKSRestApiManager Instance() {
        if (instance == null) {
            synchronized (SKSRestApiManager.class) {
                if (instance == null) {
                    instance = new SKSRestApiManager();
                }
            }
        }
        return instance;
    }

    public void restDT(Context context, final JSONObject json, final SKSRestDTApi.SKSRestApiListener listener) {
        String tokenKey = SKSCacheDataManager.getInstance().getTokenKey(context);
        if (StringUtil.isNullOrEmpty(tokenKey)) {
            listener.OnResultAuthFail();
            return;
        }
        new SKSRestToken(new SKSRestToken.SKSRestTokenListener() {
            @Override
            public void OnResultTokenSuccess(JSONObject resultToken) {
                String accessToken = resultToken.optString("accessToken");
                if (StringUtil.isNullOrEmpty(accessToken)) {
                    listener.OnResultAuthFail();
                } else {
                    new SKSRestDTApi(json, accessToken, listener).execute();
                }
            }

            @Override
            public void OnResultTokenFail() {
                listener.OnResultAuthFail();
            }
        }).execute(tokenKey);
    }

    public void rest(Context context, JSONObject json, SKSRestDTApi.SKSRestApiListener listener) {
        new SKSRestDTApi(json, null, listener).execute();
    }
}
