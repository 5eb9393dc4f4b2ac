package kr.co.pelnolin.koscom.appiron;

import android.os.Handler;
import android.os.Message;

import kr.co.pelnolin.finlab.koscom.SKSHybridKoscomManager;
import kr.co.pelnolin.finlab.koscom.listener.KoscomFrameworkListener;
import kr.co.pelnolin.finlab.utility.define.SKSHybridParamDef;

/**
 * Reads the outcome from the owner's result holder rather than from the message. Only what matters
 * is that a message arrives.
 */
public class ResultHandler extends Handler {
    public final CertBridge owner;

    public ResultHandler(CertBridge caller) {
    	this.owner = caller;
    }

	@Override
	public void handleMessage(Message msg) {
		try {
			KoscomFrameworkListener listener = SKSHybridKoscomManager.getInstance().getKoscomListener();
			// With no listener registered, the result is dropped.
			if (listener != null) {
				listener.resultKoscom(CertBridge.getResultHolder(owner).params.getString(SKSHybridParamDef.PARAM_CALLBACK), CertBridge.getResultHolder(owner).resultJson);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
