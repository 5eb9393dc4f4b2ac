package kr.co.pelnolin.finlab.base.listener;

/**
 * Result of SKSDownloadManager.requestVersion: OnRecvVersion with a code ("01" empty answer, "02"
 * failure, "03" usable, "04" no android entry), or OnRecvVersionCheck when the store has a newer
 * app (true: the update is forced).
 */
public interface SKSDownloadVersionListener {
	void OnRecvVersion(boolean result, String errCode);
	void OnRecvVersionCheck(boolean isNew);
}
