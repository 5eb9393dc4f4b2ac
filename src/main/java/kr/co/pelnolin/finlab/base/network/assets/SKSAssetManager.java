package kr.co.pelnolin.finlab.base.network.assets;

import android.content.Context;

import kr.co.pelnolin.finlab.base.listener.SKSSyrupApiListener;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.rest.SKSRestDTApi;

import org.json.JSONObject;

/**
 * The wealth API calls of the host app: the customer's assets and grade, asked with the wealth key
 * (setAuthKey) under the REST API base; a JSON answer goes to OnRecvSuccess, anything else to
 * OnRecvFail.
 */
public class SKSAssetManager {
	private static SKSAssetManager instance;

	public static SKSAssetManager getInstance() {
		if (instance == null) {
			synchronized (SKSAssetManager.class) {
				if (instance == null) {
					instance = new SKSAssetManager();
				}
			}
		}
		return instance;
	}

	public void assets(Context context, SKSSyrupApiListener listener) {
		call(context, "wealth/assets", listener);
	}

	public void grade(Context context, SKSSyrupApiListener listener) {
		call(context, "wealth/grade", listener);
	}

	private void call(Context context, String path, final SKSSyrupApiListener listener) {
		JSONObject info = new JSONObject();
		try {
			info.put("path", path);
			info.put("method", "GET");
		} catch (Exception e) {
		}
		String key = SKSCacheDataManager.getInstance().getSyrupKey(context);
		new SKSRestDTApi(info, key, new SKSRestDTApi.SKSRestApiListener() {
			@Override
			public void OnResultApiSuccess(int tr, JSONObject info, JSONObject body) {
				listener.OnRecvSuccess(body);
			}

			@Override
			public void OnResultApiSuccess(int tr, JSONObject info, String body) {
				listener.OnRecvFail();
			}

			@Override
			public void OnResultApiFail(int tr, JSONObject info) {
				listener.OnRecvFail();
			}

			@Override
			public void OnResultAuthFail() {
				listener.OnRecvFail();
			}
		}).execute();
	}
}
