/*
 * Downloads an update archive named after the site ID, extracts it next to itself, deletes the
 * archive and returns the map Util.loadMap reads for that site ID. readUpdateInfo loads a separate
 * map by a looked-up name. Every failure path returns the result of emptyMap, which is null, so
 * callers must check for null.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.util.Log;

import com.dalleria.mvaccine.crypto.BerCodec;
import com.dalleria.mvaccine.crypto.SignedPayload;
import com.solrelia.smartmedic.CompressionUtil;
import com.solrelia.smartmedic.VLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * DAO for updating SmartMedic data files.
 */
public final class UpdateDao {

	public UpdateDao() {
	}
	
	public Map downloadUpdate(Context context) {

		try {
			File file;

			// check the update server before downloading
			try {

				// Only when comUrl contains the looked-up marker is a fixed host checked for
				// resolvability; if it does not resolve, the method returns before any download.
				if (Constants.comUrl.contains(BerCodec.lookup(""))) {
					if (!Util.isHostResolvable(SignedPayload.lookup("")) ) {
						if (Constants.debug) {
							Log.d(BerCodec.lookup(""), SignedPayload.lookup(""));
						}
						return emptyMap();
					}
				}

				VLog.log(BerCodec.lookup(""),
				 new StringBuilder(SignedPayload.lookup("")).append(Constants.comUrl)
					.append(Util.getSiteId()).append(BerCodec.lookup("")).toString());

				// The two names passed to fetchFile are the site ID with two different suffixes; a
				// null result ends the update with null.
				file = Util.fetchFile(
					context,
					Constants.comUrl,
					new StringBuilder(String.valueOf(Util.getSiteId())).append(SignedPayload.lookup("")).toString(),
					new StringBuilder(String.valueOf(Util.getSiteId())).append(BerCodec.lookup("")).toString()
				);

				if (file == null) {
					return emptyMap();
				}	
			} catch(NullPointerException ne) {
				return emptyMap();
			}
			
			// extract it
			try {
				
				CompressionUtil compressionutil = new CompressionUtil();
				File file1 = new File(file.getAbsolutePath());

				// An IOException during extraction is only printed; the archive is still deleted
				// and loadMap reads whatever was extracted.
				try {
					compressionutil.extractToParentDefault(file1);
				} 
				catch (IOException ioexception1) {
					ioexception1.printStackTrace();
				}

				file1.delete();
				return Util.loadMap(context, Util.getSiteId());
				
			} catch(NullPointerException ne) {
				return emptyMap();
			}

		} catch(IllegalStateException ex) {
			// An IllegalStateException from any step is printed and falls through to the null
			// return.
			ex.printStackTrace();
		}
		
		return emptyMap();
	}
	
	/**
	 * If loadMap returns null, keySet throws a NullPointerException, which is printed, and that
	 * null map is returned.
	 */
	public Map readUpdateInfo(Context context) {
		Map map = emptyMap();

		try {
			map = Util.loadMap(context, SignedPayload.lookup(""));
			for (String s : (Set<String>) map.keySet()) {
				String value = (String) map.get(s);
			}
			return map;
		} catch(NullPointerException ne) {
			ne.printStackTrace();
		}
		return map;
	}
	
	private Map emptyMap() {
		return (Map) null;
	}
	
	public static Properties properties = null;
}
