/*
 * Holds app-wide codes and mutable static settings: fixed message codes for scan results,
 * real-time and rooting prompts, and scan stop; time spans in milliseconds; download base URLs;
 * and license and state flags that other code reads and sets at runtime.
 */
package com.solrelia.smartmedic.core;

public final class Constants {
	public static final int EMPTY_VIRUS = 1000;
	public static final int EXIST_VIRUS_CASE1 = 1010;
	public static final int EXIST_VIRUS_CASE2 = 1100;
	public static final int RT_YES_OR_NO = 1210;
	public static final int RT_EXIT_APP = 1200;
	public static final int RT_YES = 1220;
	/**
	 * The ROOTING codes have the same values as the RT codes (1210, 1200 and 1220), so one switch
	 * cannot use both sets as case labels.
	 */
	public static final int ROOTING_YES_OR_NO = 1210;
	public static final int ROOTING_EXIT_APP = 1200;
	public static final int ROOTING_YES = 1220;
	/**
	 * Computed in int arithmetic before widening to long: 604,800,000 ms for a week and 86,400,000
	 * ms for a day. Both are below Integer.MAX_VALUE, so neither overflows.
	 */
	public static final long ONE_WEEK = 60 * 60 * 24 * 7 * 1000;
	public static final long ONE_DAY = 60 * 60 * 24 * 1000;
	public static String UPDATE_PATH = "tag";
	public static String UPDATE_SERVER = "tag";
	public static String license_key = "";
	public static String site_id = "";
	public static String product_version = "";
	public static String dual_license = "";
    public static String extraKey = ""; 
    
	public static boolean licensed = false;
	public static boolean debug = false;
	public static boolean scanActive = false;
	public static boolean updateAvailable = false;
	public static boolean scanEnabled = false;
	public static boolean flagValid =false;
	public static boolean dualEnabled = false;
	public static boolean DUALdebug = false;

	// scan stop
	public static final int SCAN_STOP = 1230;

	public static boolean globalFlag = false;

	public static final String appName = "SmartMedic";
	
	public static boolean IS_PRELOAD = false;
	
	static String tempValue = "";

	static String engUrl = "https://download.vendor.example/VACCINE/ENG/";
	static String comUrl = "https://download.vendor.example/VACCINE/COM/";
	static String patUrl = "https://download.vendor.example/VACCINE/PAT/";

	/**
	 * Unlike the static URLs above, these are instance fields, so they can only be read through a
	 * Constants object.
	 */
	public String comHttpUrl = "http://dn.mirror.example/VACCINE/COM/";
	public String patHttpUrl = "http://dn.mirror.example/VACCINE/PAT/";
	public String engHttpUrl = "http://dn.mirror.example/VACCINE/ENG/";

    public static int testDNS_join_time = 2000;
}
