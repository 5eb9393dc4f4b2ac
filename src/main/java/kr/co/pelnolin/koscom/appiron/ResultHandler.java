package kr.co.pelnolin.koscom.appiron;

import android.os.Handler;
import android.os.Message;

import kr.co.pelnolin.finlab.koscom.SKSHybridKoscomManager;
import kr.co.pelnolin.finlab.koscom.listener.KoscomFrameworkListener;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

import org.json.JSONObject;

/**
 * Takes the request and the outcome from the owner's result holder when a message is sent, and
 * delivers them with that message, so a task that fills the holder before an earlier message is
 * handled does not change what the earlier one delivers.
 */
public class ResultHandler extends Handler {
    public final CertBridge owner;

    public ResultHandler(CertBridge caller) {
    	this.owner = caller;
    }

	@Override
	public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
		CertTaskState holder = CertBridge.getResultHolder(owner);
		msg.obj = new JSONObject[] { holder.params, holder.resultJson };
		return super.sendMessageAtTime(msg, uptimeMillis);
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			KoscomFrameworkListener listener = SKSHybridKoscomManager.getInstance().getKoscomListener();
			// With no listener registered, the result is dropped.
			if (listener != null) {
				JSONObject[] result = (JSONObject[]) msg.obj;
				listener.resultKoscom(result[0].getString(SKSHybridParamDef.PARAM_CALLBACK), result[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
