package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

final class ResultLogClickListener implements View.OnClickListener {
	final ResultLogActivity activity;

	ResultLogClickListener(ResultLogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.cureApp();
	}
}
