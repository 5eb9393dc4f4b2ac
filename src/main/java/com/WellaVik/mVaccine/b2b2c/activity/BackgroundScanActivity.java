/*
 * Runs a malware and rooting check that is launched by an intent, optionally showing an about
 * screen with version numbers and bottom banners instead. onCreate copies many extras into fields
 * and fixes process-wide flags in Global. It then either starts a BackgroundScanTask or settles
 * the result from the item list kept in the shared static dbManager. scan, update and checkroot
 * sleep or block and report progress by sending message codes through handler rather than touching
 * views. handleMessage maps each code to a toast, progress update, dialog, notification cancel or
 * finish. Message 97 reloads the stored list and either shows results or finishes with result 1000
 * and a broadcast.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.VersionInfo;
import com.WellaVik.mVaccine.b2b2c.util.BannerDownloadAsyncTask;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MainBannerAsyncTask;
import com.WellaVik.mVaccine.b2b2c.util.MainBottomBanner;
import com.WellaVik.mVaccine.b2b2c.util.NotificationUtil;
import com.WellaVik.mVaccine.b2b2c.util.OnBannerListener;
import com.WellaVik.mVaccine.b2b2c.util.mVaccinePreferences;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class BackgroundScanActivity extends Activity implements OnBannerListener {

	/**
	 * Request code used both by openResultLog and by showScanResultDialog when it opens
	 * BackgroundScan; onActivityResult passes the returned result on as this activity's own result
	 * only for this code.
	 */
	public static final int	RESULT_LOG_REQUEST_CODE			= 777;

	/**
	 * Fixed ids for the two notifications. runStartNotification posts the start one and cancels
	 * the result one, runResultLogNotification does the reverse, and message 20 cancels both.
	 */
	private static final int NOTIFICATION_START_ID         	= 12345;
	private static final int NOTIFICATION_RESULT_ID        	= 123456;

	/**
	 * Static, so it is created by the first onCreate and reused by every later instance in the
	 * process; it holds the list of found items that message 97 and onCreate read back.
	 */
	static DBManager dbManager;
	Map loadedInfoMap;
	String packageLabel;
	boolean isFullScan;

	/**
	 * One toast shared by all instances. showScanStartDialog(int, int) builds and shows one only
	 * while this is null, and hideScanStartDialog cancels it and sets it back to null so the next
	 * start can show again.
	 */
	public static Toast toast;

	/**
	 * onCreate multiplies these into the start toast duration: 2 * 1000 = 2000 ms in background
	 * mode, 10 * 1000 = 10000 ms otherwise.
	 */
	public static long timeoutFactor 	= 10L;
	public static long scanUnitMillis 	= 1000L;

	String extraSource 		= "";

	int resultCode		= 1;

	/**
	 * Title of the warning dialogs built for codes 93 to 96 and 98; onCreate replaces it with a
	 * string resource.
	 */
	public String dialogTitle 			= "";

	private ProgressDialog progressDialog;

	private TextView dbVersionView;
	private TextView engineVersionView;
	private TextView versionView;
	private TextView statusText;

	private TextView scanCountView;
	private TextView countView;

	/**
	 * The bar is drawn by stretching this view's width in progressMaxTerm; while it is null,
	 * messages 0 and 1 do nothing.
	 */
	private ImageView 	progressBar;
	private AlertDialog resultDialog;
	AlertDialog stopDialog;
	private AlertDialog scanStartDialog;
	private ImageButton startButton;

	private OnBannerListener bannerListener;

	final ScanHandler handler = new ScanHandler(BackgroundScanActivity.this);

	static String TAG 	= "";

	private boolean showPrefix;

	static ReentrantLock checkRootLock = new ReentrantLock();

	/**
	 * List of maps from dbManager.renewalVList; runResultLogNotification enriches each map in
	 * place through loadBaseInfo before building the result intent.
	 */
	ArrayList malwareList;

	private boolean isBackgroundMode = false;
	private boolean isAboutMode = false;
	/**
	 * Set to true only on the about screen; onBackPressed ignores the back key while it is false.
	 */
	private boolean isBackAllowed = false;

	/**
	 * Set once a result has been set through SetResultAndBroadcasting or onActivityResult, so that
	 * scan does not overwrite it with 1000.
	 */
	public boolean isResultSet = false;

	/**
	 * checkroot polls this every 300 ms and only returns true once it is set. The paths that post
	 * 95 or 96 leave it unchanged, so checkroot keeps waiting until it becomes true.
	 */
	boolean isScanDone = false;

	private boolean isMalwareWarn 		= false;

	/**
	 * In update, true means the spinner (10) is shown and later dismissed (11); false means the
	 * toasts 13 and 9 are sent instead.
	 */
	boolean isScanRunning = false;

	/**
	 * showScanStopDialog pauses the scanner only while this is true.
	 */
	boolean isScannerRunning = false;

	boolean isPendingUpdate = false;

	boolean isUpdating = false;

	/**
	 * Engine mode handed to the scanner before a dual scan; read from the intent with a default of
	 * 1.
	 */
	private int scanMode 			= 1;

	private boolean isDebugScan = false;

	private boolean isRunFgOrBg;

	private boolean extraOptionEnabled;

	public boolean isNotifyShown = false;

	private boolean smartMedicFlag = true;

	private String updaterParam = "";

	/**
	 * Runs the UI side of each message code. 0 and 1 redraw progress (only 0 also shows the
	 * count). 9, 13, 14 and 15 show toasts by code. 10 and 12 show a spinner and 11 dismisses it.
	 * 20 clears both notifications, and 97 settles the scan result. 93 to 96 and 98 show warning
	 * dialogs, and 99 finishes with 1100.
	 */
	void handleMessage(Message msg) {
		switch(msg.what) {
			case 0:
				// the background screen has no progress views: nothing to show
				if(this.progressBar == null) break;
				progressMaxTerm();

				String strScan = "";

				if(packageLabel != null ) {
					// Labels longer than 28 characters are shortened to the first 10 and last 15
					// characters around a separator; a 40-character label keeps characters 0–9 and
					// 25–39.
					strScan = packageLabel.length() <= 28 ? packageLabel : packageLabel.substring(0, 10) + VersionInfo.decode("") + packageLabel.substring(packageLabel.length() - 15);
				}

				this.statusText.setText(VersionInfo.decode("") + strScan);
				this.scanCountView.setText(VersionInfo.decode("") + progressValue);
				this.countView.setText(VersionInfo.decode("") + scanCount);
				break;
			case 1:
				if(this.progressBar == null) break;
				progressMaxTerm();

				String strScan2 = "";

				if(packageLabel != null ) {
					strScan2 = packageLabel.length() <= 28 ? packageLabel : packageLabel.substring(0, 10) + VersionInfo.decode("") + packageLabel.substring(packageLabel.length() - 15);
				}

				this.statusText.setText(VersionInfo.decode("") + strScan2);
				this.scanCountView.setText(VersionInfo.decode("") + progressValue);
				break;

			case 3:
				if(this.startButton != null) this.startButton.setEnabled(true);
				break;
			case 5:
				// Shows the toast for this code, then closes with result 1000 after removing the
				// start toast.
				Global.ToastMessage(getApplicationContext(), 5);
				setResult(1000);
				hideScanStartDialog();
				finish();
				break;
			case 6:
				// Builds a fresh, non-cancelable message box each time; message 11 is what
				// dismisses it.
				this.showScanStartDialog();
				break;
			case 9:
				Global.ToastMessage(getApplicationContext(), 9);
				break;
			case 10:
				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Same spinner as code 12; both assign progressDialog, so a later 11 dismisses
				// only the most recent one.
				this.progressDialog.setMessage(VersionInfo.decode(""));
				if(!isFinishing() && this.progressDialog != null) this.progressDialog.show();
				break;
			case 11:
				// Dismisses both the spinner and the start message box, whichever exist, unless
				// the activity is already finishing.
				if(this.progressDialog != null && !isFinishing()) this.progressDialog.dismiss();
				if(this.scanStartDialog != null && !isFinishing()) this.scanStartDialog.dismiss();
				break;
			case 12:
				this.progressDialog = new ProgressDialog(this);
				this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				this.progressDialog.setMessage(VersionInfo.decode(""));
				if(!isFinishing() && this.progressDialog != null) this.progressDialog.show();
				break;
			case 13:
				Global.ToastMessage(getApplicationContext(), 13);
				break;
			case 14:
				Global.ToastMessage(getApplicationContext(), 14);
				break;
			case 15:
				Global.ToastMessage(getApplicationContext(), 15);
				break;
			case 20:
				NotificationManager notiMgr;
				String NOTIFICATION_SERVICE = VersionInfo.decode("");
				// Looks up the notification service and keeps it in notificationManager. Both ids
				// are cancelled even if nothing was posted, which is harmless for
				// NotificationManager.cancel.
				notiMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notificationManager = notiMgr;
				if (notificationManager != null) {
					notificationManager.cancel(NOTIFICATION_START_ID);
					notificationManager.cancel(NOTIFICATION_RESULT_ID);
				}
				break;
			case 4:
				AlertDialog scanStopDialog = new AlertDialog.Builder(this)
						.setTitle(VersionInfo.decode(""))
						.setMessage(VersionInfo.decode(""))
						.setCancelable(false)
						.setPositiveButton(VersionInfo.decode(""), new BackgroundScanDismissListener(this))
						.create();
				if (scanStopDialog != null) {
					if(!isFinishing()) scanStopDialog.show();
				}
				break;
			case 99:
				setResult(1100);
				finish();
				break;
			case 97:
				// Only when sending is requested and a path was given does a separate thread
				// receive its own refreshed copy of the list; the UI then refreshes the list again
				// for the decision below.
				if(isSendMalware) {
					if(sendMalwarePath != null && !sendMalwarePath.equalsIgnoreCase("")) {
						ArrayList malwareList2 = dbManager.renewalVList(getPackageManager(), dbManager.getVList());

						Thread scanThread = new CommonUtil.SendMalwareThread(getApplicationContext(), sendMalwarePath, malwareList2);
						scanThread.start();
					}
				}

				hideScanStartDialog();

				PackageManager pm = getApplicationContext().getPackageManager();
				ArrayList malwareList2 = dbManager.renewalVList(pm, dbManager.getVList());

				this.malwareList = malwareList2;
				// One or more stored items lead to the result dialog (or the BackgroundScan screen
				// in background mode); an empty or null list ends the activity with result 1000
				// and, if enabled, the broadcast.
				if(malwareList2 != null && malwareList2.size() >= 1) {
					this.showScanResultDialog();
					break;
				}
				else {
					setResult(1000);
					SetResultAndBroadcasting(1000);
					finish();
					break;
				}

			case 96:
				// Rooting warning with two choices: positive aborts through
				// BackgroundAbortListener, negative goes to RootingCancelListener.
				AlertDialog rootingAlertDialog = new AlertDialog.Builder(this)
						.setTitle(dialogTitle)
						.setMessage(rootingMessage)
						.setCancelable(false)
						.setPositiveButton(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))), new BackgroundAbortListener(this))
						.setNegativeButton(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))), new RootingCancelListener(this))
						.create();

				if (rootingAlertDialog != null && !isFinishing()) {
					hideScanStartDialog();
					rootingAlertDialog.show();
				}
				else if(isFinishing()) {
					this.showRootingResultDialog(1210, this.rootingMessage);
				}
				break;
			case 98:
				// Shown when the rooting check is positive and rooting detection was requested;
				// falls back to BackgroundScan with 1200 while finishing.
				AlertDialog malwareAlertDialog = new AlertDialog.Builder(this)
						.setTitle(dialogTitle)
						.setMessage(malwareMessage)
						.setCancelable(false)
						.setPositiveButton(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))), new MalwareOkListener(this))
						.create();

				if (malwareAlertDialog != null && !isFinishing()) {
					hideScanStartDialog();
					malwareAlertDialog.show();
				}
				else if(isFinishing()) {
					this.showRootingResultDialog(1200, this.malwareMessage);
				}
				break;
			case 95:
				// Scan-stop warning for the malware-warning mode; falls back to BackgroundScan
				// with code 1220 while finishing.
				AlertDialog malwareResultAlertDialog = new AlertDialog.Builder(this)
						.setTitle(dialogTitle)
						.setMessage(scanStopMessage)
						.setCancelable(false)
						.setPositiveButton(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))), new MalwareWarningListener(this))
						.create();

				if (malwareResultAlertDialog != null && !isFinishing()) {
					hideScanStartDialog();
					malwareResultAlertDialog.show();
				}
				else if(isFinishing()) {
					this.showRootingResultDialog(1220, this.scanStopMessage);
				}
				break;
			case 94:
				// Sent by checkroot for result 3; the dialog's only button goes to
				// BackgroundExitListener.
				String removeMessage = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
				AlertDialog removeDialog = new AlertDialog.Builder(this)
						.setTitle(dialogTitle)
						.setMessage(removeMessage)
						.setCancelable(false)
						.setPositiveButton(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))), new BackgroundExitListener(this))
						.create();

				if (removeDialog != null && !isFinishing()) {
					hideScanStartDialog();
					removeDialog.show();
				}
				else if(isFinishing()) {
					this.showRootingResultDialog(1200, removeMessage);
				}
				break;
			case 93:
				String msgR;
				// Optionally prefix the message with the detected rooting app name
				if(showPrefix) {
					// Sent by checkroot for result 4; rootingAppName was filled in by checkroot
					// before this message was posted.
					msgR = rootingAppName + VersionInfo.decode("") + getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
				}
				else {
					msgR = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
				}
				AlertDialog rootingNDialog = new AlertDialog.Builder(this)
						.setTitle(dialogTitle)
						.setMessage(msgR)
						.setCancelable(false)
						.setPositiveButton(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))), new RootingWarningListener(this))
						.create();
				if (rootingNDialog != null && !isFinishing()) {
					hideScanStartDialog();
					rootingNDialog.show();
				}
				else if(isFinishing()) {
					this.showRootingResultDialog(1200, msgR);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Sets the result and marks it set. Only in background mode with Global.useBroadcast, it
	 * queries receivers registered for the action and sends an explicit copy to each receiver
	 * whose package matches this app's, ignoring case. Receivers in other packages that match the
	 * same action are not sent anything.
	 */
	void SetResultAndBroadcasting(int resultCode) {

		setResult(resultCode);
		isResultSet = true;
		if (Global.bBackgroundScan == 1 && Global.useBroadcast) {
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction(VersionInfo.decode(""));
			broadcastIntent.putExtra(VersionInfo.decode(""), resultCode);

			PackageManager packageManager = getPackageManager();
			List<ResolveInfo> resolveInfoList = packageManager.queryBroadcastReceivers(broadcastIntent, 0);

			for (ResolveInfo resolveInfo : resolveInfoList) {
				if(getPackageName().equalsIgnoreCase(resolveInfo.activityInfo.applicationInfo.packageName)) {
					VLog.log(TAG, VersionInfo.decode("") + resolveInfo.activityInfo.applicationInfo.packageName
							+ VersionInfo.decode("") + resolveInfo.activityInfo.name);

					Intent explicitIntent = new Intent(broadcastIntent);
					ComponentName cName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
							resolveInfo.activityInfo.name);

					explicitIntent.setComponent(cName);

					sendBroadcast(explicitIntent);
				}

			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Cleared before the library is initialised, ahead of any other step of onCreate.
		Constants.product_version = "";
		super.onCreate(savedInstanceState);
		// Must come before any setContentView call, which is why it precedes the about-screen
		// layout below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(0, 0);
		Intent intent = getIntent();
		// With no launch intent the activity returns without finishing or setting a result.
		if(intent == null) {
			return;
		}
		// The flag is stored both locally and in SmartMedic.enabled before init so the library
		// sees it during initialisation.
		SmartMedic.enabled = smartMedicFlag = intent.getBooleanExtra(VersionInfo.decode(""), true);
		try {
			// Init failures are only printed; the loaded check below decides whether to go on.
			SmartMedic.init(this);
		} catch(Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, VersionInfo.decode("") + SmartMedicJni.loaded);
		// Without the loaded library nothing else can run, so the activity ends with result 1000.
		if(!SmartMedicJni.loaded) {
			setResult(1000);
			finish();
			return;
		}
		if(dbManager == null) {
			dbManager = DBManager.getInstance(getApplicationContext(), VersionInfo.decode(""), null, 1);
		}
		// Clears the stored list at every launch, so later reads do not see items left over from
		// an earlier run.
		dbManager.deleteVList();
		// Defaults taken from string resources; non-null intent extras below override the malware,
		// rooting and scan-stop messages.
		malwareMessage = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
		rootingMessage = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
		scanStopMessage = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
		dialogTitle = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
		isRootingFound = intent.getBooleanExtra(VersionInfo.decode(""), false);
		updater = new SmartMedicUpdaterImpl(this);
		// The extra is assigned to isAboutMode even when Global.bShowAbout is not 1; the about
		// layout is used only when both hold.
		if((isAboutMode = intent.getBooleanExtra(VersionInfo.decode(""), false)) && Global.bShowAbout == 1) {
			// getIdentifier returns 0 for an unknown name, so the theme is applied only when the
			// resource exists.
			if(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")) != 0) {
				setTheme(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
			}
			setContentView(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
			TextView appNameView = (TextView) findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
			ImageView appIconView = (ImageView) findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
			RelativeLayout aboutLayout = (RelativeLayout) findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
			appNameView.setText(CommonUtil.getAppLable(getApplicationContext()));
			appIconView.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
			aboutLayout.setOnClickListener(new BackButtonListener(this));
			bannerListener = this;
			VLog.log(TAG, VersionInfo.decode("") + CommonUtil.getConnectivityStatus(getApplicationContext()));
			// Banners are requested only when connected; the task receives this activity as its
			// OnBannerListener.
			if(CommonUtil.getConnectivityStatus(getApplicationContext())) {
				new MainBannerAsyncTask(bannerListener, getApplicationContext()).execute(new Integer[]{Integer.valueOf(0)});
			}
			dbVersionView = (TextView) findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
			engineVersionView = (TextView) findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
			// The dual engine version line is filled only when isRootingFound is set at this
			// point; otherwise the view is hidden.
			if(isRootingFound) {
				versionView = (TextView) findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
				if(versionView != null) {
					versionView.setText(VersionInfo.decode("") + updater.getDualEngineVersion());
				}
			}
			else {
				versionView = (TextView) findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
				if(versionView != null) {
					versionView.setVisibility(View.GONE);
				}
			}
			engineVersionView.setText(VersionInfo.decode("") + updater.getEngineVersion());
			dbVersionView.setText(VersionInfo.decode("") + updater.getPatternVersion());
			isBackAllowed = true;
		}
		extraOptionEnabled = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isUpdateCheck = intent.getBooleanExtra(VersionInfo.decode(""), true);
		checkVirus = intent.getBooleanExtra(VersionInfo.decode(""), true);
		isNetworkCheck = intent.getBooleanExtra(VersionInfo.decode(""), true);
		isRootCheckEnabled = intent.getBooleanExtra(VersionInfo.decode(""), true);
		checkSUFile = intent.getIntExtra(VersionInfo.decode(""), 0);
		isRootingCheck = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isFullScan = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isRootCheck = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isDebugScan = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isSendMalware = intent.getBooleanExtra(VersionInfo.decode(""), false);
		sendMalwarePath = intent.getStringExtra(VersionInfo.decode(""));
		showBanner = intent.getBooleanExtra(VersionInfo.decode(""), true);
		fromBackground = intent.getBooleanExtra(VersionInfo.decode(""), false);
		fromRootingResult = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isNotifyShown = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isRootingDetected = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isRootingWarn = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isMalwareWarn = intent.getBooleanExtra(VersionInfo.decode(""), false);
		if(intent.getStringExtra(VersionInfo.decode("")) != null) {
			malwareMessage = intent.getStringExtra(VersionInfo.decode(""));
		}
		if(intent.getStringExtra(VersionInfo.decode("")) != null) {
			rootingMessage = intent.getStringExtra(VersionInfo.decode(""));
		}
		if(intent.getStringExtra(VersionInfo.decode("")) != null) {
			scanStopMessage = intent.getStringExtra(VersionInfo.decode(""));
		}
		targetPackage = intent.getStringExtra(VersionInfo.decode(""));
		isRunFgOrBg = intent.getBooleanExtra(VersionInfo.decode(""), false);
		useRootCheck = intent.getBooleanExtra(VersionInfo.decode(""), true);
		showPrefix = intent.getBooleanExtra(VersionInfo.decode(""), true);
		isRootingFound = intent.getBooleanExtra(VersionInfo.decode(""), false);
		showNotification = intent.getBooleanExtra(VersionInfo.decode(""), true);
		showToast = intent.getBooleanExtra(VersionInfo.decode(""), true);
		showWarning = intent.getBooleanExtra(VersionInfo.decode(""), true);
		// The field's own value (false) is the default, so background mode stays off unless the
		// extra sets it.
		isBackgroundMode = intent.getBooleanExtra(VersionInfo.decode(""), isBackgroundMode);
		extraSource = intent.getStringExtra(VersionInfo.decode(""));
		resultCode = intent.getIntExtra(VersionInfo.decode(""), 1);
		scanMode = intent.getIntExtra(VersionInfo.decode(""), 1);
		String updaterExtra = intent.getStringExtra(VersionInfo.decode(""));
		updaterParam = updaterExtra;
		// The updater gets the parameter only when the extra is present; null leaves it untouched.
		if(updaterExtra != null) {
			updater.setUpdateParameter(updaterExtra);
		}
		isSilentScan = intent.getBooleanExtra(VersionInfo.decode(""), false);
		isDelayedStart = intent.getBooleanExtra(VersionInfo.decode(""), false);
		Context applicationContext = getApplicationContext();
		File libraryFile = new File(CommonUtil.getLibraryDir(applicationContext) + VersionInfo.decode(""));
		VLog.log(TAG, VersionInfo.decode("") + isRootingFound);
		// If this file exists under the library directory, the dual engine and network check are
		// turned off, which also stops isRootingFound forcing background mode below.
		if(libraryFile.exists()) {
			isRootingFound = false;
			isNetworkCheck = false;
			VLog.log(TAG, VersionInfo.decode(""));
		}
		if(isRootingFound) {
			isBackgroundMode = true;
		}
		// -1 means not decided yet. The first launch in the process fixes the value from
		// isBackgroundMode, and later launches keep it whatever their extras say.
		if(Global.bBackgroundScan == -1) {
			if(isBackgroundMode) {
				Global.bBackgroundScan = 1;
			}
			else {
				Global.bBackgroundScan = 0;
			}
		}
		isShowAboutFlag = intent.getBooleanExtra(VersionInfo.decode(""), true);
		// Removing the extra after reading it means any later read of this same intent gets the
		// default.
		intent.removeExtra(VersionInfo.decode(""));
		// As with bBackgroundScan, only the first launch decides; bDualEngine is set only on that
		// first decision.
		if(Global.bShowAbout == -1) {
			if(isShowAboutFlag) {
				Global.bShowAbout = 1;
			}
			else {
				Global.bShowAbout = 0;
			}
			if(isRootingFound) {
				Global.bDualEngine = true;
			}
		}
		showStartDialog = intent.getBooleanExtra(VersionInfo.decode(""), true);
		Global.bShowToast = showToast;
		Global.bShowWarning = showWarning;
		if(Global.debug) {
			Log.d(TAG, VersionInfo.decode("") + isUpdateCheck);
			Log.d(TAG, VersionInfo.decode("") + checkVirus);
			Log.d(TAG, VersionInfo.decode("") + isNetworkCheck);
			Log.d(TAG, VersionInfo.decode("") + isRootCheckEnabled);
			Log.d(TAG, VersionInfo.decode("") + checkSUFile);
			Log.d(TAG, VersionInfo.decode("") + isRootingCheck);
			Log.d(TAG, VersionInfo.decode("") + isFullScan);
			Log.d(TAG, VersionInfo.decode("") + isRootCheck);
			Log.d(TAG, VersionInfo.decode("") + showBanner);
			Log.d(TAG, VersionInfo.decode("") + fromBackground);
			Log.d(TAG, VersionInfo.decode("") + fromRootingResult);
			Log.d(TAG, VersionInfo.decode("") + isRunFgOrBg);
			Log.d(TAG, VersionInfo.decode("") + useRootCheck);
			Log.d(TAG, VersionInfo.decode("") + showPrefix);
			Log.d(TAG, VersionInfo.decode("") + showNotification);
			Log.d(TAG, VersionInfo.decode("") + showToast);
			Log.d(TAG, VersionInfo.decode("") + showWarning);
			Log.d(TAG, VersionInfo.decode("") + showToast);
			Log.d(TAG, VersionInfo.decode("") + isAboutMode);
			Log.d(TAG, VersionInfo.decode("") + isSilentScan);
			Log.d(TAG, VersionInfo.decode("") + isDelayedStart);
			Log.d(TAG, VersionInfo.decode("") + isDebugScan);
			Log.d(TAG, VersionInfo.decode("") + showStartDialog);
			Log.d(TAG, VersionInfo.decode("") + isSendMalware);
			Log.d(TAG, VersionInfo.decode("") + sendMalwarePath);
			Log.d(TAG, VersionInfo.decode("") + smartMedicFlag);
		}
		String target = this.targetPackage;
		// targetPackage is never null after this, so later comparisons and putExtra calls see an
		// empty string instead.
		if(target == null || target.equals("")) {
			this.targetPackage = "";
		}
		// Start feedback is given only outside about mode and when the target differs from the
		// decoded constant: the start toast, or a plain toast when the start dialog is turned off,
		// then the ongoing notification.
		if(!isAboutMode && !VersionInfo.decode("").equals(this.targetPackage)) {
			if(showStartDialog) {
				if(Global.bBackgroundScan == 1) {
					showScanStartDialog(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")), (int) (scanUnitMillis * 2L));
				}
				else {
					showScanStartDialog(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")), (int) (timeoutFactor * scanUnitMillis));
				}
			}
			else if(Global.bShowToast) {
				Toast.makeText(this, getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))), Toast.LENGTH_SHORT).show();
			}
			runStartNotification();
		}
		else {
			CommonUtil.isRunFgOrBg = isRunFgOrBg;
		}
		// With root checking on but no warning mode requested, the rooting-warning mode is the
		// default, so a positive check in checkroot ends in dialog 96.
		if(isRootCheckEnabled && !isRootingDetected && !isRootingWarn && !isMalwareWarn) {
			isRootingWarn = true;
		}
		if(isRootCheck) {
			scanPath = "";
		}
		else {
			scanPath = "";
		}
		packageName = intent.getStringExtra(VersionInfo.decode(""));
		String pathExtra = intent.getStringExtra(VersionInfo.decode(""));
		extraPath = pathExtra;
		// A path extra containing the decoded marker records the package once in the stored list
		// and goes straight to the result step (97) without scanning.
		if(pathExtra != null && !"".equals(pathExtra) && extraPath.indexOf(VersionInfo.decode("")) > -1) {
			if(!dbManager.checkVList(packageName)) {
				dbManager.insertVList("", packageName, extraPath, VersionInfo.decode(""));
			}
			handler.sendEmptyMessage(97);
			return;
		}
		if(Global.debug) {
			Log.d(TAG, VersionInfo.decode("") + Global.bShowAbout);
			Log.d(TAG, VersionInfo.decode("") + CommonUtil.isRun);
		}
		// The scan task starts only when neither scan activity is already running and this is not
		// the about screen. An OutOfMemoryError while starting it ends the activity with result
		// 1000.
		if(!CommonUtil.isRunFromScanActivity && !CommonUtil.isRunFromBackgroundScanActivity && !isAboutMode) {
			if(!isRootCheckEnabled && isBackgroundMode) {
				setResult(1000);
				finish();
			}
			try {
				new BackgroundScanTask(this).start();
				return;
			} catch(OutOfMemoryError e) {
				setResult(1000);
				finish();
				return;
			}
		}
		try {
			PackageManager packageManager = getApplicationContext().getPackageManager();
			// Failures while reloading the list are only printed.
			this.malwareList = dbManager.renewalVList(packageManager, dbManager.getVList());
		} catch(Exception e) {
			e.printStackTrace();
		}
		// Leftover stored items go to the result step while the activity finishes; message 97 then
		// either opens BackgroundScan or falls back to the finishing-time paths.
		if(this.malwareList.size() > 0) {
			handler.sendEmptyMessage(97);
			finish();
		}
		if(Global.bShowAbout == 0) {
			setResult(1000);
			finish();
			return;
		}
		// Outside about mode there is nothing left to show, so the activity ends with result 1000.
		if(!isAboutMode) {
			setResult(1000);
			finish();
		}
	}

	/**
	 * Has no buttons and cannot be cancelled, so it stays until message 11 dismisses it.
	 */
	public void showScanStartDialog() {
		scanStartDialog = new AlertDialog.Builder(this)
				.setTitle("")
				.setMessage(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))))
				.setCancelable(false)
				.create();

		if(!isFinishing() && scanStartDialog != null) scanStartDialog.show();

	}

	SmartMedicUpdater updater;

	/**
	 * Reads the package name from the map, looks the app up and adds its APK path, APK size from
	 * the file channel, and label. Any failure, such as a package that is no longer installed, is
	 * printed and the map is returned with whatever entries were already added.
	 */
	Map loadBaseInfo(Map originMap) {
		String packageName = (String)originMap.get(VersionInfo.decode(""));
		try	{
			ApplicationInfo applicationInfo = getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
			originMap.put(VersionInfo.decode(""), applicationInfo.sourceDir);
			FileInputStream fis = new FileInputStream(applicationInfo.sourceDir);
			long fileSize = fis.getChannel().size();
			originMap.put(VersionInfo.decode(""), String.valueOf(fileSize));
			originMap.put(VersionInfo.decode(""), applicationInfo.loadLabel(getPackageManager()).toString());
			fis.close();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return originMap;
	}

	/**
	 * The result log's outcome comes back through onActivityResult, which ends this activity with
	 * it.
	 */
	final void openResultLog() {
		Intent intent_resultlog = new Intent(this, ResultLogActivity.class);
		intent_resultlog.putExtra(VersionInfo.decode(""), targetPackage);
		intent_resultlog.putExtra(VersionInfo.decode(""), false);
		startActivityForResult(intent_resultlog, RESULT_LOG_REQUEST_CODE);
	}

	@Override
	protected void onDestroy() {
		VLog.log(TAG, VersionInfo.decode(""));
		if(stopDialog != null) {
			stopDialog.dismiss();
		}
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == RESULT_LOG_REQUEST_CODE) {
			setResult(resultCode);
			isResultSet = true;
			finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		if(isBackAllowed) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		// Suppresses the exit animation, matching the suppressed entry animation in onCreate.
		this.overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	SmartMedicScannerImpl scanner;
	/**
	 * Builds a new scanner with ScanListener and the target path. When neither a rooting check nor
	 * a full scan is requested it posts 5, which toasts and finishes, but still runs the remaining
	 * steps. In background mode the activity finishes at once and the scanner calls below still
	 * run in this thread.
	 */
	void scan() {
		scanner = new SmartMedicScannerImpl(this);
		scanner.registerListener(new ScanListener(this));
		scanner.setScanTarget(scanPath);

		if(!isRootingCheck && !isFullScan) {
			handler.sendEmptyMessage(5);
		}

		if(Global.bBackgroundScan == 1) {
			if(!isResultSet) {
				setResult(1000);
			}
			finish();
		}

		// With the dual engine flag the scanner first gets scanMode and runs a dual scan;
		// otherwise it runs the plain scan. A full scan continues afterwards, so both can run when
		// both flags are set.
		if(isRootingCheck) {
			if(isRootingFound) {
				scanner.setEngineMode(scanMode);
				scanner.startDualScan();
			}
			else {
				scanner.startScan();
			}
		}
		if(isFullScan) {
			scanner.continueScan();
		}
		VLog.log(VersionInfo.decode(""), VersionInfo.decode(""));
		if(isDebugScan) {
			VLog.log(VersionInfo.decode(""), VersionInfo.decode(""));
			scanner.finishScan();
		}

	}


	/**
	 * Holds CommonUtil.checkRootLock for the whole body. While scanning and not a ROM update, a
	 * spinner is shown for at least one second and dismissed afterwards. Network update, dual
	 * engine update and pending download each run only if their flag is set.
	 */
	void update(boolean isROMUpdate) {
		CommonUtil.checkRootLock.lock();
		VLog.log(TAG, VersionInfo.decode("") + isROMUpdate);
		if(isUpdateCheck) {
			if(isScanRunning && !isROMUpdate) {
				handler.sendEmptyMessage(10);
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		if(isUpdating) {
			try {
				// A missing network is only printed; message 11 still removes any spinner.
				updater.updateFromNetwork();
			} catch (NetworkNotAvailableException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		}

		if(isRootingFound && !isROMUpdate) {
			if(this.checkVirus) {
				updater.updateDualEngine();
			}
		}


		if(isPendingUpdate && !isROMUpdate) {
			try {
				updater.downloadUpdate();
			} catch (NetworkNotAvailableException e) {
				e.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		}

		if(isUpdateCheck) {
			if(isScanRunning && !isROMUpdate) {
				handler.sendEmptyMessage(11);
			}
		}

		try {
			// Toasts about the virus and network checks are sent only when no scan is running and
			// the site id differs from the decoded constant; any exception here is swallowed.
			if(!isScanRunning && isUpdateCheck) {
				if(checkVirus && !isROMUpdate && !Util.getSiteId().equals(VersionInfo.decode(""))) {
					handler.sendEmptyMessage(13);
				}
				if(this.isNetworkCheck && !isROMUpdate && !Util.getSiteId().equals(VersionInfo.decode(""))) {
					handler.sendEmptyMessage(9);
				}
			}
		} catch(Exception e) {

		}


		CommonUtil.checkRootLock.unlock();
		VLog.log(TAG, VersionInfo.decode("") + isROMUpdate);
	}

	/**
	 * Runs the rooting check only when root checking is enabled and at least one of the detected,
	 * warning or malware-warning modes is set; otherwise it counts as done at once. Silent mode
	 * returns false on a positive result without posting dialogs. Every non-silent path that does
	 * not return false waits for isScanDone and then returns true.
	 */
	public boolean checkroot(boolean silentMode) {
		if(silentMode) {
			VLog.log(TAG, VersionInfo.decode(""));
		}
		VLog.log(TAG, VersionInfo.decode(""));
		scanner = new SmartMedicScannerImpl(this);
		scanner.setScanTarget(scanPath);
		if(isRootCheckEnabled && (isRootingDetected || isRootingWarn || isMalwareWarn)) {
			VLog.log(TAG, VersionInfo.decode(""));
			// The level for the su-file check is copied into the native side before checkRooting
			// is called.
			SmartMedicJni.checkSUFile = this.checkSUFile;
			// The scanner writes detected app names into this two-slot array; only slot 0 is read.
			String rootingAppNames[] = new String[2];
			String rootResult = scanner.checkRooting(this.useRootCheck, rootingAppNames);
			VLog.log(TAG, VersionInfo.decode(""));
			if (!Global.checkRootProcess && VersionInfo.decode("").equals(rootResult)) {
				rootResult = VersionInfo.decode("");
			}

			if (VersionInfo.decode("").equals(rootResult)) {
				rootingAppName = rootingAppNames[0];

				if (Global.debug)
					Log.d(TAG, VersionInfo.decode("") + rootingAppNames[0]);

				// The compares are by reference. When the name lookup returns null, rootResult is
				// replaced with a decoded constant.
				if (rootingAppName != null && rootingAppName != "") {
					rootingAppName = CommonUtil.findRootingAppName(this, rootingAppName);
					if (rootingAppName == null) {
						rootResult = VersionInfo.decode("");
					}
				} else {
					rootingAppName = "";
				}
			}
			VLog.log(TAG, VersionInfo.decode(""));
			// rootResult is parsed as an integer each time, so a non-numeric value throws
			// NumberFormatException out of checkroot. 3 posts 94 and 4 posts 93, each returning
			// false. Any other positive value goes to the first set mode: detected (98, false),
			// warning (96) or malware warning (95), the last two then waiting below.
			if(Integer.parseInt(rootResult) > 0) {
				if(Integer.parseInt(rootResult) == 3) {
					if(!silentMode) {
						handler.sendEmptyMessage(94);
					}
					return false;
				}
				else if(Integer.parseInt(rootResult) == 4) {
					if(!silentMode) {
						handler.sendEmptyMessage(93);
					}
					return false;
				}
				else if(isRootingDetected) {
					if(!silentMode) {
						handler.sendEmptyMessage(98);
					}
					return false;
				}
				else if(isRootingWarn) {
					if(silentMode) {
						return false;
					}
					handler.sendEmptyMessage(96);
				}
				else if(isMalwareWarn) {
					if(silentMode) {
						return false;
					}
					handler.sendEmptyMessage(95);
				}

			}
			else {
				isScanDone = true;
			}


		}
		else {
			isScanDone = true;
		}

		VLog.log(TAG, VersionInfo.decode(""));
		// Wait until the scan reports completion
		while(true) {
			if(isScanDone) {
				break;
			}
			try {
				Thread.sleep(300);
			} catch(Exception e) {

			}
		}
		VLog.log(TAG, VersionInfo.decode(""));
		return true;
	}

	/**
	 * Pauses a running scan before asking; positive goes to ScanCancelDialogListener, negative to
	 * BackgroundBannerStartListener.
	 */
	public void showScanStopDialog() {
		if(scanner != null) {
			if(isScannerRunning) {
				scanner.pauseScan();
			}

		}
		stopDialog = new AlertDialog.Builder(this)
				.setTitle(VersionInfo.decode(""))
				.setMessage(VersionInfo.decode(""))
				.setCancelable(false)
				.setPositiveButton(VersionInfo.decode(""), new ScanCancelDialogListener(this))
				.setNegativeButton(VersionInfo.decode(""), new BackgroundBannerStartListener(this))
				.create();

		if(!isFinishing() && stopDialog != null) stopDialog.show();
	}

	/**
	 * The result notification is posted first, which also fills each list map with app details. In
	 * background mode the dialog is built but not shown and BackgroundScan is opened for a result
	 * instead.
	 */
	public void showScanResultDialog() {
		runResultLogNotification();
		resultDialog = new AlertDialog.Builder(this)
				.setTitle(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))))
				.setMessage(getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode(""))))
				.setCancelable(false)
				.setPositiveButton(VersionInfo.decode(""), new ScanResultPositiveListener(this))
				.setNegativeButton(VersionInfo.decode(""), new ScanResultNegativeListener(this))
				.create();

		if(Global.bBackgroundScan == 1) {
			Intent intent = new Intent(this, BackgroundScan.class);
			intent.putExtra(VersionInfo.decode(""), targetPackage);
			intent.putExtra(VersionInfo.decode(""), false);
			intent.putExtra(VersionInfo.decode(""), isSilentScan);
			intent.putExtra(VersionInfo.decode(""), isDelayedStart);
			startActivityForResult(intent, RESULT_LOG_REQUEST_CODE);
		}
		else {
			if(!isFinishing() && resultDialog != null) resultDialog.show();
		}

	}

	/**
	 * Hands the message and code to BackgroundScan as a new screen; only code 1200 adds CLEAR_TOP,
	 * which brings back an existing BackgroundScan in this task and clears the activities above
	 * it.
	 */
	public void showRootingResultDialog(int resultCode, String rootingMessage) {
		Intent intent = new Intent(BackgroundScanActivity.this, BackgroundScan.class);
		intent.putExtra(VersionInfo.decode(""), true);
		intent.putExtra(VersionInfo.decode(""), targetPackage);
		intent.putExtra(VersionInfo.decode(""), false);
		intent.putExtra(VersionInfo.decode(""), isSilentScan);
		intent.putExtra(VersionInfo.decode(""), isDelayedStart);
		intent.putExtra(VersionInfo.decode(""), resultCode);
		intent.putExtra(VersionInfo.decode(""), rootingMessage);
		if(resultCode == 1200) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		startActivity(intent);
	}

	/**
	 * Full bar width in dp is chosen by screen width, then by device model, with 232 as the
	 * default. The checks run in order, so model matches apply only to widths other than 720 and
	 * 768. Example: progressValue 50, maxProgress 200, width 720, density 2 gives 0.25 × 300 × 2 =
	 * 150 px.
	 */
	public void progressMaxTerm() {
		float maxWidthD = 0;

		Context context2 = this.getApplicationContext();

		DisplayMetrics metrics = context2.getResources().getDisplayMetrics();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.progressBar.getLayoutParams();

		if(metrics.widthPixels == 720) {

			maxWidthD = 300f;

		}
		else if(metrics.widthPixels == 768) {

			maxWidthD = 632f;

		}
		else if(Build.MODEL.contains(VersionInfo.decode(""))) {
			maxWidthD = 632f;

		}
		else if(Build.MODEL.contains(VersionInfo.decode(""))) {

			maxWidthD = 300f;

		}
		else if(metrics.widthPixels == 800) {
			maxWidthD = 300f;

		}
		else {
			maxWidthD = 232f;

		}
		// The division is done in float. maxProgress 0 makes the quotient infinite, which the int
		// cast turns into Integer.MAX_VALUE, or NaN and thus 0 when progressValue is also 0.
		layoutParams.width = (int) ((float) progressValue / maxProgress * maxWidthD * metrics.density);

		this.progressBar.setLayoutParams(layoutParams);
	}

	public void runStartNotification() {
		String caption = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
		String title = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
		String detail = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));

		// Tapping the notification relaunches this activity with the current settings plus one
		// extra set to true.
		Intent intent = new Intent(BackgroundScanActivity.this, BackgroundScanActivity.class);
		intent.putExtra(VersionInfo.decode(""), isUpdateCheck);
		intent.putExtra(VersionInfo.decode(""), checkVirus);
		intent.putExtra(VersionInfo.decode(""), this.isNetworkCheck);
		intent.putExtra(VersionInfo.decode(""), isRootCheckEnabled);
		intent.putExtra(VersionInfo.decode(""), isRootCheck);
		intent.putExtra(VersionInfo.decode(""), isRootingCheck);
		intent.putExtra(VersionInfo.decode(""), isFullScan);
		intent.putExtra(VersionInfo.decode(""), showBanner);

		intent.putExtra(VersionInfo.decode(""), fromRootingResult);

		intent.putExtra(VersionInfo.decode(""), fromBackground);

		intent.putExtra(VersionInfo.decode(""), this.isRootingWarn);
		intent.putExtra(VersionInfo.decode(""), isMalwareWarn);
		intent.putExtra(VersionInfo.decode(""), showNotification);

		intent.putExtra(VersionInfo.decode(""), isBackgroundMode);
		intent.putExtra(VersionInfo.decode(""), isRootingFound);

		intent.putExtra(VersionInfo.decode(""), this.showStartDialog);

		intent.putExtra(VersionInfo.decode(""), isShowAboutFlag);
		intent.putExtra(VersionInfo.decode(""), true);
		// SINGLE_TOP, NEW_TASK and CLEAR_TOP let the tap start from outside an activity and reuse
		// an existing instance. CANCEL_CURRENT replaces an earlier pending intent for the same
		// request code and intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(BackgroundScanActivity.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		if(this.showNotification) {
			String uniqueId = VersionInfo.decode("");
			// The icon resource name depends on the platform level: Lollipop and newer use a
			// different name.
			String uniqueId2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? VersionInfo.decode("") : uniqueId;
			VLog.log(TAG, VersionInfo.decode("") + Build.VERSION.SDK_INT);

			Notification noti = NotificationUtil.createNotification(getApplicationContext(), pIntent, title, caption, detail, this.getResourceId(VersionInfo.decode(""), uniqueId2), isSilentScan, fromRootingResult);

			notificationManager = (NotificationManager) getSystemService(VersionInfo.decode(""));
			notificationManager.notify(NOTIFICATION_START_ID, noti);
			notificationManager.cancel(NOTIFICATION_RESULT_ID);
		}
		// The 2 s delayed message 20 clears both notifications, and is posted whether or not the
		// notification was shown.
		if(isDelayedStart) {
			handler.sendEmptyMessageDelayed(20, 2000L);
		}
	}

	NotificationManager notificationManager;

	/**
	 * Unlike the start notification, this one is posted whatever showNotification says. It
	 * replaces the start notification and opens ResultLogActivity with the current settings.
	 */
	public void runResultLogNotification() {
		String caption = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
		String title = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
		String detail = getString(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));

		Intent intent = new Intent(BackgroundScanActivity.this, ResultLogActivity.class);
		if(malwareList != null) {
			for(int i = 0; i < malwareList.size(); i++) {
				Map oneElement = (Map)malwareList.get(i);
				// loadBaseInfo returns the map it was given, so the entries are filled in place
				// inside malwareList; the reassignment has no further effect.
				oneElement = loadBaseInfo(oneElement);
			}
		}
		intent.putExtra(VersionInfo.decode(""), targetPackage);
		intent.putExtra(VersionInfo.decode(""), false);
		intent.putExtra(VersionInfo.decode(""), isUpdateCheck);
		intent.putExtra(VersionInfo.decode(""), checkVirus);
		intent.putExtra(VersionInfo.decode(""), this.isNetworkCheck);
		intent.putExtra(VersionInfo.decode(""), this.isRootCheckEnabled);
		intent.putExtra(VersionInfo.decode(""), isRootCheck);
		intent.putExtra(VersionInfo.decode(""), isRootingCheck);
		intent.putExtra(VersionInfo.decode(""), isFullScan);
		intent.putExtra(VersionInfo.decode(""), this.showBanner);

		intent.putExtra(VersionInfo.decode(""), this.fromRootingResult);

		intent.putExtra(VersionInfo.decode(""), this.fromBackground);

		intent.putExtra(VersionInfo.decode(""), this.isRootingWarn);
		intent.putExtra(VersionInfo.decode(""), isMalwareWarn);
		intent.putExtra(VersionInfo.decode(""), showNotification);
		intent.putExtra(VersionInfo.decode(""), this.isSilentScan);
		intent.putExtra(VersionInfo.decode(""), this.isDelayedStart);

		intent.putExtra(VersionInfo.decode(""), isRootingFound);
		intent.putExtra(VersionInfo.decode(""), isBackgroundMode);
		intent.putExtra(VersionInfo.decode(""), showNotification);

		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(BackgroundScanActivity.this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		String uniqueId = VersionInfo.decode("");
		String uniqueId2 = uniqueId;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			uniqueId2 = VersionInfo.decode("");
		}

		Notification noti = NotificationUtil.createNotification(getApplicationContext(), pIntent, title, caption, detail, this.getResourceId(VersionInfo.decode(""), uniqueId2), isSilentScan, fromRootingResult);
		notificationManager = (NotificationManager) getSystemService(VersionInfo.decode(""));
		notificationManager.cancel(NOTIFICATION_START_ID);
		notificationManager.notify(NOTIFICATION_RESULT_ID, noti);

	}

	@Override
	public void onSetBannerImage(String bannerType, List bitmapBanner) {

		// Acts only for one decoded banner type with at least one bitmap. Banner i must match
		// Global.mainBtmBanners entry i, so a size mismatch returns without adding any banner
		// views.
		if(bitmapBanner != null && bitmapBanner.size() >= 1 && bannerType.equals(VersionInfo.decode(""))) {
			VLog.log(TAG, VersionInfo.decode(""));
			LinearLayout btmBanners = (LinearLayout)findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));

			LinearLayout btmLLBanners = (LinearLayout)findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));

			btmBanners.setVisibility(LinearLayout.VISIBLE);

			btmLLBanners.setVisibility(LinearLayout.VISIBLE);

			if (mVaccinePreferences.getBtmBannerCnt(getApplicationContext()) >= 1) {
				if (Global.mainBtmBanners.size() != bitmapBanner.size()) {
					return;
				}

				int firstShownBannerIndex = nextBannerIndex(bitmapBanner.size());
				int bannerIndexCounter = firstShownBannerIndex;
				int addedBannerNum = 0;

				// Walks the banners round-robin from nextBannerIndex, skipping those whose URL's
				// package is installed. It stops once the configured count is added or after one
				// full cycle.
				do {
					if (!CommonUtil.isBannerUrlPkgInstalled(getApplicationContext(), ((MainBottomBanner) Global.mainBtmBanners.get(bannerIndexCounter)).getUrl())) {
						Bitmap bitmapBanner2 = (Bitmap) bitmapBanner.get(bannerIndexCounter);
						MainBottomBanner mainBanner = (MainBottomBanner) Global.mainBtmBanners.get(bannerIndexCounter);

						LinearLayout btmBanner = (LinearLayout) getLayoutInflater().inflate(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")), null);

						TextView title = (TextView) btmBanner.findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));

						TextView content2 = (TextView) btmBanner.findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));

						ImageView image = (ImageView) btmBanner.findViewById(this.getResourceId(VersionInfo.decode(""), VersionInfo.decode("")));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							image.setClipToOutline(true);
						}


						title.setText(mainBanner.getTitle());

						content2.setText(mainBanner.getContent());

						image.setImageBitmap(bitmapBanner2);

						addedBannerNum++;

						btmBanner.setOnClickListener(new BannerClickListener(this, mainBanner));


						btmBanners.addView(btmBanner);
					}

					// Rewritten on each pass while exactly one banner has been added. With 4
					// banners, stored index 3 and a count of 2, the walk starts at 0, adds 0 and
					// stores it, adds 1 and stops, so the next call starts at 1.
					if (addedBannerNum == 1) {
						mVaccinePreferences.setLastBtmBannerTopNum(getApplicationContext(), bannerIndexCounter);
					}

					if (addedBannerNum >= mVaccinePreferences.getBtmBannerCnt(getApplicationContext())) {
						break;
					}

					bannerIndexCounter++;
					if (bannerIndexCounter >= bitmapBanner.size()) {
						bannerIndexCounter = 0;
					}

				} while (bannerIndexCounter != firstShownBannerIndex);

				// If every banner was skipped, both containers are hidden again.
				if (addedBannerNum < 1) {
					btmBanners.setVisibility(LinearLayout.GONE);
					btmLLBanners.setVisibility(LinearLayout.GONE);
				}

			}
		}

	}

	@Override
	public void onExeBannerDownloadAsyncTask(String bannerType, String rValue) {
		if(this.bannerListener == null) {
			bannerListener = this;
		}
		VLog.log(TAG, VersionInfo.decode(""));
		// executeOnExecutor with THREAD_POOL_EXECUTOR runs downloads in parallel instead of on
		// AsyncTask's default serial executor; the listener is filled in lazily because this path
		// can run outside about mode.
		new BannerDownloadAsyncTask(this.getApplicationContext(), bannerType, bannerListener)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rValue);

	}

	public int getResourceId(String dType, String dName) {
		// The parameters are swapped into getIdentifier's (name, type, package) order; 0 means no
		// such resource.
		return getResources().getIdentifier(dName, dType, getPackageName());
	}

	public static Drawable loadDrawable(Class clazz, String dname){
		// Loads the named image from the class's resources under a decoded prefix; the stream is
		// closed once the drawable has been built from it.
		InputStream is = clazz.getResourceAsStream(VersionInfo.decode("") + dname);
		BitmapDrawable dr = new BitmapDrawable(is);
		try {
			is.close();
		} catch(IOException e) {
			e.printStackTrace();
		}
		return dr;
	}


	/**
	 * Shows the given layout as a centred long toast. duration is only logged, and nothing happens
	 * while an earlier toast is still held in the static field. An OutOfMemoryError while
	 * inflating is printed.
	 */
	public void showScanStartDialog(int resourceId, int duration) {
		if(Global.debug) {
			Log.d(TAG, VersionInfo.decode("") + duration);
		}

		try {
			if (toast == null) {
				toast = new Toast(getApplicationContext());
				LayoutInflater inflater = LayoutInflater.from(this.getApplicationContext());
				View toastv = inflater.inflate(resourceId, null);
				toast.setView(toastv);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
			}
		} catch(OutOfMemoryError e) {
			e.printStackTrace();
		}
	}



	@Override
	public void onExeBannerDownloadAsyncTask(String bannerType, String[] rValue) {
		VLog.log(TAG, VersionInfo.decode(""));
		if(this.bannerListener == null) {
			bannerListener = this;
		}
		new BannerDownloadAsyncTask(this.getApplicationContext(), bannerType, bannerListener)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rValue);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void hideScanStartDialog() {
		Toast currentToast = BackgroundScanActivity.toast;
		if(currentToast != null) {
			currentToast.cancel();
			BackgroundScanActivity.toast = null;
		}
	}

	// Index after the last top banner, wrapping to the first when past the end
	private int nextBannerIndex(int bannerCount) {
		// With 4 banners and a stored index of 3, nextIndex 4 exceeds 3, so the walk restarts at
		// 0; with stored index 1 it starts at 2.
		int nextIndex = mVaccinePreferences.getLastBtmBannerTopNum(getApplicationContext()) + 1;
		return bannerCount - 1 < nextIndex ? 0 : nextIndex;
	}


	/**
	 * Read from the intent, cleared when the library file exists, and forces background mode when
	 * set. It selects the dual scan in scan and the dual engine update in update.
	 */
	private boolean isRootingFound = false;

	/**
	 * Selects dialog 98 for a positive rooting check in checkroot.
	 */
	private boolean isRootingDetected = false;
	private boolean isUpdateCheck;

	private String sendMalwarePath 		= "";


	/**
	 * Set to an empty string in onCreate when missing, and passed on to the result log and
	 * BackgroundScan.
	 */
	String targetPackage;

	/**
	 * Filled by checkroot from the scanner and shown before the message of dialog 93 when
	 * showPrefix is set.
	 */
	String rootingAppName = "";

	boolean isRootingCheck;

	private boolean isRootCheck;

	private String scanPath;
	private String packageName;

	private boolean isRootCheckEnabled;
	private boolean useRootCheck;
	/**
	 * Copied into the native side in checkroot before the rooting check; read from the intent with
	 * a default of 0.
	 */
	private int checkSUFile;

	boolean checkVirus;
	boolean isNetworkCheck;
	private boolean isShowAboutFlag = false;
	private boolean isRootingWarn = false;

	boolean showBanner;

	private boolean fromRootingResult;

	private boolean fromBackground;

	private boolean isSilentScan = false;

	private boolean isDelayedStart = false;

	private boolean showStartDialog = true;

	private boolean isSendMalware = false;

	private boolean showNotification 	= true;
	private boolean showToast 			= true;
	private boolean showWarning 		= true;

	public String scanStopMessage = "";
	public String malwareMessage = "";
	public String rootingMessage = "";

	/**
	 * Counters drawn by handleMessage codes 0 and 1; progressValue / maxProgress sets the bar
	 * width in progressMaxTerm.
	 */
	int scanCount;
	int progressValue;
	int maxProgress;

	private String extraPath;
}
