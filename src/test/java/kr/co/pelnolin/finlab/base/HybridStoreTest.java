package kr.co.pelnolin.finlab.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import kr.co.pelnolin.finlab.base.manager.SKSCacheDataManager;
import kr.co.pelnolin.finlab.base.manager.SKSEncryptionManager;
import kr.co.pelnolin.finlab.base.util.SecurityUtil;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The encrypted store and the page cache built on it. */
@RunWith(RobolectricTestRunner.class)
public class HybridStoreTest {
	private Application app;
	private final SKSEncryptionManager store = SKSEncryptionManager.getInstance();
	private final SKSCacheDataManager cache = SKSCacheDataManager.getInstance();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		store.init(app);
		cache.clearCachData(app);
	}

	@Test
	public void storeKeepsKeysAndValuesEncrypted() {
		store.setDataString("USERID", "kim01");
		assertEquals("kim01", store.getDataString("USERID", "none"));

		SharedPreferences prefs = app.getSharedPreferences("SKSEncNew", 0);
		assertFalse(prefs.contains("USERID"));
		assertFalse(prefs.getAll().values().toString().contains("kim01"));
		assertEquals(SecurityUtil.getAES256Eencript("USERID"), SecurityUtil.getAES256Eencript("USERID"));

		// an empty value reads as the default
		store.setDataString("USERID", "");
		assertEquals("none", store.getDataString("USERID", "none"));
		// init writes the default setting
		assertEquals("Y", store.getDataString("SKSSETTING2"));
	}

	@Test
	public void oldStoreIsMigrated() {
		String oldKey = Base64.encodeToString(StringUtil.hexStringToByteArray(SecurityUtil.getAES256Eencript("PHONE")), Base64.NO_WRAP);
		String oldValue = Base64.encodeToString(StringUtil.hexStringToByteArray(SecurityUtil.getAES256Eencript("010-1234")), Base64.NO_WRAP);
		app.getSharedPreferences("SKSEnc", 0).edit().putString(oldKey, oldValue).commit();
		app.getSharedPreferences("SKSEncNew", 0).edit().clear().commit();

		store.init(app);
		assertEquals("010-1234", store.getDataString("PHONE"));
		assertTrue(app.getSharedPreferences("SKSEnc", 0).getAll().isEmpty());
	}

	@Test
	public void sessionValuesClearStoredValuesStay() throws Exception {
		JSONObject saved = cache.addCacheMap(new JSONObject("{\"random\":\"r\",\"save\":{\"step\":\"2\",\"#sywid\":\"id-9\"}}"));
		assertEquals("1", saved.getString("cd"));
		assertEquals("r", saved.getString("random"));
		assertEquals("id-9", store.getDataString("sywid"));

		cache.clearCachData(app);
		assertEquals("", cache.getCacheMapData(app, "step"));
		assertEquals("id-9", cache.getCacheMapData(app, "#sywid"));
		assertEquals("2", cache.addCacheMap(new JSONObject("{\"random\":\"r\"}")).getString("cd"));
	}

	@Test
	public void loginStateFollowsTheLoginPacket() throws Exception {
		assertFalse(cache.isLoginState(app));
		cache.addCacheMap(new JSONObject("{\"save\":{\"auto_login\":\"e30=\"}}"));
		assertTrue(cache.isLoginState(app));
		cache.clearCachData(app);
		assertFalse(cache.isLoginState(app));
	}

	@Test
	public void ocrValuesByIndexAndTokenKeys() {
		cache.setOcrData("front", "0", "back", "info");
		assertEquals("back", cache.getOcrImage(2));
		assertEquals("front", cache.getOcrImageData("0"));
		assertEquals("", cache.getOcrImage(4));
		cache.clearOcrData();
		assertEquals("", cache.getOcrImage(0));

		SKSHybridBaseManager.getInstance().setAuthKey(app, "wealth-key");
		assertEquals("wealth-key", cache.getSyrupKey(app));
		assertEquals("", cache.getTokenKey(app));
	}
}
