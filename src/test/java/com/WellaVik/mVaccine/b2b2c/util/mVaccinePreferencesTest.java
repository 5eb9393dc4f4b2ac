package com.WellaVik.mVaccine.b2b2c.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class mVaccinePreferencesTest {

	@Test
	public void bottomBannerRotationStartsAfterTheLastTopBannerAndWraps() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BackgroundScanActivity screen = Robolectric.buildActivity(BackgroundScanActivity.class).get();
		Method next = BackgroundScanActivity.class.getDeclaredMethod("nextBannerIndex", int.class);
		next.setAccessible(true);

		assertEquals(2, mVaccinePreferences.getBtmBannerCnt(app));
		assertEquals(-1, mVaccinePreferences.getLastBtmBannerTopNum(app));
		assertEquals(0, next.invoke(screen, 3));

		mVaccinePreferences.setLastBtmBannerTopNum(app, 1);
		assertEquals(2, next.invoke(screen, 3));
		mVaccinePreferences.setLastBtmBannerTopNum(app, 2);
		assertEquals(0, next.invoke(screen, 3));

		mVaccinePreferences.setBtmBannerCnt(app, 1);
		assertEquals(1, mVaccinePreferences.getBtmBannerCnt(app));
	}
}
