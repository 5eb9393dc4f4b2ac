package com.WellaVik.mVaccine.b2b2c.activity;

/**
 * Rooting warning (yes or no) answered no; the scan goes on, as with MalwareWarningListener.
 */
final class RootingCancelListener extends MalwareWarningListener {
	RootingCancelListener(BackgroundScanActivity activity) {
		super(activity);
	}
}
