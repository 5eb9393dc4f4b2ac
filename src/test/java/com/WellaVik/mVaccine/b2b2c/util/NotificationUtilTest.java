package com.WellaVik.mVaccine.b2b2c.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationUtilTest {

	@Test
	public void buildsOngoingOrClearableNotificationOnItsChannel() {
		Application app = RuntimeEnvironment.getApplication();
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The utility asks for the manager under a hidden name; this context answers it.
		Context context = new ContextWrapper(app) {
			@Override
			public Object getSystemService(String name) {
				return manager;
			}
		};
		PendingIntent pending = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

		Notification ongoing = NotificationUtil.createNotification(context, pending, "Scan", "Scanning", "3 apps",
				android.R.drawable.stat_notify_error, false, true);
		assertEquals("WellaVik mVaccine", ongoing.getChannelId());
		assertEquals("Scan", ongoing.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("3 apps", ongoing.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Scanning", ongoing.tickerText.toString());
		assertSame(pending, ongoing.contentIntent);
		assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		NotificationChannel channel = manager.getNotificationChannel("WellaVik mVaccine");
		assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
		assertTrue(channel.canShowBadge());

		Notification clearable = NotificationUtil.createNotification(context, pending, "Done", "Done", "none",
				android.R.drawable.stat_notify_error, true, false);
		assertFalse((clearable.flags & Notification.FLAG_ONGOING_EVENT) != 0);
	}
}
