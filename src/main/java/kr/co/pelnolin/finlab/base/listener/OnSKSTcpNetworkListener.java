package kr.co.pelnolin.finlab.base.listener;

/**
 * Replies of the trading gateway sessions (FMS, RDS) handed to the screen that asked.
 */
public interface OnSKSTcpNetworkListener {
	void OnRecvFmsData(String action, String data);
	void OnRecvRdsData(String action, String data);
	void OnRecvLoginData(String data);
}
