package kr.co.pelnolin.finlab.utility.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers.
 */
public class SKSDateUtil
{
	/** Now as yyyyMMddHHmmss. */
	public static String nowFullDateStr()
	{
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
	}
}
