/*
 * Downloads files over HTTP into the app's files directory, records the server's Date header and
 * the last response code in static fields, and reads and writes Properties files there. A license
 * value flows from a remote properties file through storeProperty to disk, then back through
 * readDecodedProperty, where it is hex-parsed and XOR-decoded for createSdk to pass to the
 * antimalware SDK. Other helpers resolve a host on a worker thread with a bounded wait, pick a
 * storage path by probing candidate directories, and reformat compact date strings. The static
 * fields are written by the fetch methods and read through their getters.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bitdefender.antimalware.BDAVException;
import com.bitdefender.antimalware.BDAVSDK;
import com.dalleria.mvaccine.crypto.CryptoStrings;
import com.dalleria.mvaccine.crypto.RsaKey;
import com.solrelia.smartmedic.CompressionUtil;
import com.solrelia.smartmedic.VLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class Util {
	
	/**
	 * Status code of the most recent download as a decimal string, set by both fetch methods; null
	 * until one of them reaches that step.
	 */
	private static String cachedValue = null;
	/**
	 * Server Date header reformatted by the fetch methods; null until one of them has parsed it.
	 */
	private static String serverDate= null;
	/**
	 * Its bytes, from getBytes in the default charset, are the XOR key readDecodedProperty passes
	 * to xorBytes.
	 */
	private static String xorKey="";

	/**
	 * Downloads fileUri + resource into the files directory using HttpClient.
	 * Returns null when the download fails or is incomplete.
	 * 
	 * @param fileUri
	 * @param resource
	 * @param fileName
	 * @return
	 */
	public static File fetchFileViaClient(Context context, String fileUri,
			String resource, String fileName) {

		File file = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		HttpResponse response = null;
		HttpClient httpClient = null;
		HttpGet httpGet = null;
		HttpEntity httpEntity = null;
		String fileDir = null;

		InputStream in = null;

		try {

			fileDir = new StringBuilder().append(
					context.getFilesDir().getAbsolutePath()).append(
					"").toString();
			
			if(Constants.debug){
				Log.d(RsaKey.decrypt(""), CryptoStrings.decrypt("") + fileDir);
			}

			File fileBasePath = new File(fileDir);
			// The mkdirs result is ignored; if the directory cannot be created, opening the output
			// stream later throws and the method returns null through the IOException catch.
			fileBasePath.mkdirs();
			
			if(Constants.debug){
				Log.d(RsaKey.decrypt(""), CryptoStrings.decrypt("") + fileBasePath.getAbsolutePath());
			}

			file = new File(new StringBuilder().append(fileDir).append(fileName)
					.toString());
			httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			// Connect timeout is 3 s and socket read timeout 7 s; a read that stalls longer ends
			// in an IOException and a null result.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 7000);

			httpGet = new HttpGet(new StringBuilder().append(fileUri).append(
					resource).toString());
			response = httpClient.execute(httpGet);

			if(Constants.debug){
				Log.d(RsaKey.decrypt(""), CryptoStrings.decrypt("") + response);
			}

			// The first header value is parsed with Date(String) and reformatted, so serverDate is
			// updated before the body is read, even when the download later counts as failed.
			Header[] hdate = response.getHeaders(RsaKey.decrypt(""));
			SimpleDateFormat sdf = new SimpleDateFormat(CryptoStrings.decrypt(""));
			Date d = new Date(hdate[0].getValue());
			setServerDate(sdf.format(d));

			httpEntity = response.getEntity();

			if(Constants.debug){
				Log.d(RsaKey.decrypt(""), CryptoStrings.decrypt("") + response.getStatusLine().getStatusCode());
			}
			// Recorded before the body check, so a 404 response still updates cachedValue.
			setCachedValue(Integer.toString(response.getStatusLine().getStatusCode()));			

			// With no entity, the File object is returned without anything having been written to
			// it.
			if (httpEntity != null) {

				int size = 0;
				int total = 0;
				byte[] buffer = new byte[1024];
				in = httpEntity.getContent();
				bis = new BufferedInputStream(in);
				fos = new FileOutputStream(file);
				// Copies in 1 KB chunks, flushing after each, and counts bytes in total for the
				// completeness check below.
				while ((size = bis.read(buffer)) > 0) {
					fos.write(buffer, 0, size);
					fos.flush();
					total += size;
				}
				// The streams are closed again in finally; a second close on these stream classes
				// has no effect.
				fos.close();
				bis.close();

				if(Constants.debug){
					Log.d(RsaKey.decrypt(""), CryptoStrings.decrypt("") + httpEntity.getContentLength());
				}
				if(Constants.debug){
					Log.d(RsaKey.decrypt(""), CryptoStrings.decrypt("") + total);
				}

				// getContentLength is -1 when the length is unknown, so such a response returns
				// null; with a declared 5000 bytes, reading 5000 keeps the file, reading 4096
				// returns null. A 404 is rejected even when its length matches.
				if (total != httpEntity.getContentLength()
						|| response.getStatusLine().getStatusCode() == 404)
					return null;

			}

		} catch (UnknownHostException e) {
			e.printStackTrace();
			return null;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalStateException e) {

			e.printStackTrace();
			return null;

		} finally {

			// Runs after the early returns too; close failures are only logged and leave the
			// result unchanged.
			try {
				if (fos != null) {
					fos.close();
				}
				if (bis != null) {
					bis.close();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}

		}

		return file;
	}

	/**
	 * Needs at least 12 characters: year at 0–4, month 4–6, day 6–8, hour 8–10, minute 10–12, and
	 * the rest from 12 on. For "12345678134599" the hour 13 selects the second marker and prints
	 * as 1. Shorter input throws StringIndexOutOfBoundsException and a non-numeric hour throws
	 * NumberFormatException.
	 */
	public static String formatDateTime(String val) {
		StringBuffer currentDate = new StringBuffer();
		currentDate.append(val.substring(0, 4));
		currentDate.append(CryptoStrings.decrypt(""));
		currentDate.append(val.substring(4, 6));
		currentDate.append(RsaKey.decrypt(""));
		currentDate.append(val.substring(6, 8));
		currentDate.append(CryptoStrings.decrypt(""));
		int hour = Integer.parseInt(val.substring(8, 10));
		if (hour > 11) {
			currentDate.append(RsaKey.decrypt(""));
		} else {
			currentDate.append(CryptoStrings.decrypt(""));
		}
		// Hour 12 becomes 0 here and 12 below, and 0 also becomes 12, so the printed hour is
		// always 1 to 12.
		if (hour > 11)
			hour = hour - 12;
		if (hour == 0)
			hour = 12;

		currentDate.append(hour);
		currentDate.append(RsaKey.decrypt(""));
		currentDate.append(val.substring(10, 12));
		currentDate.append(CryptoStrings.decrypt(""));
		currentDate.append(val.substring(12));

		return currentDate.toString();
	}

	/**
	 * Downloads fileUri + resource into the files directory using HttpURLConnection.
	 * Returns null when the download fails or is incomplete.
	 * 
	 * @param fileUri
	 * @param resource
	 * @param fileName
	 * @return
	 */
	public static File fetchFile(Context context, String fileUri,
			String resource, String fileName) {

		// Same contract as fetchFileViaClient, but using HttpURLConnection and reporting progress
		// while scanning.
		File file = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		String fileDir = null;
		HttpURLConnection conn = null;

		try {

			fileDir = new StringBuilder().append(
					context.getFilesDir().getAbsolutePath()).append(
					"").toString();
			File fileBasePath = new File(fileDir);
			fileBasePath.mkdirs();

			file = new File(new StringBuilder().append(fileDir).append(fileName)
					.toString());

			URL url = new URL(new StringBuilder().append(fileUri).append(
					resource).toString());

			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod(RsaKey.decrypt(""));
			conn.setDoOutput(true);
			conn.setDoInput(true);
			// Only a connect timeout is set here; no read timeout is configured on this
			// connection.
			conn.setConnectTimeout(3000);
			// Reading a header makes the connection send the request, so the date is taken before
			// the body; an unparseable header throws and the general catch returns null.
			String sdate = conn.getHeaderField(CryptoStrings.decrypt(""));

			SimpleDateFormat f = new SimpleDateFormat(RsaKey.decrypt(""));
			Date d = new Date(sdate);
			setServerDate(f.format(d));

			fos = new FileOutputStream(file);
			bis = new BufferedInputStream(conn.getInputStream());
			byte[] buffer = new byte[1024];
			int size = 0;
			int total = 0;

			while ((size = bis.read(buffer)) > 0) {

				fos.write(buffer, 0, size);
				fos.flush();
				total += size;
				// Progress is reported only while Constants.scanActive is set and the URI contains
				// one of two fixed strings; the declared length passed on is -1 when unknown.
				if (Constants.scanActive) {

					if(fileUri.contains(CryptoStrings.decrypt("")) ||
							fileUri.contains(RsaKey.decrypt(""))){
					
					SmartMedicUpdaterImpl.reportProgress("", total,
							conn.getContentLength());
					}
				}
			}

			if(Constants.debug){
				Log.d(CryptoStrings.decrypt(""), RsaKey.decrypt("") + conn.getResponseCode());
			}
			// The response code is already known once the body has been read, so this call makes
			// no new request.
			setCachedValue(Integer.toString(conn.getResponseCode()));
			
			fos.close();
			bis.close();

			// Same rule as the other fetch: an unknown length (-1) or any byte-count mismatch, or
			// a 404, gives null.
			if (total != conn.getContentLength()
					|| conn.getResponseCode() == 404)
				return null;

		} catch (UnknownHostException e) {

			e.printStackTrace();
			return null;

		} catch (Exception e) {
			e.printStackTrace();
			return null;

		} finally {
			try {
				if (fos != null)
					fos.close();
				if (bis != null)
					bis.close();

			} catch (IOException e) {

				// A return inside finally replaces the try's result, so a failed close yields null
				// even after a complete download.
				e.printStackTrace();
				return null;

			}

		}

		return file;
	}

	/**
	 * replaceAll treats both patterns as regular expressions, so their metacharacters act as regex
	 * syntax; every match of each is removed.
	 */
	public static String stripSeparators(String input) {

		return input.replaceAll(CryptoStrings.decrypt(""), "").replaceAll(RsaKey.decrypt(""), "");

	}

	public static void setCachedValue(String string) {
		cachedValue = string;
		
	}

	/**
	 * Null or empty input gives ""; otherwise the first eight characters are split 4/2/2 with
	 * separators, so "12345678xyz" becomes "1234", "56", "78" joined and the tail is dropped.
	 * Input of one to seven characters throws.
	 */
	public static String formatDate(String val) {
		if (val == null || "".equals(val))
			return "";
		StringBuffer currentDate = new StringBuffer();
		currentDate.append(val.substring(0, 4));
		currentDate.append(RsaKey.decrypt(""));
		currentDate.append(val.substring(4, 6));
		currentDate.append(CryptoStrings.decrypt(""));
		currentDate.append(val.substring(6, 8));

		return currentDate.toString();
	}

	public static String getCurrentDate() {
		// Formats the current time with a fixed pattern, in the device's default locale and time
		// zone.
		String format = CryptoStrings.decrypt("");
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String currentDate = formatter.format(new Date());
		return currentDate;
	}

	public static boolean isMapFlagSet(Map map, String name) {

		// The value is cast to String, so a non-String entry throws ClassCastException; a missing
		// key gives false and any other value is compared case-insensitively with a fixed string.
		String value = (String)map.get(name);
		
		if (value == null)
			return false;
		
		if (RsaKey.decrypt("").equalsIgnoreCase(value)) {
			return true;
		} else {

			return false;
		}
		
	}

	public static byte[] getMasterKey() {
		return SmartMedicJni.getMasterKey();
	}
	
	/**
	 * Performs a blocking name lookup on its own thread; the synchronized accessors let the
	 * waiting thread read the result even when a timed join returns before run finishes.
	 */
	public static final class DNSResolver implements Runnable 
    {
      private String host;
      private InetAddress resolvedAddress = null;

      public synchronized InetAddress getResolvedAddress()
      {
          return resolvedAddress;
      }

      public DNSResolver(String host)
      {
          this.host = host;
      }

      public synchronized void setResolvedAddress(InetAddress resolvedAddress)
      {
          this.resolvedAddress = resolvedAddress;
      }

      @Override
      public void run()
      {
          try
          {
              // On failure resolvedAddress stays null, which the caller reads as unresolvable.
              InetAddress thisHost = InetAddress.getByName(host);
              setResolvedAddress(thisHost);
          }
          catch (UnknownHostException e)
          {
              e.printStackTrace();
          }
      }
  }

/**
 * Checks whether the given host name can be resolved, waiting for the
 * lookup thread at most Constants.testDNS_join_time (or without limit if below 1).
 * 
 * @return true if an address was resolved
 */
	public static boolean isHostResolvable(String host) {

		try {
			DNSResolver dr = new DNSResolver(host);
			Thread t = new Thread(dr);
			t.start();
			// join takes milliseconds, so a value of 2000 waits at most 2 s; after a timeout the
			// lookup thread keeps running and its late result is never read.
			if (Constants.testDNS_join_time < 1)
				t.join();
			else
				t.join(Constants.testDNS_join_time);

			InetAddress inetAddr = dr.getResolvedAddress();

			if (inetAddr != null) {

				return true;

			}

		} catch (Exception e) {

			// Covers InterruptedException from join among others.
			return false;

		} catch (OutOfMemoryError e) {
			
			// Thread creation can fail with OutOfMemoryError; that also counts as unresolvable.
			return false;
			
		}

		return false;
	}

	public static void setServerDate(String serverDate) {
		Util.serverDate = serverDate;
	}

	public static String getLicenseKey() {

		return Constants.license_key;

	}

	/**
	 * Linear scan for the first key equal to string, then returns data at the same index;
	 * duplicates resolve to the first match, no match gives "", and a null element in keys throws
	 * NullPointerException.
	 */
	public static String findByKey(String[] data, String[] keys, String string) {

		int intLength = keys.length;

		int intRow = -1;
		for (int intTrav = 0; intTrav < intLength; intTrav++) {
			if (keys[intTrav].equals(string)) {
				intRow = intTrav;
				break;
			}
		}
		if (intRow < 0)
			return "";

		return data[intRow];
	}

	public static String getCachedValue() {
		return cachedValue;
	}
	
	public static String formatCurrentDate(String format) {

		SimpleDateFormat formatter = new SimpleDateFormat(format);
		String currentDate = formatter.format(new Date());
		return currentDate;
	}

	public static String getSiteId() {
		
		return Constants.site_id;
		
	}

	public static boolean isFlagSet(Map map){
		return isMapFlagSet(map, RsaKey.decrypt(""));
	}
	
	/**
	 * Stores "true" or "false" as a String, the form isMapFlagSet compares case-insensitively.
	 */
	public static void putFlag(Map map, boolean value){
		map.put(CryptoStrings.decrypt(""), String.valueOf(value));
	}

	public static String getServerDate(){
		return serverDate;
	}
	
	/**
	 * Skips the request when comUrl contains a fixed string and a fixed host does not resolve.
	 * Otherwise it loads a properties file from comUrl plus a suffix and stores one value through
	 * storeProperty; any exception is only logged and nothing is stored.
	 */
	public static void fetchRemoteProperties(String fileDir){
		
		if(Constants.comUrl.contains(RsaKey.decrypt("")) && !Util.isHostResolvable(CryptoStrings.decrypt("")))
			return;
		
		HttpURLConnection httpconn = null;
				
		BufferedInputStream bis=null;
		String urlString = Constants.comUrl +  RsaKey.decrypt("");Properties properties = new Properties();
     	
		try {
			
			httpconn = (HttpURLConnection) new URL(urlString)
					.openConnection();

			// Prepare a request object
			httpconn.setRequestMethod(CryptoStrings.decrypt(""));
			httpconn.setDoOutput(true);
			httpconn.setDoInput(true);
			httpconn.setConnectTimeout(3000);

            // read the response
			bis = new BufferedInputStream(httpconn.getInputStream());
			 

			// Load a properties file
			properties.load(bis);
			
			String dual = properties.getProperty(RsaKey.decrypt(""));
			VLog.log(CryptoStrings.decrypt(""),RsaKey.decrypt("") + (dual != null));
			
			// A response lacking the property still overwrites the stored file, with
			// Constants.dual_license instead.
			dual = (dual != null) ?  dual : Constants.dual_license;

			VLog.log(CryptoStrings.decrypt(""),RsaKey.decrypt("") + (dual != null));
			
			storeProperty(fileDir, dual);
			
			bis.close();
			
		}catch(Exception e){
			
			e.printStackTrace();
			
		}finally{
			
			if(bis!=null)
				try {
					bis.close();
				} catch (IOException e) {
					if(Constants.debug)
					e.printStackTrace();
				}
			
		}
		
		
		
	}

	/**
	 * Merges the map into the properties file named by propertyName in the files directory,
	 * keeping entries already on disk, then deletes a site-specific file if present.
	 */
	public static void saveProperties(Context context, String propertyName, Map properties) {

		String fileDir = new StringBuilder().append(context.getFilesDir().getAbsolutePath()).append("").toString();
		File fileBasePath = new File(fileDir);
		fileBasePath.mkdirs();
		
		String fileName = new StringBuilder().append(fileDir).append(propertyName).append(CryptoStrings.decrypt("")).toString();		
		
		File file = new File(fileName);
		FileInputStream is=null;
		FileOutputStream os=null;
		Properties props = new Properties();

		try {
			
			if (file.exists()) {
				is = new FileInputStream(fileName);
			
				props.load(is);
			}
			
			// Keys are expected to be Strings: each value is looked up again by the key's toString
			// and cast to String.
			Object[] propertyList = properties.keySet().toArray();
			
			for(int i=0; i<properties.size(); i++){
			
				props.setProperty(propertyList[i].toString(), (String)properties.get(propertyList[i].toString()));
		
				 // Each iteration truncates and rewrites the whole file with all properties so
				 // far, so after the loop it holds the full merge; an empty map writes nothing.
				 // store also writes a timestamp comment line.
				 os = new FileOutputStream(fileName);
		 
						// Write properties file.
				try {
					props.store(os, "");
				} catch (IOException e) {
			
					e.printStackTrace();
			
				} finally {
					CompressionUtil.closeQuietly(os);
				}
			}
			
			// Runs even if writing failed, since store errors inside the loop are only logged.
			File dualFile = new File(new StringBuilder().append(fileDir)
					.append(Util.getSiteId()).append(
							RsaKey.decrypt("")).toString());

			if (dualFile.exists())
				dualFile.delete();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
			return;

		} catch (IOException e) {

			e.printStackTrace();
			return;

		} finally {

			try {
				
				if (is!= null) {
					is.close();
				}
				if (os != null)
					os.close();

			} catch (Exception e) {

			}
		}
		
	}

	/**
	 * Reads the stored license key below the given path and decodes it,
	 * falling back to Constants.dual_license.
	 * 
	 * @param filePath
	 * @return
	 */
	public static String readDecodedProperty(String filePath) {

		// Reads one property from filePath plus a suffix, or uses Constants.dual_license when the
		// file or the property is missing, then decodes it.
		String dual = null;

		
		String fileName = new StringBuilder().append(filePath).append(RsaKey.decrypt("")).toString();		
		
		File fileProp = new File(fileName);
		
		VLog.log(CryptoStrings.decrypt(""),RsaKey.decrypt("")+fileProp.exists());
		
		if (fileProp.exists()) {
			try {
				FileInputStream is = null;
				
				Properties properties = new Properties();
				
				is = new FileInputStream(fileName);
				properties.load(is);

				dual = properties.getProperty(CryptoStrings.decrypt(""));
				
				VLog.log(RsaKey.decrypt(""),CryptoStrings.decrypt("")+(dual != null));

				dual = dual != null ? dual : Constants.dual_license;
				
				// Parses the value as hex: "0a41" gives bytes 0x0a, 0x41, while "ff" gives 0x00,
				// 0xff because a sign byte is added when the top bit is set; non-hex text throws
				// NumberFormatException, which is not caught here.
				byte[] keybyte = new BigInteger(dual, 16).toByteArray();
				

				// The XOR result becomes a String in the default charset, and trim removes leading
				// and trailing characters at or below U+0020.
				String key = new String(xorBytes(keybyte, xorKey
						.getBytes())).trim();

				return key;

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return "";
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		} else {			
			
			// Same decoding applied directly to the built-in value when no stored file exists.
			byte[] keybyte = new BigInteger(Constants.dual_license, 16).toByteArray();
			String key = new String(xorBytes(keybyte, xorKey.getBytes())).trim();
			return key;					
			
		}

	}
	
	/**
	 * Output has the same length as src; with a 3-byte key the indices used run 0, 1, 2, 1, 2, 1,
	 * and so on. An empty src gives an empty array.
	 */
	public static byte[] xorBytes(byte[] src, byte[] key) {
	      int slen = src.length;
	      int klen = key.length;
	      int ki = 0;
	      byte[] dest = new byte[slen];
	     
	        for (int si = 0; si < slen; si++) {
	          dest[si] = (byte) (src[si] ^ key[ki]);
	          // wraps back to index 1, key[0] is only used for the first byte
	          if (ki >= klen - 1)
	            ki = 0;
	          ki++;
	        }
	       
	        return dest;
	      }

	/**
	 * Gets the resource path of this application.
	 * 
	 * @param context
	 * 
	 * @return
	 */
	public static String resolveStoragePath(Context context) {

		// Tries up to four candidate directories in order, each tested by whether a fixed marker
		// file exists inside it; the first hit is returned, otherwise the last candidate is
		// returned whether or not its marker exists.
		String retval = null;

		retval = new StringBuilder().append(RsaKey.decrypt("")).append(context.getPackageName())
				.append(CryptoStrings.decrypt("")).toString();

		File antifile = new File(new StringBuilder().append(retval)
				.append(RsaKey.decrypt("")).toString());
		
		VLog.log(CryptoStrings.decrypt(""),retval + RsaKey.decrypt("")+antifile.exists());
		
		if (!antifile.exists()) {

			// Second candidate: the files-directory path with a fixed substring removed, plus a
			// suffix.
			retval = new StringBuilder().append(context.getFilesDir().getAbsolutePath()
					.replace(CryptoStrings.decrypt(""), "")).append(RsaKey.decrypt("")).toString();

			antifile = new File(new StringBuilder().append(retval)
					.append(CryptoStrings.decrypt("")).toString());
			
			VLog.log(RsaKey.decrypt(""),retval + CryptoStrings.decrypt("")+antifile.exists());
		}
		
		if (!antifile.exists()) {
			
			// Third candidate: the native library directory, which is null below Gingerbread.
			retval = getNativeLibraryPath(context);
			
			antifile = new File(new StringBuilder().append(retval)
					.append(RsaKey.decrypt("")).toString());
			
			VLog.log(CryptoStrings.decrypt(""),retval + RsaKey.decrypt("")+antifile.exists());
		}	
		
		if (!antifile.exists()) {
			
			retval =CryptoStrings.decrypt("");
			
			antifile = new File(new StringBuilder().append(retval)
					.append(RsaKey.decrypt("")).toString());
			
			VLog.log(CryptoStrings.decrypt(""),retval + RsaKey.decrypt("")+antifile.exists());
		}	
		
		VLog.log(CryptoStrings.decrypt(""),RsaKey.decrypt("")+retval);

		return retval;
	}

	/**
	 * Returns the path of the application nativeLibraryDir
	 * 
	 * @param context
	 * @return
	 */
	public static String getNativeLibraryPath(Context mComponentContext) {

		// ApplicationInfo.nativeLibraryDir was added in API level 9, so older devices get null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
			return new StringBuilder().append(mComponentContext.getApplicationContext()
										.getApplicationInfo().nativeLibraryDir).append("").toString();
		else {
			return null;
		}
	}

	/**
	 * Null-tolerant close; a failure is logged and not rethrown.
	 */
	public static void closeQuietly(FileInputStream fis) {
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	
	public static void closeQuietly(FileOutputStream fos) {
		if (fos != null) {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Creates the antimalware SDK and initializes it with the decoded license key
	 * read below the given path.
	 */
	public static BDAVSDK createSdk(String basePath, String initArg) throws UnsatisfiedLinkError, BDAVException {
		// Link errors from loading the SDK and BDAVException from init reach the caller; the
		// license argument falls back to the built-in value when storeProperty has not yet written
		// the file under basePath.
		BDAVSDK bdavsdk = new BDAVSDK();
		bdavsdk.init(basePath, initArg,
				readDecodedProperty(new StringBuilder().append(basePath)
						.append(CryptoStrings.decrypt("")).toString()));
		return bdavsdk;
	}
	
	
	/**
	 * name is used as the full file path; the files directory is created but not otherwise used. A
	 * missing or unreadable file leaves props empty, so null is returned.
	 */
	public static  String loadProperty(Context context,String name, String property){
			
		
		String fileDir = new StringBuilder().append(context.getFilesDir().getAbsolutePath())
				.append("").toString();
		File fileBasePath = new File(fileDir);
		fileBasePath.mkdirs();	
		
		File file = new File(name);
		FileInputStream is = null;
		
		Properties props = new Properties();
		
		try {
			
			is = new FileInputStream(name);		
			props.load(is);			
			
		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
		 catch (IllegalStateException e) {

				e.printStackTrace();			
			
		} finally {

			try {				
				if (is != null) {

					is.close();

				}
			} catch (Exception e) {
			}
		}
		
		return props.getProperty(property);
		
	}

	/**
	 * Writes a properties file holding a single fixed key with the given value, inside fileDir.
	 */
	public static void storeProperty(String fileDir, String property){	

		File file = null;		
		
		file = new File(fileDir);
		file.mkdirs();
		
		// From here fileDir names the file inside the directory, not the directory.
		fileDir+=CryptoStrings.decrypt("");		
		VLog.log(RsaKey.decrypt(""), CryptoStrings.decrypt("") + fileDir);
		
		Properties props = new Properties();
		FileOutputStream os = null;
		
		try {
			
			Map properties = new HashMap();
			properties.put(RsaKey.decrypt(""), property);
			
			Object[] propertyList = properties.keySet().toArray();
			
			// The map has one entry, so the loop writes the file once.
			for(int i=0; i<properties.size(); i++){
			
				props.setProperty(propertyList[i].toString(), (String)properties.get(propertyList[i].toString()));
		
				 os = new FileOutputStream(fileDir);
		 
						// Write properties file.
				try {
					props.store(os, "");
				} catch (IOException e) {
			
					e.printStackTrace();
			
				} finally {
					CompressionUtil.closeQuietly(os);
				}
			}
						
		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}

		 finally {

			try {
				if (os != null) {
					os.close();
				}

			} catch (Exception e) {
			}
		}
		
		// Logs whether the file now exists, which is the only sign of a failed write since errors
		// are just printed.
		VLog.log(CryptoStrings.decrypt(""),RsaKey.decrypt("")+(new File(fileDir)).exists());
		
	}

	/**
	 * Same result as loadProperties.
	 */
	public static Map loadMap(Context context, String propertyName) {
		return loadProperties(context, propertyName);
	}

	/**
	 * Reads the file that saveProperties writes for the same propertyName; a missing or unreadable
	 * file gives an empty Properties, never null.
	 */
	public static Map loadProperties(Context context, String propertyName) {

		String fileDir = new StringBuilder().append(context.getFilesDir().getAbsolutePath())
				.append("").toString();
		File fileBasePath = new File(fileDir);
		fileBasePath.mkdirs();
		
		String fileName = new StringBuilder().append(fileDir).append(propertyName).append(CryptoStrings.decrypt("")).toString();		
		
		File file = new File(fileName);
		FileInputStream is = null;
		
		Properties props = new Properties();
		
		try {

			is = new FileInputStream(fileName);
			
			props.load(is);

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		}
		 catch (IllegalStateException e) {

				e.printStackTrace();

			
		} finally {

			try {
				
				if (is != null) {

					is.close();

				}
			} catch (Exception e) {
			}
		}
		
		return props;
	}

	
}
