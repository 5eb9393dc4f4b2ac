package kr.co.pelnolin.finlab.base;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kr.co.pelnolin.finlab.base.activity.SKSHybridMainActivity;
import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.network.tcp.SKSFmsManager;
import kr.co.pelnolin.finlab.base.network.tcp.SKSRdsManager;
import kr.co.pelnolin.finlab.base.views.webview.SKSHybridJavascriptInterface2;
import kr.co.pelnolin.finlab.base.views.webview.SKSHybridWebView;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import standin.hybrid.HybridContentServer;

/**
 * Runs the hybrid screens against the stand-in content server (stubs/data/hybrid), with the
 * "sks.server" setting pointing at it. Page calls go to the web view's JavaScript interface; the
 * scripts the web view is given are kept by RecordingWebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public abstract class HybridTestBase {
	protected Application app;
	protected HybridContentServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new HybridContentServer(new File("stubs/data/hybrid"), 0);
		System.setProperty("sks.server", server.getBaseUrl());
		SKSHybridBaseManager.getInstance().init(app);
		SKSCacheDataManager.getInstance().clearCachData(app);
		synchronized (RecordingWebView.urls) {
			RecordingWebView.urls.clear();
		}
	}

	@After
	public void stopServer() {
		SKSFmsManager.getInstance().stop();
		SKSRdsManager.getInstance().stop();
		SKSHybridBaseManager.activities.clear();
		server.stop();
		System.clearProperty("sks.server");
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	protected void waitUntil(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			if (condition.getAsBoolean()) return;
			Thread.sleep(10);
		}
		assertTrue("timed out waiting for " + what, false);
	}

	/** The main hybrid screen as SKSHybridBaseManager starts it: on a link, or on a screen of the version file. */
	protected SKSHybridMainActivity open(String url, JSONObject json) {
		Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
		if (url.length() == 1) {
			SKSHybridBaseManager.getInstance().startHybrid(launcher, url, json);
		} else {
			SKSHybridBaseManager.getInstance().startHybridUrl(launcher, url, json);
		}
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		return Robolectric.buildActivity(SKSHybridMainActivity.class, intent).setup().get();
	}

	protected static SKSHybridWebView webView(Activity activity) {
		return activity.findViewById(R.id.webView);
	}

	/** The page posts an action message ("A001" + options) to the SKSHybrid2 interface. */
	protected static void post(Activity activity, String action, JSONObject options) {
		RecordingWebView shadow = Shadow.extract(webView(activity));
		SKSHybridJavascriptInterface2 page = (SKSHybridJavascriptInterface2) shadow.getJavascriptInterface("SKSHybrid2");
		page.postMessage(action + (options == null ? "" : options.toString()));
	}

	/** Waits for the script calling function and returns its hex argument decoded. */
	protected String callback(String function) throws Exception {
		final String prefix = "javascript:" + function + "('";
		final String[] found = new String[1];
		waitUntil("callback " + function, () -> {
			synchronized (RecordingWebView.urls) {
				for (String url : RecordingWebView.urls) {
					if (url.startsWith(prefix)) {
						found[0] = url;
						RecordingWebView.urls.remove(url);
						return true;
					}
				}
			}
			return false;
		});
		String hex = found[0].substring(prefix.length(), found[0].length() - 2);
		return new String(StringUtil.hexStringToByteArray(hex), StandardCharsets.UTF_8);
	}

	/** Waits for the script calling function without arguments. */
	protected void plainCallback(final String function) throws Exception {
		waitUntil("callback " + function + "()", () -> {
			synchronized (RecordingWebView.urls) {
				return RecordingWebView.urls.remove("javascript:" + function + "()");
			}
		});
	}

	protected JSONObject callbackJson(String function) throws Exception {
		return new JSONObject(callback(function));
	}

	protected static JSONObject json(Object... keyValues) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) json.put((String) keyValues[i], keyValues[i + 1]);
		return json;
	}

	/**
	 * What the content server does to a packet pattern or a script for this app: hex of
	 * HMAC-SHA256 tag, IV and AES-256-CBC text, keys from the package name.
	 */
	protected String serverSeal(String text) throws Exception {
		String pkg = app.getPackageName();
		byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(("aes:" + pkg).getBytes(StandardCharsets.UTF_8));
		byte[] macKey = MessageDigest.getInstance("SHA-256").digest(("mac:" + pkg).getBytes(StandardCharsets.UTF_8));
		byte[] iv = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
		byte[] cipherText = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] body = new byte[16 + cipherText.length];
		System.arraycopy(iv, 0, body, 0, 16);
		System.arraycopy(cipherText, 0, body, 16, cipherText.length);
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
		byte[] tag = mac.doFinal(body);
		return StringUtil.bytArrayToHex(tag) + StringUtil.bytArrayToHex(body);
	}
}
