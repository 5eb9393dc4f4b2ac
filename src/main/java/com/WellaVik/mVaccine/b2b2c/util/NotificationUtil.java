package com.WellaVik.mVaccine.b2b2c.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import com.WellaVik.mVaccine.b2b2c.VersionInfo;
import com.solrelia.smartmedic.VLog;

import java.lang.reflect.Method;

/**
 * <p>Notification utility</p>
 */
public final class NotificationUtil {
	/**
	 * Log TAG
	 */
	private static String TAG = "NotificationUtil";

	/**
	 * Build basic notification (available only Honeycomb(3.0.x) , ICS(4.0.x) , JB(4.1.x, 4.2.x, 4.3.x) or higher)
	 * @param context Context
	 * @param intent Pending Intent
	 * @param title Title
	 * @param ticker Ticker
	 * @param contentText Content Text
	 * @param smallIcon Small Icon
	 * @param clearable Clearable when touch of clear button
	 * @return Notification
	 */
	@SuppressWarnings("deprecation")
	@TargetApi(11)
	private static Notification buildNotification(Context context, PendingIntent intent, String title, String ticker, String contentText, int smallIcon, boolean clearable) {
		Notification notification;
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new Notification.Builder(context, "WellaVik mVaccine");
			builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), null);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(title);
		builder.setTicker(ticker);
		builder.setContentText(contentText);
		builder.setContentIntent(intent);
		builder.setSmallIcon(smallIcon);
		builder.setWhen(System.currentTimeMillis());
		if (!clearable) {
			builder.setOngoing(true);
		}
		if (Build.VERSION.SDK_INT >= 16) {
			notification = builder.build();
		} else  {
			notification = builder.getNotification();
		}
		return notification;
	}
	
	private static void createChannel(Context context, String name, boolean badge) {
		NotificationChannel channel = new NotificationChannel("WellaVik mVaccine", name, NotificationManager.IMPORTANCE_LOW);
		if(Build.VERSION.SDK_INT >= 26) {
			channel.setShowBadge(badge);
		}
		getNotificationManager(context).createNotificationChannel(channel);
	}

	/**
	 * Build basic notification (available only Gingerbread(2.3.x) or lower)
	 * @param context Context
	 * @param intent Pending Intent
	 * @param title Title
	 * @param ticker Ticker
	 * @param contentText Content Text
	 * @param smallIcon Small Icon
	 * @param clearable Clearable when touch of clear button
	 * @return Notification
	 */
	private static Notification buildLegacyNotification(Context context, PendingIntent intent, String title, String ticker, String contentText, int smallIcon, boolean clearable) {
		Notification notification = new Notification(smallIcon, ticker, System.currentTimeMillis());
		try {
			Method method = notification.getClass().getMethod(RtCThread.decodeString(""), new Class[] {Context.class, CharSequence.class, CharSequence.class, PendingIntent.class});
			method.invoke(notification, new Object[] {context, title, contentText, intent});
		} catch (Throwable t) {
		}
		if (!clearable) {
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}
		return notification;
	}

	/**
	 * Verify the possibility to build notification
	 * @return <b>true</b> - Available to build notification <br><b>false</b> - Not suitable to build notification
	 */
	public static boolean isNotificationBuilderSupported() {
		boolean isSupported = Build.VERSION.SDK_INT >= 11;
		VLog.log(TAG, VersionInfo.decodeString("") + Build.VERSION.SDK_INT);
		VLog.log(TAG, RtCThread.decodeString("") + isSupported);
		return isSupported;
	}

	/**
	 * Create notification
	 * @param context Context
	 * @param intent Pending Intent
	 * @param title Title
	 * @param ticker Ticker
	 * @param contentText Content Text
	 * @param smallIcon Small Icon
	 * @param clearable Clearable when touch of clear button
	 * @param badge set badge count
	 * @return Notification
	 */
	public static Notification createNotification(Context context, PendingIntent intent, String title, String ticker, String contentText, int smallIcon, boolean clearable, boolean badge) {
		Notification notification;
		if(isNotificationBuilderSupported()) {
			if (Build.VERSION.SDK_INT >= 26) {
				createChannel(context, title, badge);
			}
			notification = buildNotification(context, intent, title, ticker, contentText, smallIcon, clearable);
		} else {
			notification = buildLegacyNotification(context, intent, title, ticker, contentText, smallIcon, clearable);
		}
		return notification;
	}

	private static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(VersionInfo.decodeString(""));
	}

	public static void deleteChannel(Context context) {
		getNotificationManager(context).deleteNotificationChannel("WellaVik mVaccine");
	}
}
