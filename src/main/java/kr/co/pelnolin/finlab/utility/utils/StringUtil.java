package kr.co.pelnolin.finlab.utility.utils;

import android.net.Uri;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * String helpers of the hybrid framework.
 */
public class StringUtil
{
	public static boolean isNullOrEmpty(String str)
	{
		return str == null || str.length() == 0 || "null".equals(str);
	}

	/** Never null: null becomes "". */
	public static String liveString(String str)
	{
		return isNullOrEmpty(str) ? "" : str;
	}

	/** Never empty: null or "" becomes "0". */
	public static String liveZeroString(String str)
	{
		return isNullOrEmpty(str) ? "0" : str.trim();
	}

	/** The number in str, 0 when it holds none. */
	public static int stringToint(String str)
	{
		try
		{
			return Integer.parseInt(str.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static String trim(String str)
	{
		return str == null ? "" : str.trim();
	}

	public static String bytArrayToHex(byte[] data)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : data)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public static byte[] hexStringToByteArray(String hex)
	{
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++)
			out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		return out;
	}

	/** str in EUC-KR, cut or padded with spaces to len bytes. */
	public static byte[] fillSpaceByte(String str, int len)
	{
		byte[] out = new byte[len];
		java.util.Arrays.fill(out, (byte) ' ');
		byte[] src = liveString(str).getBytes(java.nio.charset.Charset.forName("EUC-KR"));
		System.arraycopy(src, 0, out, 0, Math.min(len, src.length));
		return out;
	}

	public static String getBase64encode(String str)
	{
		return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String getBase64decode(String str)
	{
		return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
	}

	/** The query parameter name of url, or null. */
	public static String getQueryParam(String url, String name)
	{
		try
		{
			return Uri.parse(url).getQueryParameter(name);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static String urlDecode(String str)
	{
		try
		{
			return URLDecoder.decode(liveString(str), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return str;
		}
	}

	public static String getToDay2String(String format)
	{
		return new SimpleDateFormat(format, Locale.KOREA).format(new Date());
	}
}
