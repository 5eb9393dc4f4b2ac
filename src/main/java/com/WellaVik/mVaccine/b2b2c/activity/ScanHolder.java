package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import com.WellaVik.mVaccine.b2b2c.util.Global;

import java.util.ArrayList;

import kr.co.pelnolin.finlab.vaccine.R;

/**
 * Carries out the scan screen's messages on the main thread: progress, toasts, the update
 * progress dialog, the rooting warnings and the end of the scan.
 */
final class ScanHolder extends Handler {
	final ScanActivity activity;

	ScanHolder(ScanActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
			case 1:
				activity.progressMaxTerm();
				activity.statusText.setText(activity.pkgName == null ? "" : activity.pkgName);
				activity.detailText.setText(String.valueOf(activity.counter));
				activity.button.setEnabled(true);
				activity.button.setClickable(true);
				break;
			case 2:
				activity.button.setEnabled(false);
				break;
			case 5:
				Global.ToastMessage(activity.getApplicationContext(), 5);
				activity.setResult(1000);
				activity.finish();
				break;
			case 9:
			case 13:
			case 14:
			case 15:
				Global.ToastMessage(activity.getApplicationContext(), msg.what);
				break;
			case 10:
			case 12:
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				activity.progressDialog.setMessage(activity.getString(R.string.mv_msg_updateprogress));
				if (!activity.isFinishing()) activity.progressDialog.show();
				break;
			case 11:
				if (activity.progressDialog != null && !activity.isFinishing()) activity.progressDialog.dismiss();
				break;
			case 93:
				showExitDialog(activity.rootAppName + " " + activity.getString(R.string.mv_msg_rootapp));
				break;
			case 94:
			case 98:
				showExitDialog(activity.getString(R.string.mv_msg_rootingexitapp));
				break;
			case 95:
				showGoOnDialog(activity.getString(R.string.mv_msg_rootingyes), false);
				break;
			case 96:
				showGoOnDialog(activity.getString(R.string.mv_msg_rootingyesorno), true);
				break;
			case 97:
				ArrayList found = ScanActivity.dbManager.renewalVList(activity.getPackageManager(), ScanActivity.dbManager.getVList());
				if (found.size() > 0) {
					activity.openResultLog(true);
				} else {
					activity.setResult(1000);
					activity.finish();
				}
				break;
			default:
				break;
		}
	}

	/** A rooting finding the app stops on: its only button leaves with 1200 */
	private void showExitDialog(String message) {
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle(R.string.mv_title_rootscan)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.mv_close, new ScanHolderDismissListener(this))
				.create();
		if (!activity.isFinishing()) dialog.show();
	}

	/** A rooting warning the scan waits on: "yes" lets it go on, "no" (when offered) leaves with 1200 */
	private void showGoOnDialog(String message, boolean canLeave) {
		Button goOn = new Button(activity);
		goOn.setText(R.string.mv_yes);
		goOn.setOnClickListener(new LoadingDismissListener(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.mv_title_rootscan)
				.setMessage(message)
				.setCancelable(false)
				.setView(goOn);
		if (canLeave) {
			builder.setNegativeButton(R.string.mv_no, new ScanHolderDismissListener(this));
		}
		activity.genericDialog = builder.create();
		if (!activity.isFinishing()) activity.genericDialog.show();
	}
}
