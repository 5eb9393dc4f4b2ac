/*
 * Handles a click on the exit popup: when the popup data's cd is the string "1", the app settings
 * page is opened first, then the launch activity is finished.
 */
package kr.co.pelnolin.main.appiron;

import kr.co.pelnolin.finlab.skshybrid.SKSHybridLuanchActivity;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

public class ExitDialogListener implements DialogManager.SKSPopupListener {
	public final SKSHybridLuanchActivity parent;
	
	public ExitDialogListener(SKSHybridLuanchActivity activity) {
		this.parent = activity;
	}

	@Override
	public void OnClickPopup(String tag, JSONObject obj) {
		int errorCd = 0;

        try {
            String code = obj.getString("cd");

           	if(code.equals("1"))
			errorCd = 1;
        }catch (Exception e){
			// A missing cd falls back to 0, so the activity just finishes.
			errorCd = 0;
		}

        if(errorCd != 0){
			//앱 설정 페이지 호출 후 종료 함.
			SKSHybridLuanchActivity.openAppSettings(parent);
		}

		parent.finish();
	}

}
