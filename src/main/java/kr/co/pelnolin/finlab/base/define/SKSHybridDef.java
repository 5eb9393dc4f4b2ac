package kr.co.pelnolin.finlab.base.define;

/**
 * Request codes of the screens the hybrid framework starts for a result.
 */
public class SKSHybridDef {
	public static final int REQCODE_TRANSKEY = 7001;
	public static final int REQCODE_IDCARD = 7002;
	public static final int REQCODE_SAFETOKEN = 7003;
}
