package kr.co.pelnolin.finlab.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;

/**
 * Registered by a hybrid screen on action A041 for the local broadcast that
 * SKSHybridBaseManager.setSmsNumber sends; hands the SMS text to the last hybrid screen's page.
 */
public class HybridSMSBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String sms = intent.getStringExtra("EXTRA_AUTH_SMS");
		if (sms != null) {
			SKSHybridBaseManager.getInstance().setSMS(sms);
		}
	}
}
