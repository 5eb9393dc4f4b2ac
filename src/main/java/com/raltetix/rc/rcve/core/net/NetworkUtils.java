package com.raltetix.rc.rcve.core.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.raltetix.logging.Logger;
import com.raltetix.rc.rcve.api.impl.util.LibraryListenerContainer;
import com.raltetix.rc.rcve.core.capture.BitmapEncoder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

public final class NetworkUtils {

	private NetworkUtils() {
		// prevent init
	}

	public static boolean isNetworkConnected(Context ctx) {
		return isConnected(getConnectivityManager(ctx));
	}

	public static boolean isMobileConnected(Context ctx) {
		final ConnectivityManager manager = getConnectivityManager(ctx);
		final NetworkInfo netInfo = getActiveNetworkInfo(manager);
		final boolean mobileConnected = (netInfo != null && netInfo.isConnected() && netInfo.getType() == ConnectivityManager.TYPE_MOBILE);
		return mobileConnected;
	}

	public static boolean isConnected(ConnectivityManager manager) {
		final NetworkInfo netInfo = getActiveNetworkInfo(manager);
		return (netInfo != null && netInfo.isConnected());
	}

	public static NetworkInfo getActiveNetworkInfo(ConnectivityManager manager) {
		return manager.getActiveNetworkInfo();
	}

	public static boolean isWifiConnected(Context ctx) {
		return isWifiAssociated(getWifiManager(ctx));
	}

	public static boolean isWifiAssociated(WifiManager manager) {
		if (!manager.isWifiEnabled()) {
			return false;
		}

		final WifiInfo wifiInfo = manager.getConnectionInfo();

		return (wifiInfo != null && wifiInfo.getNetworkId() != -1);
	}

	public static ConnectivityManager getConnectivityManager(Context ctx) {
		return (ConnectivityManager) ctx.getSystemService(LibraryListenerContainer.decodeString(""));
	}

	public static WifiManager getWifiManager(Context ctx) {
		return (WifiManager) ctx.getSystemService(BitmapEncoder.decodeString(""));
	}

	public static String getWifiMacAddress(Context ctx) {
		String wifiMacAddress = null;
		WifiManager wifiManager = getWifiManager(ctx);

		final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo != null) {
			wifiMacAddress = wifiInfo.getMacAddress();
		}

		return wifiMacAddress;
	}

	// Returns the first non-loopback address whose text does not contain the filtered marker.
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface networkInterface = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddress.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						String ip = inetAddress.getHostAddress();
						if (!ip.contains(BitmapEncoder.decodeString(""))) {
							return inetAddress.getHostAddress();
						}
					}
				}
			}
		} catch (SocketException ex) {
			Logger.logError(ex.getMessage());
		}

		return null;
	}

	public static boolean matchesPattern(String input) {
		Pattern pattern = Pattern.compile(LibraryListenerContainer.decodeString(""));
		java.util.regex.Matcher matcher = pattern.matcher(input);
		return matcher.matches();
	}

	public static String decodeString(String value) {
		int size = value.length();
		char decoded[] = new char[size];
		for (int i = size - 1; i >= 0; i -= 2) {
			decoded[i] = (char) (value.charAt(i) ^ '\u003F');
			if (i - 1 < 0)
				break;
			decoded[i - 1] = (char) (value.charAt(i - 1) ^ '\u0018');
			if (i - 2 < 0)
				break;
		}

		return new String(decoded);
	}
}
