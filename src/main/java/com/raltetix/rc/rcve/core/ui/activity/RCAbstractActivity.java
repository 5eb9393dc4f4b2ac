/*
 * Base activity that logs each lifecycle callback under the concrete class name, keeps itself in
 * ActivityStackManager from onCreate until onDestroy, and switches the window to full screen on
 * creation. Between onResume and onPause it records whether the user chose to leave, so that
 * onPause can route to one of three hooks that subclasses override. It also tracks at most one
 * dialog: showMessageDialog hands a DialogRunnable to the UI thread, and showDialog replaces
 * whatever dialog the field held. A helper asks the package manager for a main activity and starts
 * it.
 */
package com.raltetix.rc.rcve.core.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.raltetix.logging.Logger;
import com.raltetix.protocol.packet.PayloadField;
import com.raltetix.rc.rcve.api.impl.LibraryErrorManager;
import com.raltetix.rc.rcve.core.manager.ActivityStackManager;
import com.raltetix.rc.rcve.core.net.PowerStateChecker;
import com.raltetix.rc.rcve.core.toast.ToastHelper;
import com.raltetix.rc.rcve.core.ui.dialog.DialogAction;
import com.raltetix.rc.rcve.core.ui.dialog.DialogBuilder;

import java.util.List;

public abstract class RCAbstractActivity extends Activity {

    /**
     * The one dialog this activity tracks; showDialog replaces it and cancelDialog resets it to
     * null, while dismissDialog leaves the reference in place.
     */
    private Dialog dialog = null;
	private String activityName;

	public String getActivityName() {
		// Computed on the first call, so each subclass gets its own simple name rather than this
		// base class's name.
		if (activityName == null) {
			activityName = this.getClass().getSimpleName();
		}

		return activityName;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logVerbose(getActivityName() + LibraryErrorManager.decodeString(""));
		// Registered here and removed in onDestroy, so the stack holds the activity for its whole
		// created lifetime.
		ActivityStackManager.INSTANCE.addActivity(this);
        // Runs on every creation, including recreation after a configuration change; a subclass
        // can override applyFullScreen or call clearFullScreen later to undo it.
        applyFullScreen();
	}
	
    protected void applyFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    protected void clearFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Empty hook that onPause calls when onUserLeaveHint fired after the last onResume, such as on
     * a Home press.
     */
    protected void onLeaveAllowed() {}

    /**
     * Empty hook that onPause calls when there was no leave hint and the screen is not
     * interactive, for example when it was switched off.
     */
    protected void onLeaveBlocked() {}

    /**
     * Set by onUserLeaveHint and reset in onResume, so each pause is judged only by what happened
     * during that visit.
     */
    private boolean userLeaving = false;

    /**
     * Leave state is checked in a fixed order: a user leave wins over screen state, and a pause
     * with an interactive screen and no leave hint goes to onSessionReady.
     */
    private void checkLeaveState() {
        if (userLeaving) {
            onLeaveAllowed();
        } else if (!PowerStateChecker.isScreenInteractive(this)) {
            onLeaveBlocked();
        } else {
            onSessionReady();
        }
    }

    /**
     * Empty hook for the third branch of checkLeaveState, and it runs during onPause.
     */
    protected void onSessionReady() {
    }

    @Override
    protected void onStart() {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString(""));
        super.onStart();
    }

    @Override
    protected void onResume() {
        Logger.logVerbose(getActivityName() + LibraryErrorManager.decodeString(""));
        // Reset before super so that a hint from an earlier visit cannot mark the next pause as a
        // user leave.
        userLeaving = false;
        super.onResume();
    }

    @Override
    protected void onUserLeaveHint() {
        Logger.logVerbose(getActivityName() + LibraryErrorManager.decodeString(""));
        // Android calls onUserLeaveHint before onPause when the user navigates away, so the flag
        // is already set when checkLeaveState reads it.
        userLeaving = true;
        super.onUserLeaveHint();
    }

    @Override
    protected void onPause() {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString(""));

        // The hooks run before super.onPause completes.
        checkLeaveState();
        
        super.onPause();
    }

    @Override
	protected void onNewIntent(Intent intent) {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString(""));
		super.onNewIntent(intent);
	}

    @Override
    public void onBackPressed() {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString(""));
        super.onBackPressed();
    }
    
	@Override
    protected void onStop() {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString(""));
		super.onStop();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.logVerbose(getActivityName() + LibraryErrorManager.decodeString(""));
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString(""));
		super.onDestroy();
		// Removed after super.onDestroy, so the stack manager still lists this activity while the
		// framework tears it down.
		ActivityStackManager.INSTANCE.removeActivity(this);
	}
	
	@Override
    public void finish() {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString(""));
		super.finish();
	}

	protected abstract DialogBuilder createDialogHelper();

	// 화면 종료
	public void exitActivity() {
		// Logs at info level, then goes through the overridden finish, which logs a second time.
		Logger.logInfo(LibraryErrorManager.decodeString(""));
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString(""));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        Logger.logVerbose(getActivityName() + LibraryErrorManager.decodeString("") + arg0 + PayloadField.decodeString("") + arg1);
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        Logger.logVerbose(getActivityName() + PayloadField.decodeString("") + hasFocus);
		super.onWindowFocusChanged(hasFocus);
	}

	//화면에서 키보드 감추기
	public void hideKeyboard(View view) {
    	((InputMethodManager) getSystemService(LibraryErrorManager.decodeString(""))).
    		 hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    /**
     * Returns false when no dialog has been shown or when cancelDialog has cleared it.
     */
    public boolean isDialogShowing() {
    	if(dialog == null)
    		return false;
    	return dialog.isShowing();
    }
    
	/**
	 * Starts the activity chosen by resolveMainActivity through an explicit package and class
	 * name, with extra launch flags added as one raw integer.
	 */
	public void launchMainActivity() {
		ResolveInfo info = resolveMainActivity();

		Logger.logDebug(LibraryErrorManager.decodeString("") + info.activityInfo.packageName);
		Intent intent = buildClassIntent(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
		intent.addFlags(329252864);
		startActivity(intent);
	}
	
	/**
	 * With exactly one match, that entry is returned. Otherwise the system's resolveActivity
	 * result picks the entry from the same package, and the first entry is the fallback. For
	 * example, with matches in packages a and b where b resolves, the entry from b is returned.
	 */
	private ResolveInfo resolveMainActivity() {
		Intent intent = new Intent();
		intent.setAction(LibraryErrorManager.decodeString(""));
		intent.addCategory(PayloadField.decodeString(""));
		PackageManager pm = getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that accept the default category, the same set
		// that startActivity would consider.
		List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		Logger.logInfo(LibraryErrorManager.decodeString("") + list);
		
		if(list.size() == 1)
			return list.get(0);
		
		ResolveInfo last = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
		int count = list.size();
		for(int i=0; i<count; i++) {
			if(list.get(i).activityInfo.packageName.equals(last.activityInfo.packageName)) {
				return list.get(i);
			}
		}
		
		return list.get(0);
	}
	
	/**
	 * setClassName alone decides which activity starts; the action and category ride along on the
	 * intent for the target to read.
	 */
	private Intent buildClassIntent(String pkgName, String clsName) {
		Intent intent = new Intent();
		intent.setAction(PayloadField.decodeString(""));
		intent.addCategory(LibraryErrorManager.decodeString(""));
		intent.setClassName(pkgName, clsName);
		return intent;
	}


    /**
     * Each shorter overload fills the negative button title and action with null and cancelable
     * with false, then calls the seven-argument form.
     */
    protected void showMessageDialog(CharSequence title, CharSequence msg, CharSequence posTitle, DialogAction posAction) {
    	showMessageDialog(title, msg, posTitle, posAction, null, null, false);
    }

    protected void showMessageDialog(CharSequence title, CharSequence msg, CharSequence posTitle, DialogAction posAction, boolean cancelable) {
    	showMessageDialog(title, msg, posTitle, posAction, null, null, cancelable);
    }

    public void showMessageDialog(CharSequence title, CharSequence msg,
                                  CharSequence posTitle, DialogAction posAction,
                                  CharSequence negTitle, DialogAction negAction) {
    	showMessageDialog(title, msg, posTitle, posAction, negTitle, negAction, false);
    }

    public void showMessageDialog(CharSequence title, CharSequence msg,
                                  CharSequence posTitle, DialogAction posAction,
                                  CharSequence negTitle, DialogAction negAction, boolean cancelable) {
    	// runOnUiThread runs the runnable at once when the caller is already on the UI thread and
    	// posts it otherwise, so callers may use any thread.
    	runOnUiThread(new DialogRunnable(this, title, msg, posTitle, posAction, negTitle, negAction, cancelable));
    }
    
    /**
     * A previous dialog that is still showing is cancelled, and one already hidden is only
     * dismissed, before the new dialog becomes current and is shown.
     */
    void showDialog(Dialog dialog) {
    	try {
    		if(this.dialog != null) {
	    		if(this.dialog.isShowing())
	    			this.dialog.cancel();
	    		else
	    			this.dialog.dismiss();
            }

            this.dialog = dialog;
            this.dialog.show();
            // Open toasts are cancelled once the dialog is up.
            ToastHelper.cancelAll();
        } catch(WindowManager.BadTokenException e) {
            Logger.logError(e.getMessage());
        }
    }
    
    /**
     * current Activity를 리턴 해준다.
     *
     * @return Activity
     */
    public RCAbstractActivity getActivity() {
        return this;
    }
    
    /**
     * Unlike dismissDialog, this drops the reference, so isDialogShowing returns false afterwards.
     */
    protected void cancelDialog() {
        if(dialog != null) {
            if(dialog.isShowing())
                dialog.cancel();
            dialog = null;
        }
    }
    
    /**
     * Dismisses without clearing the field, and any exception is logged instead of propagating.
     */
    protected void dismissDialog() {
        try {
            if(dialog != null) {
                dialog.dismiss();
            }
        } catch(Exception err) {
	        Logger.logError(err.getMessage());
        }
    }
}
