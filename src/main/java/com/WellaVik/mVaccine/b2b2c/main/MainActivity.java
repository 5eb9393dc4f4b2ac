/*
 * Main screen of the scanner demo. onCreate sets SDK globals and wires three buttons to listener
 * classes that call back into scan_full, scan_mini and getVersion. Both scans start another
 * activity for a result under the same request code. onActivityResult then closes this screen when
 * the result is 1200 or 1210. Layout and view ids are resolved by name at runtime through
 * getResourceId, so a renamed resource shows up only as a failure at run time.
 */
package com.WellaVik.mVaccine.b2b2c.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScanActivity;
import com.WellaVik.mVaccine.b2b2c.activity.ScanActivity;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.RtCThread;
import com.WellaVik.mVaccine.b2b2c.util.mVaccinePreferences;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;

import java.lang.reflect.Field;

public final class MainActivity extends Activity {
	String [] mainLabels = {mVaccinePreferences.decode(""), RtCThread.decode(""), mVaccinePreferences.decode("")};
	String [] miniLabels = {RtCThread.decode(""), mVaccinePreferences.decode(""), RtCThread.decode("")};
	CodeReceiver codeReceiver = null;
	/**
	 * Both scan methods share this code, so onActivityResult cannot tell which scan produced a
	 * result.
	 */
	public static final int SCAN_REQUEST_CODE = 777;
	
	CheckBox optionCheckBoxE, optionCheckBoxH, optionCheckBoxC;
	CheckBox optionCheckBoxLowerL, optionCheckBoxLowerM, optionCheckBoxLowerE, optionCheckBoxLowerH, optionCheckBoxLowerC, optionCheckBoxLowerI, optionCheckBoxLowerJ, optionCheckBoxJ;
	Spinner targetSpinner, modeSpinner;
	
	private static int scanState;
	private static int updateState;
	
	/**
	 * onDestroy cancels only these two ids, so a notification posted under any other id outlives
	 * this activity.
	 */
	private static final int scanNotificationId = 12345;
	private static final int updateNotificationId = 123456;
	
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIdentifier returns 0 when no resource has that name, and setContentView then throws
		// Resources.NotFoundException.
		setContentView(getResourceId(RtCThread.decode(""), mVaccinePreferences.decode("")));
		
		// define site_id and license_key for using SDK
		Constants.site_id = "";
		Constants.license_key = "";
				
		// define whether print debug message
		Constants.debug = true;
		Global.debug = true;
		
		
		// If the id lookup returns 0, findViewById yields null and setOnClickListener throws a
		// NullPointerException.
		Button ScanFullButton = (Button)findViewById(getResourceId(RtCThread.decode(""), mVaccinePreferences.decode("")));
		ScanFullButton.setOnClickListener(new ScanFullClickListener(this));
		
		Button stopButton = (Button)findViewById(getResourceId(RtCThread.decode(""), mVaccinePreferences.decode("")));
		// Despite the variable name, this button starts the mini scan through scan_mini.
		stopButton.setOnClickListener(new MiniScanClickListener(this));
		
		Button versionButton = (Button)findViewById(getResourceId(RtCThread.decode(""),  mVaccinePreferences.decode("")));
		versionButton.setOnClickListener(new VersionClickListener(this));

		// output library directory in a device
		Log.d(RtCThread.decode(""), mVaccinePreferences.decode("") + CommonUtil.getLibraryDir(getApplicationContext()));
	}
	
	/**
	 * Launches ScanActivity with boolean, int and string option extras, then waits for its result.
	 * If the same key is put twice, the intent keeps only the value put last, so the order of
	 * these calls matters.
	 */
	public void scan_full() {
		Intent intent = new Intent(this, ScanActivity.class);
		
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		
		intent.putExtra(mVaccinePreferences.decode(""), false);
		
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), false);
		
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		
		intent.putExtra(mVaccinePreferences.decode(""), false);
		intent.putExtra(RtCThread.decode(""), true);
		
		intent.putExtra(mVaccinePreferences.decode(""), false);
		intent.putExtra(RtCThread.decode(""), false);
		
		intent.putExtra(mVaccinePreferences.decode(""), 0);
		intent.putExtra(RtCThread.decode(""),	mVaccinePreferences.decode(""));
		
		intent.putExtra(RtCThread.decode(""), true);
		
		// The result arrives in onActivityResult under SCAN_REQUEST_CODE.
		startActivityForResult(intent, SCAN_REQUEST_CODE);
	}
	
	/**
	 * Launches BackgroundScanActivity with its own set of option extras. It uses the same request
	 * code as scan_full, so both scans share the result handling.
	 */
	public void scan_mini() {
		Intent intent = new Intent(this, BackgroundScanActivity.class);
		
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), false);
		intent.putExtra(mVaccinePreferences.decode(""), false);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), false);
		intent.putExtra(RtCThread.decode(""), false);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), false);
		intent.putExtra(mVaccinePreferences.decode(""), false);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), true);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), false);
		intent.putExtra(RtCThread.decode(""),  mVaccinePreferences.decode(""));
		intent.putExtra(RtCThread.decode(""), false);
		intent.putExtra(mVaccinePreferences.decode(""), 2);
		intent.putExtra(RtCThread.decode(""), true);
		intent.putExtra(mVaccinePreferences.decode(""), false);
		
		startActivityForResult(intent, SCAN_REQUEST_CODE);
	}
	
	/**
	 * Clears any scan or update notification still shown under the fixed ids, then shows a short
	 * toast.
	 */
	@Override protected void onDestroy() {
		super.onDestroy();
		
		NotificationManager nm = (NotificationManager)getSystemService( mVaccinePreferences.decode(""));
		nm.cancel(scanNotificationId);
		nm.cancel(updateNotificationId);
		
		Toast.makeText(this,RtCThread.decode(""), Toast.LENGTH_SHORT).show();
		finish();
	}
	
	/**
	 * Reads the local pattern version and the engine date and shows both, joined into one message,
	 * in a dialog. The dialog's positive button is handled by a listener that holds this activity.
	 */
	public void getVersion() {
		String patternVersion = CommonUtil.getLocalPatternVersion(this);
		String engineDate = CommonUtil.getDualEngineDate(this);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(RtCThread.decode(""), new VersionDialogClickListener(this));
		builder.setMessage( mVaccinePreferences.decode("") + patternVersion + RtCThread.decode("") + engineDate);
		builder.show();
	}
	
	/**
	 * Resolves a resource id by name and type within this app's package, returning 0 when nothing
	 * matches.
	 */
	public int getResourceId(String typeName, String key) {
		Resources resources = getResources();
		return resources.getIdentifier(key, typeName, getPackageName());
	}
	
	// Looks up a public int[] field by name on a class in the application's package via reflection
	public static final int[] getIntArrayResource(Context context, String resourceName) {
		// The result stays null when the class cannot be loaded or no field has the given name. It
		// also stays null when the matching field is not an int[] or is not static, because the
		// thrown exception is caught by the Throwable handler. The first field whose name matches
		// wins.
		int[] array = null;
		
		try{
			Field[] fields = Class.forName(context.getPackageName() + mVaccinePreferences.decode("")).getFields();
			
			for(Field field : fields){
				if(field.getName().equals(resourceName)){
					array = (int[])field.get(null);
					break;
				}
			}
		}catch(Throwable t){
			array = null;
		}
		
		return array;
	}
	
	/**
	 * Every result is logged with its code before the request code is checked.
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		VLog.log(null, mVaccinePreferences.decode("") + resultCode);
		
		if(requestCode == SCAN_REQUEST_CODE) {
			switch(resultCode){
			case 1200:
			case 1210:
				// Results 1200 and 1210 close this screen. Results 1000, 1010, 1100 and any
				// unlisted code leave it open and do nothing.
				finish();
				break;
				
			case 1230:
				if(Global.debug) {
					Log.d(RtCThread.decode(""), mVaccinePreferences.decode(""));
				}
				break;
				
			case 1000:
				break;
				
			case 1010:
				break;
				
			case 1100:
				break;
			}
		}
	}
}
