package kr.co.pelnolin.finlab.base.rest;

import kr.co.pelnolin.finlab.base.SKSHybridBaseManager;
import kr.co.pelnolin.finlab.utility.utils.StringUtil;

/**
 * Timeouts (ms) and base address of the REST API; the base is the one SKSRestToken uses.
 */
public class SKSRestApiDef {
    public static final int TIMEOUT_CONNECT = 10 * 1000;
    public static final int TIMEOUT_READ = 30 * 1000;

    public static String getApiLink() {
        String local = SKSHybridBaseManager.getInstance().getLocalServer();
        if (!StringUtil.isNullOrEmpty(local)) {
            return local + "api/";
        }
        if (SKSHybridBaseManager.getInstance().isServerReal()) {
            return "https://api.example:7443/api/";
        }
        return "https://api-dev.example:8443/api/";
    }
}
