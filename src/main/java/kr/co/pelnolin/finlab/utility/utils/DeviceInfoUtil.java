package kr.co.pelnolin.finlab.utility.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and app facts that the packets and screens send.
 */
public class DeviceInfoUtil
{
	/** The framework runs in several apps; the package name tells which one this is. */
	public static boolean isSyrupApp(Context context)
	{
		return context.getPackageName().contains("syrup");
	}

	public static boolean isMyStockApp(Context context)
	{
		return context.getPackageName().contains("mystock");
	}

	public static String getAppName(Context context)
	{
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getAppVersion(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return "";
		}
	}

	/** The first non-loopback IPv4 address, or "". */
	public static String getIPAddress()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress addr : Collections.list(ni.getInetAddresses()))
					if (!addr.isLoopbackAddress() && addr.getAddress().length == 4)
						return addr.getHostAddress();
		}
		catch (Exception e)
		{
		}
		return "";
	}

	/** Android hands apps no real MAC address; "" when none is readable. */
	public static String getMACAddress(Context context)
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				byte[] mac = ni.getHardwareAddress();
				if (mac != null && mac.length == 6)
					return StringUtil.bytArrayToHex(mac).toUpperCase();
			}
		}
		catch (Exception e)
		{
		}
		return "";
	}

	/** The line number, or "" without the permission or a SIM. */
	@SuppressLint("MissingPermission")
	public static String getPhoneNumber(Context context)
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return StringUtil.liveString(tm.getLine1Number());
		}
		catch (Exception e)
		{
			return "";
		}
	}
}
