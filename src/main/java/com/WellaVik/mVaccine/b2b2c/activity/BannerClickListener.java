package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.MainBottomBanner;
import com.WellaVik.mVaccine.b2b2c.util.mVaccinePreferences;

final class BannerClickListener implements View.OnClickListener {
	final BackgroundScanActivity activity;
	final MainBottomBanner banner;

	BannerClickListener(BackgroundScanActivity activity, MainBottomBanner banner) {
		this.banner = banner;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(banner.getUrl().contains(mVaccinePreferences.descramble(""))){
			CommonUtil.launchMarket(activity.getApplicationContext(), banner.getUrl());
		}else{
			CommonUtil.launchWebpage(activity.getApplicationContext(),banner.getUrl());
		}
	}
}
