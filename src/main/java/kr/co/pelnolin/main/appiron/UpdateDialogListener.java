/*
 * Reacts to any click on the update popup by starting the app update from the activity held by the
 * owning version-check listener, ignoring tag and data.
 */
package kr.co.pelnolin.main.appiron;

import kr.co.pelnolin.finlab.skshybrid.SKSHybridLuanchActivity;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

public class UpdateDialogListener implements DialogManager.SKSPopupListener {
	public final VersionCheckListener parent;
	
	public UpdateDialogListener(VersionCheckListener versionCheckListener) {
		this.parent = versionCheckListener;
	}

	@Override
	public void OnClickPopup(String tag, JSONObject obj) {
		SKSHybridLuanchActivity.startUpdate(parent.activity);
	}

}
