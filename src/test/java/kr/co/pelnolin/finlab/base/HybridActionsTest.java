package kr.co.pelnolin.finlab.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.util.Base64;
import android.widget.EditText;

import com.lumensoft.ks.CaPayments;
import com.lumensoft.ks.CmpServer;
import com.lumensoft.ks.KSCmp;
import com.signkorea.securedata.SecureData;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.pelnolin.finlab.base.activity.SKSHybridMainActivity;
import kr.co.pelnolin.finlab.base.activity.SKSHybridPopupActivity;
import kr.co.pelnolin.finlab.base.activity.SKSHybridSubActivirty;
import kr.co.pelnolin.finlab.base.define.SKSHybridDef;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.manager.SKSFileManager;
import kr.co.pelnolin.finlab.base.skseed.EncryptUtils;
import kr.co.pelnolin.finlab.base.util.SecurityUtil;
import kr.co.pelnolin.finlab.skshybrid.SKSHybridManager;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.hybrid.HybridContentServer;
import standin.ocr.IdCardCaptureActivity;

/** Page actions of a main hybrid screen, each sent through the web view's JavaScript interface. */
public class HybridActionsTest extends HybridTestBase {
	private SKSHybridMainActivity screen;

	@Before
	public void openScreen() throws Exception {
		screen = open(server.getBaseUrl() + "main/index.html", null);
	}

	private JSONObject ask(String action, String callback, Object... keyValues) throws Exception {
		JSONObject options = json(keyValues).put(SKSHybridParamDef.PARAM_CALLBACK, callback).put(SKSHybridParamDef.PARAM_RANDOM, "r-" + action);
		post(screen, action, options);
		JSONObject result = callbackJson(callback);
		assertEquals("r-" + action, result.getString(SKSHybridParamDef.PARAM_RANDOM));
		return result;
	}

	private void send(String action, Object... keyValues) throws Exception {
		post(screen, action, json(keyValues));
		waitUntil(action, () -> true);
	}

	@Test
	public void a005OpensASubPage() throws Exception {
		send("A005", "url", "/main/sub.html", "dto", "{\"a\":1}");
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SKSHybridSubActivirty.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("/main/sub.html", started.intent.getStringExtra(SKSHybridMainActivity.KEY_URL));
		assertEquals("{\"a\":1}", started.intent.getStringExtra(SKSHybridMainActivity.KEY_DTO));
	}

	@Test
	public void a016OpensAPopup() throws Exception {
		send("A016", "url", "/main/popup.html", "dto", "");
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(SKSHybridPopupActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("/main/popup.html", started.getStringExtra(SKSHybridMainActivity.KEY_URL));
	}

	@Test
	public void a019AndA020CloseTheScreen() throws Exception {
		send("A019");
		assertTrue(screen.isFinishing());
		assertEquals(9919, shadowOf(screen).getResultCode());

		screen = open(server.getBaseUrl() + "main/index.html", null);
		send("A020", "callback", "cbDone", "data", "x");
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("cbDone", new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("Json")).getString("callback"));
	}

	@Test
	public void a012UserInfo() throws Exception {
		SKSCacheDataManager.getInstance().addCacheMap(json("save", json("name", "kim", "#sywid", "id-7")));
		JSONObject data = ask("A012", "cbInfo", "load", new JSONArray("[\"name\",\"#sywid\",\"none\"]")).getJSONObject("data");
		assertEquals("{\"name\":\"kim\",\"#sywid\":\"id-7\",\"none\":\"\"}", data.toString());
	}

	@Test
	public void a024DeviceKey() throws Exception {
		JSONObject result = ask("A024", "cbKey", "first", "F1", "sn", SecurityUtil.getAES256Eencript("SN123"), "mn", "MODEL");
		assertEquals("1", result.getString(SKSHybridParamDef.PARAM_CODE));

		byte[] md5 = MessageDigest.getInstance("MD5").digest("F1SN123MODEL".getBytes(StandardCharsets.UTF_8));
		StringBuilder salt = new StringBuilder();
		for (byte b : md5) salt.append(String.format("%02X", b & 0xff));
		String expected = common.COM.util.EncryptUtils.getEncShaPData("F1SN123MODEL" + salt, salt.toString());
		assertEquals(expected, SKSCacheDataManager.getInstance().getCacheMapData(app, "#$refkey"));
	}

	@Test
	public void a033AlertAndA034Confirm() throws Exception {
		post(screen, "A033", json("body", "hello", "callback", "cbAlert", "random", "r1"));
		waitUntil("alert", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
		assertEquals("1", callbackJson("cbAlert").getString(SKSHybridParamDef.PARAM_CODE));

		post(screen, "A034", json("body", "sure?", "callback", "cbConfirm", "random", "r2"));
		final Dialog alert = ShadowDialog.getLatestDialog();
		waitUntil("confirm", () -> ShadowDialog.getLatestDialog() != alert);
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
		assertEquals("2", callbackJson("cbConfirm").getString(SKSHybridParamDef.PARAM_CODE));
	}

	@Test
	public void a035SavesAndA051ClearsTheCache() throws Exception {
		assertEquals("1", ask("A035", "cbSave", "save", json("step", "2", "#keep", "k")).getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("2", SKSCacheDataManager.getInstance().getCacheMapData(app, "step"));
		assertEquals("1", ask("A051", "cbClear").getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("", SKSCacheDataManager.getInstance().getCacheMapData(app, "step"));
		assertEquals("k", SKSCacheDataManager.getInstance().getCacheMapData(app, "#keep"));
	}

	@Test
	public void a044ReadsAFileOfTheHybridFolder() throws Exception {
		File file = new File(SKSFileManager.getRootPath(app), "note.txt");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "saved note".getBytes(StandardCharsets.UTF_8));
		JSONObject result = ask("A044", "cbFile", "url", file.getPath());
		assertEquals("saved note", new String(Base64.decode(result.getString("data"), 0), StandardCharsets.UTF_8));
	}

	@Test
	public void a052CopiesToTheClipboard() throws Exception {
		assertEquals("1", ask("A052", "cbClip", "text", "110-123-456789").getString(SKSHybridParamDef.PARAM_CODE));
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("110-123-456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void a061PackageCheck() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.bank");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.example.bank";
		info.activityInfo.name = "com.example.bank.Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);

		assertEquals("1", ask("A061", "cbPkg", "package", "com.example.bank").getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("2", ask("A061", "cbPkg", "package", "com.example.none").getString(SKSHybridParamDef.PARAM_CODE));
	}

	@Test
	public void a071SeedDecrypt() throws Exception {
		String block = "4021987654";
		JSONObject result = ask("A071", "cbSeed", "type", "N", "encrypt", EncryptUtils.getEncData("PIN 1234 OK", block), "auth_code", block);
		assertEquals("1", result.getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("PIN 1234 OK", result.getString("data"));
	}

	@Test
	public void actionWithAMissingFieldIsRefused() throws Exception {
		JSONObject result = ask("A071", "cbSeed", "type", "P", "encrypt", EncryptUtils.getEncPData("1234", "99"));
		assertEquals("2", result.getString(SKSHybridParamDef.PARAM_CODE));
		assertTrue(result.isNull("data"));
	}

	@Test
	public void a080StoresTheUrlAndCloses() throws Exception {
		send("A080", "url", "sksapp://smartbranch?view=face");
		assertTrue(screen.isFinishing());
		assertEquals("sksapp://smartbranch?view=face", SKSHybridBaseManager.getInstance().getUrlValue(app));
	}

	/** What a calling app sends: AES-128 of the shared key, fixed IV, Base64. */
	private String callerToken(String token) throws Exception {
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(("aes:" + app.getPackageName()).getBytes(StandardCharsets.UTF_8)), 16);
		byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return Base64.encodeToString(cipher.doFinal(token.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	@Test
	public void a039PostsToTheCallingApp() throws Exception {
		screen = open(server.getBaseUrl() + "main/index.html", json("#sksurlscheme", "sksapp://sign?x=1"));
		send("A039", "token", callerToken("tok-1"), "message", "signed", "callback_full", server.getBaseUrl() + "post/result");
		waitUntil("post", () -> screen.isFinishing());
		HybridContentServer.Request post = server.lastRequest("post/result");
		assertEquals("Bearer tok-1", post.headers.get("authorization"));
		assertEquals("signed", SecurityUtil.getAES128DecriptHex(new JSONObject(post.body).getString("message")));
	}

	@Test
	public void a046Get() throws Exception {
		JSONObject result = ask("A046", "cbGet", "url", server.getBaseUrl() + "get/notice.txt");
		assertEquals("1", result.getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("notice text\n", result.getString("data"));
	}

	@Test
	public void a072TokenThenA073AndA079Rest() throws Exception {
		post(screen, "A073", json("callback", "cbAcc", "tx", "T0", "path", "secure/account", "method", "GET"));
		plainCallback("skshybridemptytoken");

		assertEquals("1", ask("A072", "cbTok", "token", "tk-demo-0001").getString(SKSHybridParamDef.PARAM_CODE));
		post(screen, "A073", json("callback", "cbAcc", "tx", "T1", "path", "secure/account", "method", "GET"));
		JSONObject account = callbackJson("cbAcc");
		assertEquals("T1", account.getString("tx"));
		assertEquals("200", account.getString("status"));
		assertEquals("1500000", account.getJSONObject("body").getString("balance"));

		post(screen, "A079", json("callback", "cbNotice", "tx", "T2", "path", "notice", "method", "GET"));
		assertEquals("점검 안내", callbackJson("cbNotice").getJSONObject("body").getJSONArray("notices").getJSONObject(0).getString("title"));

		post(screen, "A079", json("callback", "cbSecure", "tx", "T3", "path", "secure/account", "method", "GET"));
		plainCallback("skshybridemptytoken");
	}

	@Test
	public void a041SmsCodeReachesThePage() throws Exception {
		send("A041");
		SKSHybridBaseManager.getInstance().setSmsNumber(app, "482913");
		waitUntil("sms", () -> RecordingWebView.urls.contains("javascript:skshybridsms('482913')"));
	}

	/** The stand-in capture screen as the host runs it for A032: typed values, then a button; its answer goes back to the screen. */
	private void captureIdCard(int button, String... typed) throws Exception {
		send("A032", "callback", "cbOcr", "random", "r-ocr");
		ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SKSHybridDef.REQCODE_IDCARD, started.requestCode);
		IdCardCaptureActivity capture = Robolectric.buildActivity(IdCardCaptureActivity.class, started.intent).setup().get();
		int[] fields = {R.id.idcardKind, R.id.idcardName, R.id.idcardNumber, R.id.idcardIssueDate};
		for (int i = 0; i < typed.length; i++) ((EditText) capture.findViewById(fields[i])).setText(typed[i]);
		capture.findViewById(button).performClick();
		shadowOf(screen).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void a032TypedIdCardReachesThePageAndCancelGivesNone() throws Exception {
		SKSHybridManager.getInstance();
		captureIdCard(R.id.idcardOk, "주민등록증", "홍길동", "9001011234567", "20200102");
		JSONObject result = callbackJson("cbOcr");
		assertEquals("1", result.getString(SKSHybridParamDef.PARAM_CODE));
		assertEquals("{\"param1\":\"주민등록증\",\"param2\":\"홍길동\",\"param3\":\"20200102\",\"param8\":\"9001011234567\"}",
				result.getJSONObject("data").toString());
		assertEquals("주민등록증", SKSCacheDataManager.getInstance().getOcrImageData("0"));

		captureIdCard(R.id.idcardCancel, "운전면허증");
		waitUntil("cancel", () -> true);
		synchronized (RecordingWebView.urls) {
			for (String url : RecordingWebView.urls) assertTrue(url, !url.startsWith("javascript:cbOcr("));
		}
	}

	@Test
	public void a062AnswersEachScrapingRequest() throws Exception {
		SKSHybridManager.getInstance();
		JSONArray request = new JSONArray().put(json("Input", json("사용자비밀번호", "", "인증서", json("비밀번호", ""))));
		String data = Base64.encodeToString(json("coocons", new JSONArray().put(request).put(request)).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		assertEquals("2", ask("A062", "cbScrape", "data", data).getString("data"));
		String ids = "";
		for (int i = 0; i < 2; i++) {
			JSONObject answer = callbackJson("skshybridpublish");
			assertEquals("2", answer.getString(SKSHybridParamDef.PARAM_CODE));
			ids += answer.getString(SKSHybridParamDef.PARAM_ID);
		}
		assertTrue(ids, ids.equals("01") || ids.equals("10"));
	}

	@Test
	public void a065SavesTheFingerprintCertificateWithThePagesPassword() throws Exception {
		// the program as a new process starts it: the certificate part starts with this app, not an earlier test's
		java.lang.reflect.Field started = SKSHybridManager.class.getDeclaredField("instance");
		started.setAccessible(true);
		started.set(null, null);
		SKSHybridManager.getInstance();
		CmpServer ca = CmpServer.startLocal(0);
		try {
			String dn = "CN=Finger,OU=Tests,O=Stand-in,C=KR";
			ca.registerReference("R65", "A65", dn);
			CaPayments.pay(ca, dn);
			assertEquals("CMP200", new KSCmp().issue("R65", "A65", new SecureData("Stand1n-pass".getBytes()), 256, app, false).get("CODE"));
			ask("A021", "cbCerts"); // the page lists the certificates, then stores with the chosen one
			send("A065", "callback", "cb65", "random", "r-65", "dn", dn, "password", SecurityUtil.getAES256Eencript("Stand1n-pass"), "save", json());
			JSONObject answer = callbackJson("cb65");
			while (answer.isNull(SKSHybridParamDef.PARAM_MESSAGE)) answer = callbackJson("cb65"); // the token's and the cache's answers come first
			assertEquals("1", answer.getString(SKSHybridParamDef.PARAM_CODE));
		} finally {
			ca.close();
		}
	}
}
