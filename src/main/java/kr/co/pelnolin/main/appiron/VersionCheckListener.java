/*
 * Receives version results for the launch activity: a version reply is passed to its network-check
 * handler, and a newer version shows an update alert whose click starts the update.
 */
package kr.co.pelnolin.main.appiron;

import kr.co.pelnolin.finlab.base.listener.SKSDownloadVersionListener;
import kr.co.pelnolin.finlab.skshybrid.SKSHybridLuanchActivity;
import kr.co.pelnolin.finlab.utility.manager.DialogManager;

import org.json.JSONObject;

public class VersionCheckListener implements SKSDownloadVersionListener {
	public final SKSHybridLuanchActivity activity;
	
	public VersionCheckListener(SKSHybridLuanchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void OnRecvVersion(boolean result, String errCode) {
		SKSHybridLuanchActivity.handleNetworkCheck(activity, result, errCode);
	}

	@Override
	public void OnRecvVersionCheck(boolean isNew) {
		if(isNew == true){
			//업데이트 가능함!!
			JSONObject data = new JSONObject();

			try {
				data.put("body", "최신버전으로 업데이트 해주세요.");

			} catch (Exception e) {
				e.printStackTrace();
			}

			DialogManager.showAlert(activity, data, new UpdateDialogListener(this));
		}else{
			//업데이트 최신 버전임!!
			SKSHybridLuanchActivity.handleNetworkCheck(activity, true, "00");
		}
	}

}
