package kr.co.pelnolin.finlab.utility.utils;

import android.util.Log;

/**
 * Log helpers of the hybrid framework; the tag defaults to "SKS".
 */
public class SKSLog
{
	private static final String TAG = "SKS";

	public static void d(String msg) { d(TAG, msg); }
	public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
	public static void e(String msg) { e(TAG, msg); }
	public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
	public static void w(String msg) { w(TAG, msg); }
	public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

	/** Logs a packet as hex, 16 bytes a line. */
	public static void showPacket(byte[] packet)
	{
		if (packet == null)
			return;
		for (int i = 0; i < packet.length; i += 16)
			d(TAG, StringUtil.bytArrayToHex(ByteUtil.subArrays(packet, i, Math.min(16, packet.length - i))));
	}
}
