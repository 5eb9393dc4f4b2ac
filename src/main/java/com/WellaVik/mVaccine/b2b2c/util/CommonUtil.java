package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>Helpers and run state shared by the scan screens</p>
 */
public final class CommonUtil {
	private static final String TAG = "CommonUtil";

	/** Held while an update or rooting check runs */
	public static ReentrantLock checkRootLock = new ReentrantLock();

	public static boolean isRun = false;
	public static boolean isRunFgOrBg = false;
	public static boolean isRunFromScanActivity = false;
	public static boolean isRunFromBackgroundScanActivity = false;

	/** Posts the detected-app list, one line per entry, to the given address */
	public static final class SendMalwareThread extends Thread {
		private final Context context;
		private final String address;
		private final ArrayList list;

		public SendMalwareThread(Context context, String address, ArrayList list) {
			this.context = context;
			this.address = address;
			this.list = list;
		}

		@Override
		public void run() {
			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(address).openConnection();
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				try {
					out.write(("app=" + context.getPackageName() + "\n" + toLines(list)).getBytes("UTF-8"));
				} finally {
					out.close();
				}
				VLog.log(TAG, "sent " + list.size() + ": " + connection.getResponseCode());
			} catch (IOException e) {
				VLog.log(TAG, "send failed: " + e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/** Each map as one line of tab-separated key=value pairs */
	static String toLines(ArrayList list) {
		StringBuilder builder = new StringBuilder();
		for (Object item : list) {
			Iterator entries = ((Map) item).entrySet().iterator();
			while (entries.hasNext()) {
				Map.Entry entry = (Map.Entry) entries.next();
				builder.append(entry.getKey()).append('=').append(entry.getValue());
				builder.append(entries.hasNext() ? '\t' : '\n');
			}
		}
		return builder.toString();
	}

	/** Writes the list as lines to the file; a relative path is taken below the app's files folder */
	public static void localMapWritetoFile(Context context, ArrayList list, String path, boolean append) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			file = new File(context.getFilesDir(), path);
		}
		try {
			Writer writer = new FileWriter(file, append);
			try {
				writer.write(toLines(list));
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			VLog.log(TAG, "write failed: " + e);
		}
	}

	/** The label of the installed app with this package name; null when it is not installed */
	public static String findRootingAppName(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
			return info.loadLabel(packageManager).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getAppLable(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static boolean getConnectivityStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	public static String getLibraryDir(Context context) {
		return Util.getNativeLibraryPath(context);
	}

	/** The engine's pattern (database) version on this device */
	public static String getLocalPatternVersion(Context context) {
		SmartMedicUpdater updater = new SmartMedicUpdaterImpl(context);
		return updater.getPatternVersion();
	}

	/** The second engine's version date on this device */
	public static String getDualEngineDate(Context context) {
		SmartMedicUpdater updater = new SmartMedicUpdaterImpl(context);
		return updater.getDualEngineVersion();
	}

	/** Whether the app a store link (…?id=package) points at is installed */
	public static boolean isBannerUrlPkgInstalled(Context context, String url) {
		String packageName = url == null ? null : Uri.parse(url).getQueryParameter("id");
		return packageName != null && findRootingAppName(context, packageName) != null;
	}

	public static void launchMarket(Context context, String url) {
		launchWebpage(context, url);
	}

	public static void launchWebpage(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
