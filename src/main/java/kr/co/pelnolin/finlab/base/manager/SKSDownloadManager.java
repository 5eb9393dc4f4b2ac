/*
 * Downloads and caches the hybrid web content that the app shows, and checks whether the installed
 * app must or should be updated. requestVersion fetches a version document, compares each resource
 * version with the one saved on the device, and then either reuses the saved list file or
 * downloads a new list, makes folders and downloads resources before reporting one result to the
 * version listener. requestHtml depends on the view map built during that flow: it resolves a page
 * link to a key, then reports the cached copy or downloads the page. The context, version and list
 * documents, view map and pending page link live in this single shared instance, and each download
 * callback updates them.
 */
package kr.co.pelnolin.finlab.base.manager;

import android.content.Context;

import java.util.HashMap;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.base.listener.SKSDownloadVersionListener;
import kr.co.pelnolin.finlab.base.network.http.SKSHtmlDownloadTask;
import kr.co.pelnolin.finlab.base.network.http.SKSListDownloadTask;
import kr.co.pelnolin.finlab.base.network.http.SKSResDownloadTask;
import kr.co.pelnolin.finlab.base.network.http.SKSVersionDownloadTask;
import kr.co.pelnolin.finlab.utility.utils.DeviceInfoUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSDateUtil;
import kr.co.pelnolin.finlab.utility.utils.SKSLog;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The version document read by this class holds a "v" array of key/version pairs, an optional
 * "android" object with "cv" and "rv", "lnk", "slnk", "local" and "cv".
 */
public class SKSDownloadManager {

	/**
	 * Receives the outcome of one requestHtml call, either the page key with its version or the
	 * link that could not be served.
	 */
	public interface SKSDownloadListener {
		public void OnRecvSuccess(String key, String version);
		public void OnRecvFail(String url);
	}

	private static SKSDownloadManager instance = null;
	private final String KeyAppCurVersion = "KeyAppCurVersion";
	private final String KeyCurVersion = "KeyCurVersion";
	private final String ResourceVersion = "ResourceVersion_";
	private final String listFileName = "listVer.json";
	private static final String rootDir = "hyb/";

	private Context context;
	private SKSDownloadListener listener;
	private SKSDownloadVersionListener versionListener;

	private JSONObject versionObject;
	private JSONObject listObject;

	private String reqHtmlLink = "";

	/**
	 * Maps a page path, such as "abc/page.html", to a descriptor whose first ":"-separated field
	 * is that page's version.
	 */
	HashMap<String, String> viewMap = new HashMap<String, String>();

	/**
	 * Double-checked lazy singleton, so every caller shares the same version data and view map.
	 */
	public static SKSDownloadManager getInstance() {
		if (instance == null) {
			synchronized (SKSDownloadManager.class) {
				if (instance == null) {
					instance = new SKSDownloadManager();
				}
			}
		}
		return instance;
	}

	public void ClearHybridFolder(Context ctx) {
		SKSFileManager.clearAll(ctx);
	}

	/**
	 * Returns the "cv" string of the "android" object, or "" when there is no version document yet
	 * or the field is missing.
	 */
	public String MarketVersion() {
		String version = "";
		try {
			if (!versionObject.isNull("android")) {
				JSONObject obj = versionObject.getJSONObject("android");
				version = obj.getString("cv");
			}
		} catch (Exception e) {
		}
		return version;
	}

	/**
	 * Begins the version check. The URL gets the current time as "$rtime" so that each request
	 * differs, and the result arrives later through versionDownloadListener.
	 */
	public void requestVersion(Context ctx, SKSDownloadVersionListener listener) {
		context = ctx;
		versionListener = listener;

		reqHtmlLink = "";

		try {
			String appKey = "sksapp";
			if (DeviceInfoUtil.isSyrupApp(ctx)) {
				appKey = "sywapp";
			}

			String url = String.format("%sv/%s.js?$rtime=%s", SKSHybridBaseManager.getInstance().getHybridDomain(), appKey, SKSDateUtil.nowFullDateStr());
			SKSVersionDownloadTask task = new SKSVersionDownloadTask(versionDownloadListener);
			task.execute(url);
		} catch (Exception e) {
		}
	}

	/**
	 * Fetches the list file whose path is the version document's "lnk" without its first
	 * character.
	 */
	private void requestList(Context ctx) {
		context = ctx;

		try {
			String url = String.format("%s%s?$rtime=%s", SKSHybridBaseManager.getInstance().getHybridDomain(), versionObject.getString("lnk").substring(1), SKSDateUtil.nowFullDateStr());

			SKSListDownloadTask task = new SKSListDownloadTask(listDownloadListener);
			task.execute(url);

		} catch (Exception e) {
		}
	}

	/**
	 * Hands the still-needed key/version pairs and the list document to the resource task. Its
	 * callbacks record progress and finish the version check.
	 */
	private void requestRes(Context ctx, JSONObject object) {
		context = ctx;

		try {
			SKSResDownloadTask task = new SKSResDownloadTask(context, object, listObject, resDownloadListener);
			task.execute(SKSHybridBaseManager.getInstance().getHybridDomain());
		} catch (Exception e) {
		}
	}

	/**
	 * Needs the view map from a finished version check. Without it, every key misses and
	 * OnRecvFail is called.
	 */
	public void requestHtml(Context ctx, String url, SKSDownloadListener listener) {
		this.listener = listener;
		context = ctx;
		reqHtmlLink = url;

		SKSLog.e("c reqHtmlLink : " + reqHtmlLink);

		reqHtml();
	}

	private void reqHtml() {
		try {

			SKSLog.e("d reqHtmlLink : " + reqHtmlLink);

			String url = reqHtmlLink;

			int idx = url.indexOf("/" + rootDir);
			if (idx >= 0) {
				url = url.substring(idx + 3 + 1);
			}

			String key = url.split("\\?")[0].substring(1);
			String desc = viewMap.get(key);

			SKSLog.e("######## reqHtml key : " + key);
			SKSLog.e("######## reqHtml viewMap Cnt : " + viewMap.size());

			if (StringUtil.isNullOrEmpty(desc)) {
				SKSLog.e("######## reqHtml Error 1");
				listener.OnRecvFail(reqHtmlLink);
			} else {
				String dbCurVersion = SKSFileManager.getValue(context, ResourceVersion + key, "0");
				String curVersion = desc.split(":")[0];
				if (dbCurVersion.equals(curVersion)) {
					listener.OnRecvSuccess(key, curVersion);
				} else {
					SKSLog.e("해당 html 버전이 다릅니다.");
					SKSHtmlDownloadTask task = new SKSHtmlDownloadTask(context, key, desc, htmlDownloadListener);
					task.execute(SKSHybridBaseManager.getInstance().getHybridDomain());
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Parses the list file and indexes each "view" entry. For example, "3:/abc/page.html:/x.js" is
	 * stored under key "abc/page.html" as "3:x.js". Field 0 is kept, field 1 without its first
	 * character becomes the key, and each later field loses its first character. If an entry fails
	 * to parse, the remaining entries are skipped.
	 */
	private void makeViewMap(String result) {
		try {
			listObject = new JSONObject(result);
			SKSLog.e("######## makeViewMap : " + result);
			JSONArray viewArr = listObject.getJSONArray("view");
			SKSLog.e("######## viewArray Cnt : " + viewArr.length());
			for (int i = 0; i < viewArr.length(); i++) {
				String[] strs = viewArr.getString(i).split(":");

				StringBuffer desc = new StringBuffer();
				desc.append(strs[0]);

				for (int j = 2; j < strs.length; j++) {
					desc.append(":");
					desc.append(strs[j].substring(1));
				}

				viewMap.put(strs[1].substring(1), desc.toString());
			}

			SKSLog.e("######## viewMap Cnt : " + viewMap.size());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up key in "slnk". When "local" is "Y", the link is returned as is. Otherwise the
	 * hybrid domain is prefixed and the link's first character is dropped. It returns "" when
	 * there is no version document, no link, or an error.
	 */
	public String getScreenLink(String key){
		String lnk = "";
		try {
			if(versionObject != null) {
				String local = "N";
				if (!versionObject.isNull("local")) {
					local = versionObject.getString("local");
				}
				
				JSONObject jsonObj = null;
				
				if(!versionObject.isNull("slnk")){
					jsonObj = versionObject.getJSONObject("slnk");
					if(!jsonObj.isNull(key)){
						lnk = jsonObj.getString(key);
					}
				}
				
				if(!StringUtil.isNullOrEmpty(lnk)){
					if("Y".equals(local)){
						return lnk;
					}else{
						return SKSHybridBaseManager.getInstance().getHybridDomain() + lnk.substring(1);
					}
				}
			}
		} catch (Exception e) {
		}
		
		return "";
	}
	
	/**
	 * Versions are compared as integers after their dots are removed, so "1.2.3" becomes 123. If
	 * "rv" is equal to or above the app version, a forced update is reported. If "cv" is above it,
	 * an optional update is reported. Otherwise code "03" is sent. The listener is cleared after
	 * each callback, so a check delivers only one result.
	 */
	private void sendVersionResult(boolean result) {
		try {
			if (result) {
				if (!versionObject.isNull("android")) {
					JSONObject jsonObj = versionObject.getJSONObject("android");
					int marketRecommendVersion = StringUtil.stringToint(jsonObj.getString("cv").replace(".", ""));
					int marketShouldVersion = StringUtil.stringToint(jsonObj.getString("rv").replace(".", ""));
					int appVersion = StringUtil.stringToint(DeviceInfoUtil.getAppVersion(context).replace(".", ""));
					
					if(marketShouldVersion >= appVersion) {
						SKSLog.e(">>>>>>>> 앱 강제 업데이트 하세요");
						// 강제 업데이트
						if (versionListener != null) {
							versionListener.OnRecvVersionCheck(true);
							versionListener = null;
						}
					}else if (marketRecommendVersion > appVersion) {
						SKSLog.e(">>>>>>>> 앱 선택 업데이트 하세요");
						// 선택 업데이트
						if (versionListener != null) {
							versionListener.OnRecvVersionCheck(false);
							versionListener = null;
						}
					} else {
						SKSLog.e(">>>>>>>> 사용 가능 합니다.");
						if (versionListener != null) {
							versionListener.OnRecvVersion(result, "03");
							versionListener = null;
						}
					}
				} else {
					if (versionListener != null) {
						versionListener.OnRecvVersion(result, "04");
						versionListener = null;
					}
				}
			} else {
				if (versionListener != null) {
					versionListener.OnRecvVersion(result, "02");
					versionListener = null;
				}
			}
		} catch (Exception e) {
			if (versionListener != null) {
				versionListener.OnRecvVersion(result, "04");
				versionListener = null;
			}
		}
	}

	/***************************************************
	 * 해당 버전을 내려 받는 task
	 ***************************************************/
	private SKSVersionDownloadTask.SKSVersionDownloadListener versionDownloadListener = new SKSVersionDownloadTask.SKSVersionDownloadListener() {
		// An empty response gives code "01". The loop steps through "v" two items at a time and
		// stops at the first key whose saved version differs. If the array has an odd length,
		// getString throws and the check fails.
		public void OnRecvVersion(String result) {
			try {
				if (StringUtil.isNullOrEmpty(result)) {
					if (versionListener != null) {
						versionListener.OnRecvVersion(false, "01");
						versionListener = null;
					}
				} else {
					versionObject = new JSONObject(result);
					JSONArray versionArr = versionObject.getJSONArray("v");

					boolean need_update = false;

					for (int i = 0; i < versionArr.length(); i++) {

						String key = versionArr.getString(i);
						String version = versionArr.getString(i + 1);

						String dbVersion = SKSFileManager.getValue(context, ResourceVersion + key, "0");
						if (!dbVersion.equals(version)) {
							need_update = true;
							break;
						}
						i++;
					}

					SKSFileManager.makeRootFolder(context);

					String needLunchTable = "N";
					if (!versionObject.isNull("local")) {
						needLunchTable = versionObject.getString("local");
					}

					// With "local" set to "Y", a saved list file is reused only when nothing
					// changed. Otherwise the list is downloaded again, which rebuilds the view map
					// and refreshes the resources.
					if ("Y".equals(needLunchTable)) {
						String listCont = SKSFileManager.readListVersion(context);
						if (!need_update && !StringUtil.isNullOrEmpty(listCont)) {
							makeViewMap(listCont);
							sendVersionResult(true);
						} else {
							requestList(context);
						}
					} else {
						sendVersionResult(true);
					}
				}
			} catch (Exception e) {
				sendVersionResult(false);
			}
		}
	};

	/***************************************************
	 * 버전 리스트를 내려 받는 task
	 ***************************************************/
	private SKSListDownloadTask.SKSListDownloadListener listDownloadListener = new SKSListDownloadTask.SKSListDownloadListener() {
		// Rebuilds the view map, then sorts each changed key. For "view", only the version is
		// saved. For "dir", the version is saved only if every folder was created. Any other key
		// is queued for download.
		public void OnRecvList(String result) {
			try {
				if (StringUtil.isNullOrEmpty(result)) {
					sendVersionResult(false);
				} else {
					makeViewMap(result);

					// 리소스 다운로드하는 부분
					JSONObject reqObject = new JSONObject();
					JSONArray versionArr = versionObject.getJSONArray("v");

					for (int i = 0; i < versionArr.length(); i++) {

						String key = versionArr.getString(i);
						String version = versionArr.getString(i + 1);

						String dbVersion = SKSFileManager.getValue(context, ResourceVersion + key, "0");
						if (!dbVersion.equals(version)) {

							JSONArray array = listObject.getJSONArray(key);

							if ("view".equals(key)) {
								SKSFileManager.setValue(context, ResourceVersion + key, version);
							} else if ("dir".equals(key)) {
								boolean dirResult = true;
								for (int j = 0; j < array.length(); j++) {
									String str = array.getString(j);
									String dir = str.substring(1);
									if (!SKSFileManager.makeFolder(context, dir + "/")) {
										dirResult = false;
									}
								}

								if (dirResult) {
									SKSFileManager.setValue(context, ResourceVersion + key, version);
								}
							} else {
								reqObject.put(key, version);
							}
						}
						i++;
					}

					// 최종 list 파일 저장
					SKSFileManager.writeListVersion(context, result);

					// If nothing needs downloading, the check finishes here. Otherwise
					// resDownloadListener reports the result.
					if (reqObject.length() != 0) {
						requestRes(context, reqObject);
					} else {
						sendVersionResult(true);
					}
				}
			} catch (Exception e) {
				sendVersionResult(false);
			}
		}
	};

	/***************************************************
	 * 리소스를 내려 받게 되는 Task
	 ***************************************************/
	private SKSResDownloadTask.SKSResDownloadListener resDownloadListener = new SKSResDownloadTask.SKSResDownloadListener() {
		// Saves each resource version as soon as it arrives, so a later check skips keys that have
		// already been fetched even if the overall download failed.
		public void OnRecvRes(String key, String version) {
			try {
				SKSFileManager.setValue(context, ResourceVersion + key, version);
			} catch (Exception e) {
			}
		}

		// The overall "cv" is saved only when the whole resource download succeeded.
		public void OnRecvFinish(boolean result) {
			if (result) {
				try {
					SKSFileManager.setValue(context, KeyCurVersion, versionObject.getString("cv"));
				} catch (Exception e) {
				}
			}
			sendVersionResult(result);
		}
	};

	/***************************************************
	 * Html 을 내려 받게 되는 Task
	 ***************************************************/
	private SKSHtmlDownloadTask.SKSHtmlDownloadListener htmlDownloadListener = new SKSHtmlDownloadTask.SKSHtmlDownloadListener() {
		// Saves the page version so that the next request for this key is served without a
		// download, then clears the pending link.
		public void OnRecvSuccess(String key, String version) {
			SKSFileManager.setValue(context, ResourceVersion + key, version);

			listener.OnRecvSuccess(key, version);

			reqHtmlLink = "";

			SKSLog.e("a reqHtmlLink : " + reqHtmlLink);
		}

		public void OnRecvFail() {
			listener.OnRecvFail(reqHtmlLink);

			reqHtmlLink = "";

			SKSLog.e("######## reqHtml Error 2");
			SKSLog.e("b reqHtmlLink : " + reqHtmlLink);
		}
	};
}
