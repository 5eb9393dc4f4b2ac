package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.os.AsyncTask;

import com.solrelia.smartmedic.VLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;

/**
 * <p>Fetches the bottom banner list from {@link Global#bannerListUrl}</p>
 * One banner a line: title, content, link and image address, tab-separated. The banners go to
 * {@link Global#mainBtmBanners}; their image addresses are handed to the listener to download.
 */
public final class MainBannerAsyncTask extends AsyncTask<Integer, Void, ArrayList> {
	public static final String BANNER_TYPE_BOTTOM = "bottom";

	private final OnBannerListener listener;
	private final Context context;

	public MainBannerAsyncTask(OnBannerListener listener, Context context) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	protected ArrayList doInBackground(Integer... params) {
		ArrayList banners = new ArrayList();
		if (Global.bannerListUrl == null || Global.bannerListUrl.length() == 0) {
			return banners;
		}
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new URL(Global.bannerListUrl).openStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split("\t");
				if (fields.length == 4) {
					banners.add(new MainBottomBanner(fields[0], fields[1], fields[2], fields[3]));
				}
			}
		} catch (IOException e) {
			VLog.log("MainBannerAsyncTask", "banner list not read: " + e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
				}
			}
		}
		return banners;
	}

	@Override
	protected void onPostExecute(ArrayList banners) {
		if (banners.isEmpty()) {
			return;
		}
		Global.mainBtmBanners = banners;
		String[] imageUrls = new String[banners.size()];
		for (int i = 0; i < imageUrls.length; i++) {
			imageUrls[i] = ((MainBottomBanner) banners.get(i)).getImageUrl();
		}
		listener.onExeBannerDownloadAsyncTask(BANNER_TYPE_BOTTOM, imageUrls);
	}
}
