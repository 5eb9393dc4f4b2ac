package kr.co.pelnolin.finlab.base.listener;

/**
 * Replies of the master-file session.
 */
public interface SKSMasterFileListener {
	void OnRecvMasterData(String callback, String data);
	void OnRecvMasterFail();
}
