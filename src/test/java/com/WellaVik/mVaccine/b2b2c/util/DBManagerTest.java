package com.WellaVik.mVaccine.b2b2c.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	@Test
	public void detectedListKeepsInstalledAppsAndFilesOnRenewal() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DBManager db = DBManager.getInstance(app, "vlist-test.db", null, 1);
		db.deleteVList();
		File apk = new File(app.getFilesDir(), "found.apk");
		assertTrue(apk.createNewFile());

		db.insertVList("", app.getPackageName(), "Trojan.A", "app");
		db.insertVList("", "com.example.removed", "Trojan.B", "app");
		db.insertVList("", "com.example.file", apk.getPath(), "file");
		assertTrue(db.checkVList("com.example.removed"));
		assertFalse(db.checkVList("com.example.other"));
		assertFalse(db.checkVList(null));

		ArrayList all = db.getVList();
		assertEquals(3, all.size());
		assertEquals("com.example.removed", ((Map) all.get(1)).get(DBManager.KEY_PACKAGE));

		ArrayList kept = db.renewalVList(app.getPackageManager(), all);
		assertEquals(2, kept.size());
		assertEquals(app.getPackageName(), ((Map) kept.get(0)).get(DBManager.KEY_PACKAGE));
		assertEquals(apk.getPath(), ((Map) kept.get(1)).get(DBManager.KEY_PATH));
		assertFalse(db.checkVList("com.example.removed"));
		assertEquals(2, db.getVList().size());

		db.deleteVList();
		assertTrue(db.getVList().isEmpty());
	}
}
