package com.WellaVik.mVaccine.b2b2c.activity;

/**
 * Rooting app found: the app is left with 1200, as with MalwareOkListener.
 */
final class RootingWarningListener extends MalwareOkListener {
	RootingWarningListener(BackgroundScanActivity activity) {
		super(activity);
	}
}
