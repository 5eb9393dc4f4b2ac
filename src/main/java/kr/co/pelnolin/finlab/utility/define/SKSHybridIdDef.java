package kr.co.pelnolin.finlab.utility.define;

/**
 * Intent extra keys shared by the bridge activities and the hybrid screens.
 */
public class SKSHybridIdDef
{
	public static final String EXTRA_RESULT = "EXTRA_RESULT";
	public static final String EXTRA_CALLBACK = "EXTRA_CALLBACK";
}
