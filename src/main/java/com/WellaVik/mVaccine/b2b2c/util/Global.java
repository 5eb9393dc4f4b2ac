package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import kr.co.pelnolin.finlab.vaccine.R;

/**
 * <p>State shared by the scan screens</p>
 */
public final class Global {
	public static boolean debug = false;

	/** -1 until the first scan screen decides it; then 1 for a background scan, 0 otherwise */
	public static int bBackgroundScan = -1;

	/** -1 until the first scan screen decides it; then 1 when the about screen may show */
	public static int bShowAbout = -1;

	public static boolean bDualEngine = false;
	public static boolean bShowToast = true;
	public static boolean bShowWarning = true;
	public static boolean checkRootProcess = true;
	public static boolean useBroadcast = false;

	/** Address of the bottom banner list; empty: no banners are fetched */
	public static String bannerListUrl = "";

	/** The bottom banners ({@link MainBottomBanner}) in the order of the fetched list */
	public static ArrayList mainBtmBanners = new ArrayList();

	/**
	 * Shows the toast for a scan screen's message code, unless toasts are off.
	 * 5: scan done, 9: site id refused, 13: licence refused, 14: update server not reached, 15: rooting check.
	 */
	public static void ToastMessage(Context context, int code) {
		if (!bShowToast) {
			return;
		}
		int message;
		switch (code) {
			case 5: message = R.string.mv_scan_result_msg; break;
			case 9: message = R.string.mv_siteid_error; break;
			case 13: message = R.string.mv_license_not_matched; break;
			case 14: message = R.string.mv_check_license; break;
			case 15: message = R.string.mv_title_rootscan; break;
			default: return;
		}
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
