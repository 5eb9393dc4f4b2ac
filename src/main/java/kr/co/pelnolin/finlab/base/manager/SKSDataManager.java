package kr.co.pelnolin.finlab.base.manager;

/**
 * Settings of the hybrid framework (server modes, server type, capture mode...), kept in the
 * encrypted store of SKSEncryptionManager, which must have been initialised with a context.
 */
public class SKSDataManager {
	private static SKSDataManager instance = null;

	public static SKSDataManager getInstance() {
		if (instance == null) {
			synchronized (SKSDataManager.class) {
				if (instance == null) {
					instance = new SKSDataManager();
				}
			}
		}
		return instance;
	}

	public void saveData(String key, String value) {
		SKSEncryptionManager.getInstance().setDataString(key, value);
	}

	public String loadData(String key, String def) {
		return SKSEncryptionManager.getInstance().getDataString(key, def);
	}
}
