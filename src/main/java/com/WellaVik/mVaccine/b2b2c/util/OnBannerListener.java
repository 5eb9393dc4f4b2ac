package com.WellaVik.mVaccine.b2b2c.util;

import java.util.List;

/**
 * <p>Receives the bottom banners: first their image addresses, then the downloaded images</p>
 */
public interface OnBannerListener {

	void onSetBannerImage(String bannerType, List bitmapBanner);

	void onExeBannerDownloadAsyncTask(String bannerType, String rValue);

	void onExeBannerDownloadAsyncTask(String bannerType, String[] rValue);
}
