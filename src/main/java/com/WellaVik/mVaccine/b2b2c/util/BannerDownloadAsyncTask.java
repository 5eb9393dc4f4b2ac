package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.solrelia.smartmedic.VLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Downloads banner images and hands them, in order, to the listener</p>
 * An image that cannot be read leaves the whole set undelivered, since the banners pair with
 * their images by position.
 */
public final class BannerDownloadAsyncTask extends AsyncTask<String, Void, List> {
	private final Context context;
	private final String bannerType;
	private final OnBannerListener listener;

	public BannerDownloadAsyncTask(Context context, String bannerType, OnBannerListener listener) {
		this.context = context;
		this.bannerType = bannerType;
		this.listener = listener;
	}

	@Override
	protected List doInBackground(String... urls) {
		List bitmaps = new ArrayList();
		for (String url : urls) {
			try {
				InputStream in = new URL(url).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				if (bitmap == null) {
					return null;
				}
				bitmaps.add(bitmap);
			} catch (IOException e) {
				VLog.log("BannerDownloadAsyncTask", "banner image not read: " + e);
				return null;
			}
		}
		return bitmaps;
	}

	@Override
	protected void onPostExecute(List bitmaps) {
		if (bitmaps != null) {
			listener.onSetBannerImage(bannerType, bitmaps);
		}
	}
}
