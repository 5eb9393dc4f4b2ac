/*
 * Static helpers used across the keypad code. They convert between byte arrays and hex strings,
 * scale between pixels and dp using the display density, and copy a byte range (KeyCipher uses
 * this to split derived key bytes). They also keep a keypad flag and three integer lists in
 * SharedPreferences. Each dummy-index save or load method passes a key from StringLookup.lookup to
 * saveIntListPrefs or readIntArrayPrefs, which turn a list into one delimited string and back.
 */
package com.quarira.transkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class Utils {
	//converts a byte array to a hex string
	public static String byteArrayToHex(byte[] a) { 
		// A null or empty array gives null, not an empty string.
		if (a == null || a.length == 0)
			return null;
		int len = a.length;  
		StringBuffer sb = new StringBuffer(len * 2); 
		for (int i = 0; i < len; i++) 
		{ 
		    String binStr = com.quarira.transkey.crypto.StringLookup.lookup(""); 
		    // Masking with 0xFF keeps negative bytes from sign-extending, so (byte)0xFF becomes
		    // 255 and then "ff" rather than "ffffffff".
		    binStr += Integer.toHexString(0xFF & a[i]); 
		    // Only the last two characters are kept, so each byte adds exactly two characters; a
		    // one-digit value such as "a" depends on the looked-up prefix for its leading
		    // character.
		    sb.append(binStr.substring(binStr.length() - 2));   
		}  
		return sb.toString();  
	}
	/**
	 * Reads two characters per byte, so "0aff" gives {0x0A, (byte)0xFF}; parseInt returns 255,
	 * which the cast turns into -1. An odd-length string drops its last character because the
	 * length is halved with integer division, and a non-hex pair throws NumberFormatException.
	 */
	public static byte[] hexToByteArray(String src) { 
		if (src == null || src.length() == 0)
			return null;
		byte[] byteArray; 
		String tmp;
		byteArray = new byte[src.length()/2];
		for(int i=0; i < byteArray.length; i++){
		  tmp = src.substring(2*i,2*i+2);
		  byteArray[i] = ((byte)Integer.parseInt(tmp,16));
		}
		return byteArray;
	}
	public static float convertPixelsToDp(float px,Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the scale factor: at 320 dpi it is 2, so 100 px gives 50 dp.
		float dp = px / (metrics.densityDpi / 160f);
		return dp;
	}
	public static float convertDpToPixel(float dp,Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The inverse of convertPixelsToDp: at 320 dpi, 50 dp gives 100 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}
	/**
	 * end is exclusive, so the result has end - start bytes; end < start throws
	 * NegativeArraySizeException, and a range outside src makes System.arraycopy throw.
	 */
	public static byte[] copyOfRange(byte[] src, int start, int end){
		int len = end - start;
		byte[] dest = new byte[len];
		System.arraycopy(src, start, dest, 0, len);
		return dest;
	}
	public static void setReArrangeKeypad(Context context, boolean reArrangeKeypad){
		SharedPreferences settings = context.getSharedPreferences(com.quarira.transkey.crypto.StringLookup.lookup(""), 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(com.quarira.transkey.crypto.StringLookup.lookup(""), reArrangeKeypad);
        // commit writes synchronously, so the value is on disk before the method returns.
        editor.commit();
	}
	public static boolean getReArrangeKeypad(Context context){
		SharedPreferences settings = context.getSharedPreferences(com.quarira.transkey.crypto.StringLookup.lookup(""), 0);
		boolean silent = false;
	    try{
	    	// A missing key reads as true.
	    	silent = settings.getBoolean(com.quarira.transkey.crypto.StringLookup.lookup(""), true);
	    }catch (Exception e){
	    	// A read failure, for example a non-boolean stored under the key, also yields true.
	    	silent = true;
	    }
		return silent;
	}
	public static void saveIntListPrefs(String arrayName, Context mContext, List<Integer> array) {  
	    SharedPreferences prefs = mContext.getSharedPreferences(com.quarira.transkey.crypto.StringLookup.lookup(""), 0);  
	    String intString = "";
	    for(Integer i : array){
	    	// Every value is followed by the separator, so [3, 7] is stored as 3, sep, 7, sep, and
	    	// an empty list is stored as "".
	    	intString = intString + i + com.quarira.transkey.crypto.StringLookup.lookup("");
	    }
	    prefs.edit();
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(arrayName, intString);  
	    editor.commit();  
	}  
	public static ArrayList<Integer> readIntArrayPrefs(String arrayName, Context mContext) {  
	    SharedPreferences prefs = mContext.getSharedPreferences(com.quarira.transkey.crypto.StringLookup.lookup(""), 0);  
	    // A missing key reads as "", which tokenizes to an empty list.
	    String intString= prefs.getString(arrayName, "");
	    
	    // StringTokenizer skips empty tokens, so the trailing separator written by
	    // saveIntListPrefs does not produce an extra element; a non-numeric token makes parseInt
	    // throw.
	    StringTokenizer st=new StringTokenizer(intString, com.quarira.transkey.crypto.StringLookup.lookup(""));
	    ArrayList<Integer> resultList = new ArrayList<Integer>();
	    while (st.hasMoreTokens()){
	    	resultList.add(Integer.parseInt(st.nextToken()));
	    }
	    return resultList;  
	}
	public static void saveDummyTextIndexList(Context context, List<Integer> dummyTextIndexList){
		saveIntListPrefs(com.quarira.transkey.crypto.StringLookup.lookup(""), context, dummyTextIndexList);
	}
	public static ArrayList<Integer> loadDummyTextIndexList(Context context){
		ArrayList<Integer> dummyTextIndexList = readIntArrayPrefs(com.quarira.transkey.crypto.StringLookup.lookup(""), context);
		if (dummyTextIndexList == null)
			dummyTextIndexList = new ArrayList<Integer>();
		return dummyTextIndexList;
	}
	public static void saveDummyNumberIndexList(Context context, List<Integer> dummyNumberIndexList){
		saveIntListPrefs(com.quarira.transkey.crypto.StringLookup.lookup(""), context, dummyNumberIndexList);
	}
	public static ArrayList<Integer> loadDummyNumberIndexList(Context context){
		ArrayList<Integer> dummyNumberIndexList = readIntArrayPrefs(com.quarira.transkey.crypto.StringLookup.lookup(""), context);
		if (dummyNumberIndexList == null)
			dummyNumberIndexList = new ArrayList<Integer>();
		return dummyNumberIndexList;
	}
	public static void saveDummySymbolIndexList(Context context, List<Integer> dummySymbolIndexList){
		saveIntListPrefs(com.quarira.transkey.crypto.StringLookup.lookup(""), context, dummySymbolIndexList);
	}
	public static ArrayList<Integer> loadDummySymbolIndexList(Context context){
		ArrayList<Integer> dummySymbolIndexList = readIntArrayPrefs(com.quarira.transkey.crypto.StringLookup.lookup(""), context);
		if (dummySymbolIndexList == null)
			dummySymbolIndexList = new ArrayList<Integer>();
		return dummySymbolIndexList;
	}
}
